// Stand-in for KJFrame (not served by any registry): told how an image load ended.
package org.kymjs.kjframe.bitmap;

public class BitmapCallBack {

    /** The image could not be loaded. */
    public void onFailure(Exception e) {
    }
}
