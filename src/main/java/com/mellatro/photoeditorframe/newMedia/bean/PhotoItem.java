package com.mellatro.photoeditorframe.newMedia.bean;

/**
 * One image of the media store: its file path and whether it is checked in selection mode.
 */
public class PhotoItem {
    private String path;
    /**
     * False on creation; changed only through setChecked.
     */
    private boolean checked;

    public PhotoItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
