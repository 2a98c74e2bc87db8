package com.mellatro.photoeditorframe.newMedia.callback;

import com.mellatro.photoeditorframe.newMedia.bean.PhotoResult;

/**
 * Receives the loaded folders on the main thread.
 */
public interface OnPhotoLoaderCallBack {
    /**
     * May be called again with a fresh result each time the loader redelivers.
     */
    void onResult(PhotoResult result);
}
