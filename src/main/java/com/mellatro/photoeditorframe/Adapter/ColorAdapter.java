/*
 * Backs an adapter view of color swatches: each row is an item_color1 layout whose image is tinted
 * with one int color from the array.
 */
package com.mellatro.photoeditorframe.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mellatro.photoeditorframe.R;

public class ColorAdapter extends BaseAdapter {
    LayoutInflater inflter;
    Context mContext;
    int[] listColor;
    public ColorAdapter(int listColor[], Context mContext) {
        this.listColor = listColor;
        this.mContext = mContext;
        inflter = (LayoutInflater.from(mContext));
    }
    @Override
    public int getCount() {
        return listColor.length;
    }
    @Override
    public Object getItem(int i) {
        // Returns the index rather than the color, so callers read the color from listColor
        // themselves.
        return i;
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater vi = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (vi == null) {
            throw new AssertionError();
        }
        // A new row is inflated on every call and the view passed in is not reused; with a null
        // parent the layout's root layout params are not applied.
        View view2 = vi.inflate(R.layout.item_color1, null);
        ImageView imgColor = view2.findViewById(R.id.imgColor);
        imgColor.setColorFilter(listColor[i]);
        return view2;
    }
}
