// Stand-in for the PLDroid player (not served by any registry): a plain view that plays nothing.
// Each setVideoPath reports "prepared" to the listener later on the main looper; seek, start and
// pause only keep the position.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IMediaPlayer player = new IMediaPlayer() {
    };
    private final Runnable prepared = new Runnable() {
        @Override
        public void run() {
            if (preparedListener != null) {
                preparedListener.onPrepared(player);
            }
        }
    };
    private IMediaPlayer.OnPreparedListener preparedListener;
    private long position;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAVOptions(AVOptions options) {
    }

    public void setMediaController(IMediaController controller) {
        controller.setMediaPlayer(this);
    }

    public void setVideoPath(String path) {
        handler.removeCallbacks(prepared);
        handler.post(prepared);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
    }

    /** Seek to a position in ms. */
    public void seekTo(long ms) {
        position = ms;
    }

    /** Start. */
    public void start() {
    }

    /** Pause. */
    public void pause() {
    }

    public long getCurrentPosition() {
        return position;
    }

    public void stopPlayback() {
        handler.removeCallbacks(prepared);
    }
}
