// Stand-in for KJFrame (not served by any registry), under its shortened name: told how an image
// load ended.
package org.kymjs.kjframe.a;

public class a {

    /** The image could not be loaded. */
    public void a(Exception e) {
    }
}
