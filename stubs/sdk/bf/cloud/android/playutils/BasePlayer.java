// Stand-in for the BF cloud video SDK (not served by any registry): what the live and recorded
// players share. start() plays nothing; it reports "prepared" and "ready to play" to the
// registered listener later on the main looper.
package bf.cloud.android.playutils;

import android.os.Handler;
import android.os.Looper;

import bf.cloud.android.components.mediaplayer.PlayErrorListener;
import bf.cloud.android.components.mediaplayer.PlayerController;
import bf.cloud.android.fragment.VideoPlayerFragment;

public abstract class BasePlayer {
    private PlayerController.PlayerViewControl.PlayerControllerListener eventListener;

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
}
