// Stand-in for KJFrame (not served by any registry): string helpers.
package org.kymjs.kjframe.utils;

public class StringUtils {

    /** Whether the text is null or empty. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
