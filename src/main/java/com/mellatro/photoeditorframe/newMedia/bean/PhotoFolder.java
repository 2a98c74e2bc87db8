package com.mellatro.photoeditorframe.newMedia.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of one folder, newest first. Checkbox and selection flags start off.
 */
public class PhotoFolder {
    private String name;
    private List<PhotoItem> items = new ArrayList<>();
    private boolean checkboxVisible;
    private boolean selected;

    public PhotoFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The live list, not a copy; MediaLoader adds items through it.
     */
    public List<PhotoItem> getItems() {
        return items;
    }

    public boolean isCheckboxVisible() {
        return checkboxVisible;
    }

    public boolean isSelected() {
        return selected;
    }
}
