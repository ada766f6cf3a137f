// Stand-in for ExoMedia 4's VideoView, which no registry here serves: the playing is handed on to
// the platform's android.widget.VideoView, whose prepared and error callbacks reach the ExoMedia
// listeners.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class VideoView extends android.widget.VideoView {

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared();
            }
        });
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The exception carries only the platform's what and extra codes, unlike ExoMedia,
                // which passes the player's own exception.
                return listener.onError(new Exception("what " + what + ", extra " + extra));
            }
        });
    }
}
