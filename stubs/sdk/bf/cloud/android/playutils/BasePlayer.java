// Stand-in for the BF cloud video SDK (not served by any registry): what the live and recorded
// players share. start() plays nothing; it reports "prepared" and "ready to play" to the
// registered listener later on the main looper; stop() drops that listener.
package bf.cloud.android.playutils;

import android.os.Handler;
import android.os.Looper;

import bf.cloud.android.components.mediaplayer.PlayErrorListener;
import bf.cloud.android.components.mediaplayer.PlayerController;
import bf.cloud.android.fragment.VideoPlayerFragment;

public abstract class BasePlayer {
    private PlayerController.PlayerViewControl.PlayerControllerListener eventListener;
    private boolean playing;

    public void setPlayerFragment(VideoPlayerFragment fragment) {
    }

    public void setDataPath(String path) {
    }

    public void setDecodeMode(DecodeMode mode) {
    }

    public void setPlayErrorListener(PlayErrorListener listener) {
    }

    public void registerPlayEvent(PlayerController.PlayerViewControl.PlayerControllerListener listener) {
        eventListener = listener;
    }

    public void setAutoFullscreen(boolean autoFullscreen) {
    }

    public void setDataSource(String dataSource) {
    }

    public void setVideoName(String name) {
    }

    public void start() {
        playing = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onPrepare();
                    eventListener.onReadytoPlay();
                }
            }
        });
    }

    /** Ends playback; a report not yet given is dropped with the listener. */
    public void stop() {
        playing = false;
        eventListener = null;
    }

    /** Tests only: started and not stopped since. */
    public boolean isPlaying() {
        return playing;
    }
}
