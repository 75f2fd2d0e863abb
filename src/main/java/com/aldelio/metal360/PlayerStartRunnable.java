package com.aldelio.metal360;

import com.aldelio.metal360.fragment.VideoPlayerFragment2;

/**
 * 设置视频播放地址
 */
class PlayerStartRunnable implements Runnable {
    final VideoPlayerFragment2 activity;

    PlayerStartRunnable(VideoPlayerFragment2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Uses whatever videoPath holds when the runnable runs, not when it was created.
        activity.videoView.setVideoPath(activity.videoPath);
    }
}
