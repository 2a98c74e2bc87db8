/*
 * Shows the filter list as RecyclerView rows and turns a tap on a row into a call on the hosting
 * activity. The activity passed in doubles as the callback, so the adapter holds both the list and
 * that activity for its whole life.
 */
package com.mellatro.photoeditorframe.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellatro.photoeditorframe.Model.BabyArtPhotoFilterUtilResponse;
import com.mellatro.photoeditorframe.R;

import java.util.ArrayList;

/**
 * The filter strip: a thumbnail and a name per filter. A tap calls FilterMethod with the row's
 * position on the activity, which must implement FilterCallback.
 */
public class MyFileAdapterFilter extends RecyclerView.Adapter<MyFileAdapterFilter.MyViewHolder> {

    ArrayList<BabyArtPhotoFilterUtilResponse> mList;
    FilterCallback filterCallback;

    public interface FilterCallback {
        void FilterMethod(int pos);
    }

    public MyFileAdapterFilter(Activity activity, ArrayList<BabyArtPhotoFilterUtilResponse> list) {
        this.mList = list;
        // The cast runs once, here: an activity that does not implement FilterCallback throws
        // ClassCastException at construction, not at the first tap.
        this.filterCallback = (FilterCallback) activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.iv_filter.setImageResource(mList.get(position).getDrawable());
        holder.tv_filter.setText(mList.get(position).getName());
        // The lambda captures the position this row was bound at, so a tap reports that index into
        // mList.
        holder.itemView.setOnClickListener(v -> filterCallback.FilterMethod(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_filter;
        TextView tv_filter;

        public MyViewHolder(View v) {
            super(v);
            // Looked up once per inflated row; rebinding only changes the image and the text.
            iv_filter = v.findViewById(R.id.iv_filter);
            tv_filter = v.findViewById(R.id.tv_filter);
        }
    }
}
