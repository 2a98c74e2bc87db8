package com.mellatro.photoeditorframe.View;

import android.view.View;

/**
 * Told by MultiTouchListener when a gesture on its view starts and when it stops.
 */
public interface ViewTouchListener {

    void onStartViewChangeListener(View view);

    /**
     * Called on the last finger up or on cancel, once per gesture.
     */
    void onStopViewChangeListener(View view);
}
