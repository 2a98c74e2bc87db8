/*
 * Shows sticker drawables from a list of resource ids in a RecyclerView and reports taps to a
 * listener. Each row inflates row_sticker, sets its image from the id at its position and, when
 * tapped, passes the view, that position and the id to onItemClick.
 */
package com.mellatro.photoeditorframe.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellatro.photoeditorframe.R;

import java.util.ArrayList;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.MyViewHolder> {
    ItemClickListener mItemClickListener;
    /**
     * Resource ids shown in order; a null list yields no rows because getItemCount turns the
     * failure into zero.
     */
    ArrayList<Integer> mIntegers;
    Context mContext;

    public interface ItemClickListener
    {
        void onItemClick(View v, int position, int sticker);
        void onItemLongClick(View v, int position, List<Integer> image);
    }

    public StickerAdapter(Activity mContext, ArrayList<Integer> list, ItemClickListener mItemClickListener)
    {
        this.mContext = mContext;
        this.mIntegers=list;
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_sticker, parent, false);
        MyViewHolder vh = new MyViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Each int is treated as a drawable resource id.
        holder.iv_sticker.setImageResource(mIntegers.get(position));

        // The click reports the position captured when the row was bound, not the holder's current
        // adapter position, and looks the id up again at click time.
        holder.iv_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(v,position,mIntegers.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        int size = 0;
        try {
            size = mIntegers.size();
        } catch (Exception e) {
        }
        return size;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        ImageView iv_sticker;

        public MyViewHolder(View v) {
            super(v);

            iv_sticker = v.findViewById(R.id.iv_sticker);
        }
    }
}
