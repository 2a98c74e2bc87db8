package com.mellatro.photoeditorframe.Model;

/**
 * One entry of the filter strip: the thumbnail drawable id and the name shown under it.
 */
public class BabyArtPhotoFilterUtilResponse {

    /**
     * A drawable resource id, passed to setImageResource by the filter strip.
     */
    int drawable;
    String name;

    public BabyArtPhotoFilterUtilResponse(int drawable, String name) {
        this.drawable = drawable;
        this.name = name;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getName() {
        return name;
    }
}
