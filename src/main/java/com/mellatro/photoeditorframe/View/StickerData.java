package com.mellatro.photoeditorframe.View;

/**
 * One entry of Utils.clgstickerviewsList: a sticker view and its index in that list.
 */
public class StickerData {

    public ClgSingleFingerView singlefview;
    /**
     * Stays right only while no earlier entry is removed without renumbering.
     */
    public int position;

    public StickerData(ClgSingleFingerView singlefview, int position) {
        this.singlefview = singlefview;
        this.position = position;
    }
}
