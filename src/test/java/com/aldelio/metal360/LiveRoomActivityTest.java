package com.aldelio.metal360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import bf.cloud.android.fragment.VideoPlayerFragment;

public class LiveRoomActivityTest extends ServerTestCase {

	public static Intent room(String streamId, int stat) {
		return new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class).putExtra("streamId", streamId)
				.putExtra("title", "黄金早盘解读").putExtra("nickname", "李明").putExtra("stat", stat)
				.putExtra("rtmpUrl", "rtmp://203.0.113.10/live/" + streamId);
	}

	@Test
	public void roomPlaysEntersAndLeavesRotatesAndCloses() {
		ActivityController<LiveRoomActivity> controller = Robolectric.buildActivity(LiveRoomActivity.class, room("room1", 1)).setup();
		LiveRoomActivity activity = controller.get();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.playerFragment) instanceof VideoPlayerFragment);
		assertEquals("黄金早盘解读", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		waitFor(() -> server.state.roomUsers.getOrDefault("room1", 0) == 1);

		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		assertEquals(View.GONE, activity.findViewById(R.id.rl_controller__).getVisibility());

		controller.pause();
		waitFor(() -> server.state.roomUsers.get("room1") == 0);
		activity.findViewById(R.id.iv_back).performClick();
		assertTrue(activity.isFinishing());
	}
}
