/*
 * Shows a list of drawable resource ids as a scrolling row of images and reports which one was
 * tapped. The activity passes in the ids and a listener; each bound row sets its image from the id
 * at its position and, on a tap, hands the listener the view, that position and the same id.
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

public class BGAdapter extends RecyclerView.Adapter<BGAdapter.MyViewHolder> {

    ItemClickListener mItemClickListener;
    /**
     * Drawable resource ids, one per row; a null list gives zero rows because getItemCount turns
     * the failure into zero.
     */
    ArrayList<Integer> mIntegers;
    Context mContext;

    public interface ItemClickListener
    {
        void onBgClick(View v, int bg_position, int resourceBG);
    }

    public BGAdapter(Activity mContext,ArrayList<Integer> list, ItemClickListener mItemClickListener)
    {
        this.mContext = mContext;
        this.mIntegers=list;
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_sticker, parent, false);
        MyViewHolder vh = new MyViewHolder(itemView);
        return vh;
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.iv_sticker.setImageResource(mIntegers.get(position));

        // The position is the one captured at bind time, and the id is read again from the list
        // when the tap happens.
        holder.iv_sticker.setOnClickListener(v -> mItemClickListener.onBgClick(v,position,mIntegers.get(position)));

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
