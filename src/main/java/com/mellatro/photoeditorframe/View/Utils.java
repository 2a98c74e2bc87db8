package com.mellatro.photoeditorframe.View;

import java.util.ArrayList;

/**
 * Stickers placed on the editor screen, in the order they were added, and the selected one.
 */
public class Utils {

    public static ArrayList<StickerData> clgstickerviewsList = new ArrayList<>();
    /**
     * Static: both outlive the editor screen and are shared by every instance of it.
     */
    public static int selectedPos;
}
