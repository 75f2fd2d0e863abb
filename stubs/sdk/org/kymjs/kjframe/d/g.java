// Stand-in for KJFrame (not served by any registry), under its shortened name: string helpers.
package org.kymjs.kjframe.d;

public class g {

    /** Whether the text is null or empty. */
    public static boolean a(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
