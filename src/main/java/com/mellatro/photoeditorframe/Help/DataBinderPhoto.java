/*
 * Supplies the filter picker's data and turns a picked position into a GPUImage filter.
 * fetchFilters builds fourteen entries, each a thumbnail drawable with a label, and applyFilter
 * reads the same index: position 0 gives a plain GPUImageFilter, which leaves the image unchanged,
 * and positions 1 to 13 give a GPUImageLookupFilter that recolours the image through a
 * lookup-table bitmap. The two methods share no state; they stay in step only because the list
 * order matches the switch cases, so adding, removing or reordering an entry means changing both.
 */
package com.mellatro.photoeditorframe.Help;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.mellatro.photoeditorframe.Model.BabyArtPhotoFilterUtilResponse;
import com.mellatro.photoeditorframe.R;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

public class DataBinderPhoto {


    /**
     * Builds a new list on every call. Each entry's index is the position a caller later passes to
     * applyFilter, so the order here is part of the contract.
     */
    public static ArrayList<BabyArtPhotoFilterUtilResponse> fetchFilters() {
        ArrayList<BabyArtPhotoFilterUtilResponse> filterTypes = new ArrayList<>();

        filterTypes.add(new BabyArtPhotoFilterUtilResponse(R.drawable.ic_birth_filter_1, "Original"));
        filterTypes.add(new BabyArtPhotoFilterUtilResponse(R.drawable.ic_birth_filter_9, "Elegance"));
        filterTypes.add(new BabyArtPhotoFilterUtilResponse(R.drawable.ic_birth_filter_10, "Mellow"));
        filterTypes.add(new BabyArtPhotoFilterUtilResponse(R.drawable.ic_birth_filter_11, "Time"));
        filterTypes.add(new BabyArtPhotoFilterUtilResponse(R.drawable.ic_birth_filter_12, "Earlybird"));
        filterTypes.add(new BabyArtPhotoFilterUtilResponse(R.drawable.ic_birth_filter_13, "Dark"));
        filterTypes.add(new BabyArtPhotoFilterUtilResponse(R.drawable.ic_birth_filter_14, "Retro"));
        filterTypes.add(new BabyArtPhotoFilterUtilResponse(R.drawable.ic_birth_filter_15, "Twilight"));
        filterTypes.add(new BabyArtPhotoFilterUtilResponse(R.drawable.ic_birth_filter_16, "Inkwell"));
        filterTypes.add(new BabyArtPhotoFilterUtilResponse(R.drawable.ic_birth_filter_17, "Rise"));
        filterTypes.add(new BabyArtPhotoFilterUtilResponse(R.drawable.ic_birth_filter_18, "Myth"));
        filterTypes.add(new BabyArtPhotoFilterUtilResponse(R.drawable.ic_birth_filter_19, "Soft"));
        filterTypes.add(new BabyArtPhotoFilterUtilResponse(R.drawable.ic_birth_filter_20, "Sweet"));
        filterTypes.add(new BabyArtPhotoFilterUtilResponse(R.drawable.ic_birth_filter_21, "Forest"));

        return filterTypes;
    }

    /**
     * The Activity is used only for its Resources when decoding the lookup bitmap. Each call
     * decodes that bitmap again, so callers that apply the same filter repeatedly pay for a decode
     * every time.
     */
    public static GPUImageFilter applyFilter(int position, Activity activity) {
        GPUImageLookupFilter temp = new GPUImageLookupFilter();

        // Example: the user taps the second thumbnail, "Elegance", at position 1. That case
        // decodes ic_birth_pt2 and sets it as the colour lookup table. Position 0, "Original",
        // returns the base filter and decodes nothing.
        switch (position) {
            case 0:
                return new GPUImageFilter();

            case 1:
                temp.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_birth_pt2));
                return temp;

            case 2:
                temp.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_birth_pt3));
                return temp;

            case 3:
                temp.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_birth_pt6));
                return temp;

            case 4:
                temp.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_birth_pt8));
                return temp;

            case 5:
                temp.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_birth_pettern10));
                return temp;

            case 6:
                temp.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_birth_pt11));
                return temp;

            case 7:
                temp.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_birth_pt12));
                return temp;

            case 8:
                temp.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_birth_pt14));
                return temp;

            case 9:
                temp.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_birth_pt17));
                return temp;

            case 10:
                temp.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_birth_pt18));
                return temp;

            case 11:
                temp.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_birth_pt24));
                return temp;

            case 12:
                temp.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_birth_pt28));
                return temp;

            case 13:
                temp.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_birth_pt32));
                return temp;

            // Any position outside 0 to 13, negative ones included, returns null. A caller must
            // check for null before applying the result.
            default:
                return null;
        }
    }


}
