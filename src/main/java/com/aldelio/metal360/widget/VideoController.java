package com.aldelio.metal360.widget;

import android.content.Context;
import android.view.View;

import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.widget.VideoView;

/**
 * Playback controls of VideoPlayerFragment2 over the pili VideoView. The host draws them on its
 * controller bar; a tap on the video shows or hides them and the listeners tell the host.
 */
public class VideoController implements IMediaController, View.OnClickListener {

	public interface OnShownListener {
		void onControllerShown();
	}

	public interface OnHiddenListener {
		void onControllerHidden();
	}

	public interface OnCompleteListener {
		void onPlaybackComplete();
	}

	private OnShownListener shownListener;
	private OnHiddenListener hiddenListener;
	private boolean showing = true;

	/**
	 * seekable and live tell a recording from a live stream, and host handles the clicks of the
	 * controls it draws; the player stand-in has no timeline, so none of them changes anything here.
	 */
	public VideoController(Context context, boolean seekable, boolean live, View.OnClickListener host) {
	}

	public void setOnShownListener(OnShownListener listener) {
		shownListener = listener;
	}

	public void setOnHiddenListener(OnHiddenListener listener) {
		hiddenListener = listener;
	}

	/** The player stand-in plays nothing to an end, so the listener is never called. */
	public void setOnCompleteListener(OnCompleteListener listener) {
	}

	@Override
	public void setMediaPlayer(VideoView player) {
		player.setOnClickListener(this);
	}

	/** Going full screen hides the controls until the next tap. */
	public void onFullscreen() {
		showing = false;
		if (hiddenListener != null) {
			hiddenListener.onControllerHidden();
		}
	}

	@Override
	public void onClick(View v) {
		if (showing) {
			onFullscreen();
		} else {
			showing = true;
			if (shownListener != null) {
				shownListener.onControllerShown();
			}
		}
	}
}
