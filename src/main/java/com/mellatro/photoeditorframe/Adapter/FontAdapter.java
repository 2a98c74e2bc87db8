/*
 * Lists fonts for picking: each row is an item_font1 text view drawn in the typeface loaded from
 * one asset path in the array.
 */
package com.mellatro.photoeditorframe.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellatro.photoeditorframe.R;

public class FontAdapter extends BaseAdapter {
    LayoutInflater inflter;
    Context mContext;
    /**
     * Paths inside the app's assets, passed as they are to Typeface.createFromAsset.
     */
    String[] listfont;
    public FontAdapter(String listfont[], Context mContext) {
        this.listfont = listfont;
        this.mContext = mContext;
        inflter = (LayoutInflater.from(mContext));
    }
    @Override
    public int getCount() {
        return listfont.length;
    }
    @Override
    public Object getItem(int i) {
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
        // If no inflater is returned, the row is not built and the view passed in, which may be
        // null, comes back unchanged.
        if (vi != null) {
            view = vi.inflate(R.layout.item_font1, null);
            TextView txtFont = view.findViewById(R.id.txtFont);
            // Loads the typeface from the assets on each bind; a path that is not in the assets
            // makes this call throw.
            Typeface myTypeface = Typeface.createFromAsset(mContext.getAssets(), listfont[i]);
            txtFont.setTypeface(myTypeface);
        }
        return view;
    }
}
