// Stand-in for the BF cloud video SDK (not served by any registry): the player's event listener.
package bf.cloud.android.components.mediaplayer;

public class PlayerController {

    public interface PlayerViewControl {

        interface PlayerControllerListener {
            void onPrepare();

            void onReadytoPlay();

            void onCompletion();

            void onVideoSizeChanged();
        }
    }
}
