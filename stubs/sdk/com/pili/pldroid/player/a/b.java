// Stand-in for the PLDroid player (not served by any registry), under its shortened names: stream
// address helpers.
package com.pili.pldroid.player.a;

import java.util.Locale;

public class b {

    /** Whether the address is a live (RTMP) stream. */
    public static boolean c(String path) {
        return path != null && path.toLowerCase(Locale.US).startsWith("rtmp://");
    }
}
