package com.mellatro.photoeditorframe.View;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mellatro.photoeditorframe.R;

/**
 * A sticker: the root of raw_image_sticker, holding the sticker image and its push handle.
 * One finger on the sticker drags it; the push handle, dragged around the sticker's centre,
 * rotates it by the angle turned and scales it by the change of distance. A touch shows the handle.
 * Moves, turns and sizes go through the view's translation, rotation and scale (pivot: its centre).
 */
public class ClgSingleFingerView extends FrameLayout {

    ImageView mView, mPushView;

    // Last position of the dragging finger, in the parent's coordinates.
    float lastX, lastY;
    // Handle gesture: finger angle and distance from the centre, rotation and scale at its start.
    float startAngle, startDistance, startRotation, startScale;

    public ClgSingleFingerView(Context context) {
        super(context);
    }

    public ClgSingleFingerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mView = findViewById(R.id.iv_single_image);
        mPushView = findViewById(R.id.iv_single_push);
        mPushView.setOnTouchListener((v, event) -> {
            float[] p = inParent(v, event);
            // The sticker's centre in the parent is layout position plus translation plus half the
            // size. E.g. left 100, translationX 20, width 200 gives 220. With the pivot at the
            // centre, scale and rotation leave this point in place.
            float dx = p[0] - (getLeft() + getTranslationX() + getWidth() / 2f);
            float dy = p[1] - (getTop() + getTranslationY() + getHeight() / 2f);
            // atan2 gives -180 to 180 degrees. A turn across that line makes angle - startAngle
            // jump by 360, which setRotation renders the same.
            float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
            float distance = (float) Math.hypot(dx, dy);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startAngle = angle;
                    startDistance = distance;
                    startRotation = getRotation();
                    startScale = getScaleX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Skips scaling when the gesture began exactly on the centre, which would
                    // divide by zero.
                    if (startDistance > 0) {
                        // Never below a fifth of the size, so the sticker stays visible and the
                        // handle (kept at its own size) stays reachable.
                        float scale = Math.max(0.2f, startScale * distance / startDistance);
                        setScaleX(scale);
                        setScaleY(scale);
                        // Undoes the sticker's scale on the handle so it keeps its on-screen size;
                        // e.g. a sticker at 2.0 gives the handle 0.5.
                        mPushView.setScaleX(1 / scale);
                        mPushView.setScaleY(1 / scale);
                    }
                    setRotation(startRotation + angle - startAngle);
                    break;
            }
            return true;
        });
    }

    public void setDrawable(Drawable drawable) {
        mView.setImageDrawable(drawable);
    }

    public void showPushView() {
        mPushView.setVisibility(View.VISIBLE);
    }

    public void hidePushView() {
        mPushView.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] p = inParent(this, event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                showPushView();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positions are in the parent's coordinates, which the translation does not move,
                // so the difference is the finger's real travel.
                setTranslationX(getTranslationX() + p[0] - lastX);
                setTranslationY(getTranslationY() + p[1] - lastY);
                break;
        }
        // Stored on every event, DOWN included, so the first MOVE moves only by the distance from
        // the down point.
        lastX = p[0];
        lastY = p[1];
        return true;
    }

    /**
     * Maps the event's position in view v (this sticker or its handle) to the coordinates of this
     * sticker's parent, through each view's matrix and offset.
     */
    private float[] inParent(View v, MotionEvent event) {
        float[] p = {event.getX(), event.getY()};
        // For the handle, first map into the sticker, then from the sticker into its parent.
        if (v != this) {
            toParent(v, p);
        }
        toParent(this, p);
        return p;
    }

    private static void toParent(View view, float[] p) {
        // getMatrix holds the view's translation, scale and rotation about its pivot; adding left
        // and top then gives the position in the parent.
        Matrix matrix = view.getMatrix();
        matrix.mapPoints(p);
        p[0] += view.getLeft();
        p[1] += view.getTop();
    }
}
