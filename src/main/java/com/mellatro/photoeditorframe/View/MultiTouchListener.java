package com.mellatro.photoeditorframe.View;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Touch listener for the photo: one finger drags it, two fingers scale and rotate it (when
 * pinchZoomable), through the view's translation, scale and rotation. The listener is told when a
 * gesture starts (first finger down) and stops (last finger up or cancel).
 * Finger positions are taken in the parent's coordinates, which do not move with the view.
 * The gesture changes the view the listener is set on (the editor sets it on the photo it passes);
 * deleteView and parent take no part in it.
 */
public class MultiTouchListener implements View.OnTouchListener {

    boolean pinchZoomable;
    ViewTouchListener viewTouchListener;

    // Last position of the dragging finger.
    float lastX, lastY;
    // State of the view and of the two fingers when the second finger came down.
    float startDistance, startAngle, startMidX, startMidY;
    float startScale, startRotation, startTranslationX, startTranslationY;
    boolean pinching;

    public MultiTouchListener(View deleteView, RelativeLayout parent, ImageView photo, boolean pinchZoomable, ViewTouchListener viewTouchListener) {
        this.pinchZoomable = pinchZoomable;
        this.viewTouchListener = viewTouchListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float[] p = inParent(view, event, 0);
                lastX = p[0];
                lastY = p[1];
                pinching = false;
                if (viewTouchListener != null) {
                    viewTouchListener.onStartViewChangeListener(view);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                // With pinchZoomable false, a second finger is ignored and finger 0 goes on
                // dragging.
                if (pinchZoomable && event.getPointerCount() >= 2) {
                    float[] a = inParent(view, event, 0);
                    float[] b = inParent(view, event, 1);
                    // Taken once, when the second finger lands. Each MOVE compares against these,
                    // so rounding errors don't add up.
                    startDistance = distance(a, b);
                    startAngle = angle(a, b);
                    startMidX = (a[0] + b[0]) / 2;
                    startMidY = (a[1] + b[1]) / 2;
                    startScale = view.getScaleX();
                    startRotation = view.getRotation();
                    startTranslationX = view.getTranslationX();
                    startTranslationY = view.getTranslationY();
                    // Two fingers on the same point give distance 0. Then there is no pinch, so
                    // the scale below never divides by zero.
                    pinching = startDistance > 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinching && event.getPointerCount() >= 2) {
                    float[] a = inParent(view, event, 0);
                    float[] b = inParent(view, event, 1);
                    // Unclamped. E.g. start scale 1 with fingers 100 px apart moving to 250 px
                    // gives 2.5; fingers closing together shrink the view toward 0.
                    float scale = startScale * distance(a, b) / startDistance;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setRotation(startRotation + angle(a, b) - startAngle);
                    // The view follows the shift of the fingers' midpoint, so it moves with the
                    // pair while it scales and turns.
                    view.setTranslationX(startTranslationX + (a[0] + b[0]) / 2 - startMidX);
                    view.setTranslationY(startTranslationY + (a[1] + b[1]) / 2 - startMidY);
                } else {
                    float[] p = inParent(view, event, 0);
                    view.setTranslationX(view.getTranslationX() + p[0] - lastX);
                    view.setTranslationY(view.getTranslationY() + p[1] - lastY);
                    lastX = p[0];
                    lastY = p[1];
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // The finger that stays goes on dragging from where it is.
                pinching = false;
                // The lifted finger is still in this event, so the other index is taken; this
                // keeps the drag from jumping to the lifted finger.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                float[] p = inParent(view, event, stays);
                lastX = p[0];
                lastY = p[1];
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pinching = false;
                if (viewTouchListener != null) {
                    viewTouchListener.onStopViewChangeListener(view);
                }
                break;
        }
        return true;
    }

    /**
     * The position of one finger in the parent's coordinates: the event gives it in the view's own
     * (moved, scaled, rotated) coordinates, which the view's matrix maps back.
     */
    private static float[] inParent(View view, MotionEvent event, int index) {
        float[] p = {event.getX(index), event.getY(index)};
        // E.g. view at left 50 with translationX 30, unscaled and unrotated: a touch at x 10 maps
        // to 10 + 30 + 50 = 90.
        Matrix matrix = view.getMatrix();
        matrix.mapPoints(p);
        p[0] += view.getLeft();
        p[1] += view.getTop();
        return p;
    }

    private static float distance(float[] a, float[] b) {
        return (float) Math.hypot(b[0] - a[0], b[1] - a[1]);
    }

    private static float angle(float[] a, float[] b) {
        // Degrees in -180 to 180. A turn across that line jumps by 360, which the view's rotation
        // renders the same.
        return (float) Math.toDegrees(Math.atan2(b[1] - a[1], b[0] - a[0]));
    }
}
