/*
 * The stream is tied to the screen's visible life. onResume registers the callback before starting
 * playback, and onPause stops playback before clearing the callback, so reports sent while
 * starting or stopping still reach this screen. setMJHideView replaces the whole set of covering
 * views rather than adding to it.
 */
package com.vison.baselibrary.base;

import android.view.View;

import com.fh.lib.FHSDK;

/**
 * Screen that shows the drone's video: while it is shown the stream plays and FHSDK's reports
 * reach onCbData. The views given to setMJHideView cover the picture until the stream starts;
 * they are taken out of the layout a second later, once the screen's own fade has run.
 */
public class BaseOpenGlActivity extends BaseActivity implements FHSDK.CallBack {

    /**
     * Starts empty so onCbData can loop without a null check when no views were set.
     */
    private View[] mjHideViews = new View[0];

    public void setMJHideView(View... views) {
        mjHideViews = views;
    }

    @Override
    protected void onResume() {
        super.onResume();
        FHSDK.setCallBack(this);
        FHSDK.startPlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FHSDK.stopPlay();
        FHSDK.setCallBack(null);
    }

    /** Called on the stream's thread: type 0 a saved picture's path, type 5 the stream started. */
    @Override
    public void onCbData(int type, byte[] data, int len) {
        if (type == 5) {
            for (final View view : mjHideViews) {
                // postDelayed runs the change on the view's UI thread, which matters because this
                // callback comes on the stream's thread. GONE also frees the view's space in the
                // layout.
                view.postDelayed(() -> view.setVisibility(View.GONE), 1000);
            }
        }
    }
}
