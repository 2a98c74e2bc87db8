package com.mellatro.photoeditorframe.newMedia.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * What MediaLoader hands back: the photo folders, the one with the newest image first.
 */
public class PhotoResult {
    private List<PhotoFolder> folders = new ArrayList<>();

    /**
     * The live list; MediaLoader fills it through this getter.
     */
    public List<PhotoFolder> getFolders() {
        return folders;
    }
}
