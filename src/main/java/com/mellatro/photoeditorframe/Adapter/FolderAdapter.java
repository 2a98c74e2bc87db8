/*
 * Lists photo folders, each with a thumbnail of its first photo, its name, its photo count and an
 * optional selection mark, and lets the list be narrowed by name. Two lists are held: folders is
 * the full set and foldersListFiltered is what the rows show; both start as the same list, and
 * getFilter, filter and updateList replace only the shown one. Taps and long presses hand the
 * listener the folder's bound position and its photo list.
 */
package com.mellatro.photoeditorframe.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mellatro.photoeditorframe.R;
import com.mellatro.photoeditorframe.newMedia.bean.PhotoFolder;
import com.mellatro.photoeditorframe.newMedia.bean.PhotoItem;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.MyViewHolder>  implements Filterable {

    ItemClickListener mItemClickListener;
    /**
     * folders stays the source for getFilter; foldersListFiltered is replaced on each filter
     * result and is the list that positions in onBindViewHolder refer to.
     */
    private List<PhotoFolder> folders, foldersListFiltered;
    private Context mContext;
    int type;
    /**
     * Values for type and for the view type; every row gets the same view type, chosen by the
     * constructor's type.
     */
    private int GRID = 0, LIST = 1;

    public interface ItemClickListener {
        void onItemClick(View v, int position, List<PhotoItem> items);
        void onItemLongClick(View v, int position, List<PhotoItem> items);
    }

    public FolderAdapter(Context mContext,
                         List<PhotoFolder> folders,
                         ItemClickListener mItemClickListener,
                         int type) {

        this.folders = folders;
        this.foldersListFiltered = folders;
        this.mContext=mContext;
        this.type=type;
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView=null;
        if (viewType==GRID){
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_folder, parent, false);

        }

        MyViewHolder vh = new MyViewHolder(itemView);

        return vh;
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final PhotoFolder folder = foldersListFiltered.get(position);
        // Needs at least one photo in the folder, since the thumbnail is the first item's path
        // loaded through Glide.
        Glide.with(mContext).load(folder.getItems().get(0).getPath()).into(holder.iv_media);
        holder.tv_folder.setText(folder.getName());
        holder.tv_items.setText("" +folder.getItems().size());

        // Both marks are set on every bind so a recycled row never keeps a mark from another
        // folder; an unselected folder shows only the empty mark, a selected one shows both.
        if (folder.isCheckboxVisible()){
            holder.iv_un_select.setVisibility(View.VISIBLE);
            if (folder.isSelected()){
                holder.iv_select.setVisibility(View.VISIBLE);
            }else {
                holder.iv_select.setVisibility(View.GONE);
            }
        }else {
            holder.iv_select.setVisibility(View.GONE);
            holder.iv_un_select.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(v -> mItemClickListener.onItemClick(v,position,folder.getItems()));

        // Returning true consumes the press, so no click follows the long click.
        holder.itemView.setOnLongClickListener(v -> {
            mItemClickListener.onItemLongClick(v,position,folder.getItems());
            return true;
        });

    }

    @Override
    public int getItemCount() {
        int size = 0;
        try {
            size = foldersListFiltered.size();
        } catch (Exception e) {
        }
        return size;
    }
    public int getItemViewType(int position) {

        if (type==GRID){ return GRID;}
        else return LIST;
    }

    @Override
    public Filter getFilter() {
        // Filters against the full folders list each time, so widening a query brings back rows
        // dropped by an earlier one.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Runs on a background thread, so the rows shown change only in publishResults.
                String charString = charSequence.toString();
                List<PhotoFolder> result;
                if (charString.isEmpty()) {
                    result = folders;
                } else {
                    List<PhotoFolder> filteredList = new ArrayList<>();
                    for (PhotoFolder row : folders) {

                        // name match condition
                        if (row.getName().toLowerCase().contains(charString.toLowerCase()) || row.getName().contains(charSequence)) {
                            filteredList.add(row);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swapping the shown list and calling notifyDataSetChanged redraws every row; this
                // step runs on the main thread.
                foldersListFiltered = (ArrayList<PhotoFolder>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Unlike getFilter, this matches case-sensitively and searches only the rows already shown, so
     * successive calls can only narrow the list; for example after filter("Cam") a later
     * filter("Ca") cannot bring back folders dropped by the first call.
     */
    public void filter(String text) {
        List<PhotoFolder> temp = new ArrayList<>();
        for(PhotoFolder d: foldersListFiltered){
            if(d.getName().contains(text)){
                temp.add(d);
            }
        }
        //update recyclerview
        updateList(temp);
    }
    /**
     * Replaces the shown list without touching folders, so a later empty query through getFilter
     * restores the full set.
     */
    public void updateList(List<PhotoFolder> list){
        foldersListFiltered = list;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_media;
        public TextView tv_folder, tv_items;
        RelativeLayout ll_select;
        AppCompatImageView iv_select,iv_un_select;
        public MyViewHolder(View v) {
            super(v);

            iv_media = v.findViewById(R.id.iv_media);
            tv_folder = v.findViewById(R.id.tv_folder);
            tv_items = v.findViewById(R.id.tv_items);
            ll_select = v.findViewById(R.id.ll_select);
            iv_select = v.findViewById(R.id.iv_select);
            iv_un_select = v.findViewById(R.id.iv_un_select);
        }
    }

}
