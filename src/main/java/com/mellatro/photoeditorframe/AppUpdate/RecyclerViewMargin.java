package com.mellatro.photoeditorframe.AppUpdate;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts margin pixels around every item, so the items of a grid stand apart.
 */
public class RecyclerViewMargin extends RecyclerView.ItemDecoration {

    private final int margin;

    public RecyclerViewMargin(int margin) {
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Every side of every item gets the margin, so neighbours end up 2 × margin apart; e.g. 8
        // px gives 16 px between them.
        outRect.set(margin, margin, margin, margin);
    }
}
