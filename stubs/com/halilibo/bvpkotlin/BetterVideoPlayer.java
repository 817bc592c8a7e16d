// Stand-in for BetterVideoPlayer's video view: an empty view that keeps its source and plays nothing.
package com.halilibo.bvpkotlin;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BetterVideoPlayer extends RelativeLayout {
    private Uri source;
    private Object fullScreenCallback;
    private boolean playing;

    public BetterVideoPlayer(Context context) {
        super(context);
    }

    public BetterVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSource(Uri source) {
        this.source = source;
    }

    public void setFullScreenCallback(Object callback) {
        this.fullScreenCallback = callback;
    }

    public int getCurrentPosition() {
        return 0;
    }

    public void start() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }
}
