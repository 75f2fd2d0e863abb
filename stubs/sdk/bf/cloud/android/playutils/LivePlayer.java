// Stand-in for the BF cloud video SDK (not served by any registry): player for a live stream.
package bf.cloud.android.playutils;

public class LivePlayer extends BasePlayer {

    public void setLowLatency(boolean lowLatency) {
    }
}
