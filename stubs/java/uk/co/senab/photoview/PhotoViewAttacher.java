/*
 * Stand-in for PhotoView (uk.co.senab.photoview.PhotoViewAttacher), which no registry serves.
 * The zooming itself lives in the PhotoView stand-in; this holds the tap listener type it calls.
 */
package uk.co.senab.photoview;

import android.view.View;

public class PhotoViewAttacher {
    public interface OnPhotoTapListener {
        /** x and y are the tap's place on the drawable, as fractions of its width and height. */
        void onPhotoTap(View view, float x, float y);
    }
}
