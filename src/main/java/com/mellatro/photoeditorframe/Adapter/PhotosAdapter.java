/*
 * Shows a grid of photos mixed with native ad slots and tracks which photos are checked for
 * multiple selection. A null entry in photos marks an ad slot: getItemViewType gives it type 0,
 * which inflates ad_view and fills it through GoogleAds, while non-null entries get type 1 and
 * show the photo through Glide. The checked flag lives on each PhotoItem; checkSelection decides
 * whether taps toggle it, multiselection switches the mode, and getSelected collects the checked
 * photos.
 */
package com.mellatro.photoeditorframe.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mellatro.photoeditorframe.Help.GoogleAds;
import com.mellatro.photoeditorframe.R;
import com.mellatro.photoeditorframe.newMedia.bean.PhotoItem;

import java.util.ArrayList;
import java.util.List;

public class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.MyViewHolder>  {
    ItemClickListener mItemClickListener;
    private List<PhotoItem> photos;
    private Activity mContext;
    /**
     * True while in selection mode; set by the constructor and by multiselection.
     */
    private boolean checkSelection;

    public interface ItemClickListener {
        void onItemClick(View v, int position, String path, boolean checkSelection, boolean checked);
        void onItemLong(int position, String path, boolean checkSelection, boolean checked);
    }

    public PhotosAdapter(Activity mContext,
                         List<PhotoItem> photos, boolean checkSelection,
                         ItemClickListener mItemClickListener) {
        this.photos = photos;
        this.mContext = mContext;
        this.checkSelection=checkSelection;
        this.mItemClickListener = mItemClickListener;
    }

    public void multiselection(boolean selection) {
        this.checkSelection=selection;
        // Leaving selection mode clears every check, also of photos not on screen.
        if (!selection) {
            for (PhotoItem item : photos) {
                if (item != null) item.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Maps the given position onto the list by adding one from position 3 onward, so positions 0
     * to 2 remove the same index and, for example, position 5 removes index 6; the removal is then
     * announced at that index.
     */
    public void removeItem(int position) {
        int index;
        if (position < 3){
            index = position;
        }else{
            index = position + 1;
        }
        photos.remove(index);
        notifyItemRemoved(index);
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == 0) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_view, parent, false);
            return new MyViewHolder(itemView);
        }else if (viewType == 1) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_view_photo, parent, false);
            return new MyViewHolder(itemView);
        }
        return null;
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder,  int position) {
        // Type 0 rows are ad slots whose list entry is null, so they must not reach
        // photos.get(position).getPath().
        if(holder.getItemViewType() == 0)
        {
            native_ad(holder,position);
        }
        else{
            final PhotoItem photo = photos.get(position);
            Glide.with(mContext).load(photo.getPath()).into(holder.iv_media);
            // In selection mode the marker is visible for both checked and unchecked photos, each
            // with its own image.
            if (checkSelection){
                if (photo.isChecked()){
                  holder.cb_multi_selection.setImageResource(R.drawable.ic_select);
                  holder.cb_multi_selection.setVisibility(View.VISIBLE);
                }else {
                    holder.cb_multi_selection.setImageResource(R.drawable.ic_un_select);
                    holder.cb_multi_selection.setVisibility(View.VISIBLE);
                }
            }else {
                // Outside selection mode no photo stays checked; multiselection(false) has
                // cleared those not on screen.
                photo.setChecked(false);
                photos.set(position,photo);
                holder.cb_multi_selection.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(v -> {
                // select holds the flag's value after the toggle below; outside selection mode it
                // is computed the same way but the flag is left unchanged.
                boolean select = !photo.isChecked();
                if (checkSelection){
                    photo.setChecked(!photo.isChecked());
                    // The current adapter position is used instead of the bound one, so the write
                    // lands on the right index even if rows moved since binding.
                    photos.set(holder.getAdapterPosition(),photo);

                    mItemClickListener.onItemClick(v,holder.getAdapterPosition(),photo.getPath(),checkSelection,select);
                    // Redraws every row so the check mark changes on screen.
                    notifyDataSetChanged();
                }else {
                    mItemClickListener.onItemClick(v,holder.getAdapterPosition(),photo.getPath(),checkSelection,select);
                }
            });
            holder.itemView.setOnLongClickListener(v -> {
                boolean select = !photo.isChecked();
                // A long press outside selection mode checks the photo and reports it to
                // onItemLong; inside selection mode it does nothing.
                if (!checkSelection){
                    photo.setChecked(!photo.isChecked());
                    photos.set(holder.getAdapterPosition(),photo);
                    mItemClickListener.onItemLong(holder.getAdapterPosition(),photo.getPath(),checkSelection,select);
                }
                // Returning false leaves the press unconsumed, so the click listener can also run
                // when the finger lifts.
                return false;
            });
        }
    }
    private void native_ad(MyViewHolder holder,int position){
        // Fills the ad slot's placeholder layout inside the ad_view row.
        GoogleAds.showGoogleNativeAds(mContext,holder.fl_adplaceholder);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }
    public int getItemViewType(int position) {
        int type = 0;
        if (photos.get(position) != null)
            type = 1;
        return type;
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_media;
        public TextView tv_folder;
        public ImageView cb_multi_selection;
        LinearLayout fl_adplaceholder;
        public MyViewHolder(View v) {
            super(v);
            iv_media = v.findViewById(R.id.iv_media);
            tv_folder = v.findViewById(R.id.tv_folder);
            cb_multi_selection = v.findViewById(R.id.cb_multi_selection);
            fl_adplaceholder = v.findViewById(R.id.fl_adplaceholder);
        }
    }

    /**
     * Walks the whole list and skips null ad slots, so checks on photos that are not on screen are
     * counted too; the order follows the list.
     */
    public ArrayList<PhotoItem> getSelected() {
        ArrayList<PhotoItem> selected = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i) != null) {
                if (photos.get(i).isChecked()){
                    selected.add(photos.get(i));
                }
            }
        }
        return selected;
    }
}
