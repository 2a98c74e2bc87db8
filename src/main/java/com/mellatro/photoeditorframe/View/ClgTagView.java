package com.mellatro.photoeditorframe.View;

/**
 * Tag set on a sticker view: its index in Utils.clgstickerviewsList and a text.
 */
public class ClgTagView {

    /**
     * Holds whatever index the creator passed; nothing here keeps it in step with the list.
     */
    public int position;
    public String text;

    public ClgTagView(int position, String text) {
        this.position = position;
        this.text = text;
    }
}
