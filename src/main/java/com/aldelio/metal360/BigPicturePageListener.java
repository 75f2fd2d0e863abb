package com.aldelio.metal360;

import android.support.v4.view.ViewPager;

/**
 * 图片滑动监听
 */
class BigPicturePageListener implements ViewPager.OnPageChangeListener {
    /**
     * Only onPageSelected does anything: it passes the position to showPageNumber. The other two
     * callbacks are empty.
     */
    final ShowBigPictrueActivity activity;

    BigPicturePageListener(ShowBigPictrueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.showPageNumber(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
