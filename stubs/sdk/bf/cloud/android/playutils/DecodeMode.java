// Stand-in for the BF cloud video SDK (not served by any registry): decoder choice.
package bf.cloud.android.playutils;

public enum DecodeMode {
    SOFT
}
