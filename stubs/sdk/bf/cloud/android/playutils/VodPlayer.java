// Stand-in for the BF cloud video SDK (not served by any registry): player for a recording.
package bf.cloud.android.playutils;

public class VodPlayer extends BasePlayer {
}
