// Stand-in for the MoPub SDK's splash ad views (com.mopub.nativeads.view, not served): no ad ever loads, so these only draw what a renderer hands them.
package com.mopub.nativeads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

/** The splash ad's video creative: plays the file at the path given. */
public class SplahVideoView extends FrameLayout {
    private VideoView videoView;
    private String path;

    public SplahVideoView(Context context) {
        super(context);
    }

    public SplahVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void playVideo() {
        if (path == null) return;
        if (videoView == null) {
            videoView = new VideoView(getContext());
            addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        videoView.setVideoPath(path);
        videoView.start();
    }
}
