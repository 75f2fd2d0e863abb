// Stand-in for the BF cloud video SDK (not served by any registry): told when playback fails.
package bf.cloud.android.components.mediaplayer;

public interface PlayErrorListener {
    void onError(int code);
}
