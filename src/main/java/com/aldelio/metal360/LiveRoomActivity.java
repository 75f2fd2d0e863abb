/*
 * Plays a live room's stream, or its recording, next to a chat panel, based on the launching
 * intent's extras. onCreate measures the screen, then initFromIntent places a ChatFragment and the
 * video fragment, initControls binds the back button and title, and startPlayback drives the SDK
 * player fragment found in the layout. Extra "stat" picks the player: LivePlayer with "rtmpUrl"
 * when stat is 1 (the default), VodPlayer with "playbackUrl" otherwise. onResume and onPause log
 * the user into and out of the room through StreamChatClient when a streamId is present. onDestroy
 * stops the player that the same "stat" test chose.
 */
package com.aldelio.metal360;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bf.cloud.android.base.BFYApplication;
import bf.cloud.android.components.mediaplayer.PlayErrorListener;
import bf.cloud.android.components.mediaplayer.PlayerController;
import bf.cloud.android.fragment.VideoPlayerFragment;
import bf.cloud.android.playutils.DecodeMode;
import bf.cloud.android.playutils.LivePlayer;
import bf.cloud.android.playutils.VodPlayer;
import bf.cloud.android.utils.BFYResUtil;

import com.aldelio.metal360.entity.StreamChatClient;
import com.aldelio.metal360.fragment.ChatFragment;
import com.aldelio.metal360.fragment.VideoPlayerFragment2;
import com.aldelio.metal360.utils.KeyboardUtils;
import com.aldelio.metal360.utils.LogUtils;
import com.aldelio.metal360.view.ToolBarView;

import java.io.File;

public class LiveRoomActivity extends BaseActivity implements PlayErrorListener, PlayerController.PlayerViewControl.PlayerControllerListener, ToolBarView.HeaderItemClickListener{
	private VideoPlayerFragment2 liveFragment;
	private Intent intent;
	private RelativeLayout controllerLayout;
	private VideoPlayerFragment2 videoFragment;
	private FragmentManager fragmentManager;
	private ChatFragment chatFragment;
	private View videoContainer;
	private View contentLayout;
	private String streamId;
	/**
	 * The pixel size is measured once in onCreate and used to give the video a 16:9 height.
	 */
	private int screenWidth,screenHeight;
	private StreamChatClient roomStat = new StreamChatClient();
	/**
	 * Request codes passed to the room login and logout calls. onSuccess and onError here only
	 * forward them to the base class.
	 */
	private static final int ENTER_ROOM_REQUEST = 10271716,LEAVE_ROOM_REQUEST=10271717;
	private static final String TAG = "LiveRoomActivity";
	
	/**
	 * Both players are created with the activity, but startPlayback starts only one of them.
	 */
	private LivePlayer livePlayer = new LivePlayer();
	private VodPlayer vodPlayer = new VodPlayer();
	private TextView titleView;
	private TextView subtitleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_room);
		contentLayout = findViewById(R.id.rl_live_content);
		//DisplayMetrics:提供了一种关于显示的通用信息，如显示大小，分辨率和字体。获取是以像素的绝对宽和高。
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// initFromIntent must come first, because it sets the intent field that initControls and
		// startPlayback read.
		initFromIntent();
		initControls();
		startPlayback();
	}
	
	private void initControls(){
		controllerLayout = (RelativeLayout) findViewById(R.id.rl_controller__);
		videoContainer = findViewById(R.id.fl_video);
		findViewById(R.id.iv_back).setOnClickListener(new LiveRoomCloseListener(this));
		String title = intent.getStringExtra("title");
		if(!TextUtils.isEmpty(title)){
			((TextView) findViewById(R.id.tv_title)).setText(title);
		}
	}
	
	/**
	 * 播放直播或录播
	 */
	private void startPlayback(){
		//关闭SDK调试模式
		BFYApplication.getInstance().setDebugMode(false);
		//获取播放器fragment对象
		VideoPlayerFragment videoPlayerFragment = (VideoPlayerFragment) getSupportFragmentManager().findFragmentById(BFYResUtil.getId(this, "playerFragment"));
		String title = intent.getStringExtra("title");
		// "stat" defaults to 1 when the extra is absent, so an intent without it plays live.
		if(intent.getIntExtra("stat", 1)==1){
			//直播地址
			String dataSource = intent.getStringExtra("rtmpUrl");
			livePlayer.setPlayerFragment(videoPlayerFragment);
			// The player gets a directory path that is the external storage root followed by
			// "BfCloudPlayer/.p2p/", ending in a separator.
			livePlayer.setDataPath(getDataPath());
			//设置解码模式为软解码
			livePlayer.setDecodeMode(DecodeMode.SOFT);
			livePlayer.setPlayErrorListener(this);
			livePlayer.registerPlayEvent(this);
			// Low-latency mode is set only for live playback. The recording branch leaves it
			// unset.
			livePlayer.setLowLatency(true);
			livePlayer.setAutoFullscreen(true);
			//设置数据源
			livePlayer.setDataSource(dataSource);
			livePlayer.setVideoName(title);
			livePlayer.start();
		}else{
			//录播地址
			String dataSource = intent.getStringExtra("playbackUrl");
			vodPlayer.setPlayerFragment(videoPlayerFragment);
			vodPlayer.setDataPath(getDataPath());
			vodPlayer.setDecodeMode(DecodeMode.SOFT);
			vodPlayer.setPlayErrorListener(this);
			vodPlayer.registerPlayEvent(this);
			vodPlayer.setAutoFullscreen(true);
			vodPlayer.setDataSource(dataSource);
			vodPlayer.setVideoName(title);
			vodPlayer.start();
		}
	}
	
	private String getDataPath() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
		path += "BfCloudPlayer/.p2p/";
		return path;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Room presence follows the foreground: each resume enters the room and each pause leaves
		// it. With a null or empty streamId, both calls are skipped.
		if(!TextUtils.isEmpty(streamId)){
			roomStat.roomUserLogin(ENTER_ROOM_REQUEST, this, streamId);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(!TextUtils.isEmpty(streamId)){
			roomStat.roomUserLogout(LEAVE_ROOM_REQUEST, this, streamId);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the player that startPlayback started, with its stream, decoder and listeners.
		if(intent.getIntExtra("stat", 1)==1){
			livePlayer.stop();
		}else{
			vodPlayer.stop();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// In landscape, the controls and the chat content are hidden and the video container fills
		// its parent. In portrait, they return and the video gets a 16:9 height plus 15 px.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			controllerLayout.setVisibility(View.GONE);
		}else{
			controllerLayout.setVisibility(View.VISIBLE);
		}
		if(videoContainer!=null){
			ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
			if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
				contentLayout.setVisibility(View.GONE);
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			}else{
				contentLayout.setVisibility(View.VISIBLE);
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				// Integer division truncates before the multiply. For example, a screenWidth of
				// 1080 gives 1080/16 = 67, then 67*9 + 15 = 618 px.
				params.height = (screenWidth/16)*9+15;
			}
			videoContainer.setLayoutParams(params);
			videoContainer.setPadding(0, 0, 0, 0);
		}
		
	}

	public void initFromIntent(){
		if(videoContainer!=null){
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
			params.width = screenWidth;
			params.height = (screenWidth/16)*9;
		}
		fragmentManager = getSupportFragmentManager();
		intent = getIntent();
		streamId = intent.getStringExtra("streamId");
		// The chat fragment is placed before the video fragment, each in its own transaction.
		showChatFragment();
		showVideoFragment();
	}
	private void showChatFragment(){
		ChatFragment chatFragment = new ChatFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", intent.getStringExtra("title"));
		bundle.putString("streamId", intent.getStringExtra("streamId"));
		bundle.putString("nickname", intent.getStringExtra("nickname"));
		bundle.putString("pic", intent.getStringExtra("pic"));
		chatFragment.setArguments(bundle);
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.rl_live_content, chatFragment);
		// commitAllowingStateLoss commits even after the activity's state was saved. It does not
		// throw IllegalStateException; the change may instead be lost on restore.
		ft.commitAllowingStateLoss();
	}
	private void showVideoFragment(){
		// The video fragment is built only when videoContainer has already been found.
		if(videoContainer!=null){
			videoFragment = new VideoPlayerFragment2();
			Bundle bundle = new Bundle();
			String rtmpUrl= intent.getStringExtra("rtmpUrl");
			String title=intent.getStringExtra("title");
			String playbackUrl = intent.getStringExtra("playbackUrl");
			String stime = intent.getStringExtra("stime");//录播开始时间（时间戳单位秒）
			String etime =intent.getStringExtra("etime");//录播结束时间（时间戳单位秒）
			// A finished broadcast (stat 0) with a playback URL gets a time window appended. For
			// example, stime "1000" and etime "2000" give "url?start=1000&end=2000". Without
			// etime, the end is the current time in seconds.
			if(intent.getIntExtra("stat", 1)==0){
				//当前直播  已经结束
				if(playbackUrl!=null){
					StringBuffer sb = new StringBuffer();
					sb.append(playbackUrl);
					if(stime!=null){
						sb.append("?start=").append(stime);
					}
					if(etime!=null){
						sb.append("&end=").append(etime);
					}else{
						sb.append("&end=").append(System.currentTimeMillis()/1000);
					}
					rtmpUrl = sb.toString();
				}
			}
			bundle.putString("rtmpUrl", rtmpUrl);
			bundle.putString("title", title);
			videoFragment.setArguments(bundle);
			// Writes the chosen path and title back into the activity's own intent, so later
			// getIntent() readers see them.
			getIntent().putExtra("videoPath", rtmpUrl);
			getIntent().putExtra("title", title);
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.replace(R.id.fragment_video, videoFragment);
			ft.commitAllowingStateLoss();
		}
		
	}
	
	/**
	 * 点击输入框以外区域时自动收起输入法
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a press down is checked. When it lands outside the focused view and the keyboard is
		// hidden, the event is consumed, so that tap goes no further. Otherwise it is dispatched
		// as usual.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 获得当前得到焦点的View，一般情况下就是EditText
			View v = getCurrentFocus();
			if (KeyboardUtils.isTouchOutside(v, ev)) {
				if(KeyboardUtils.hideKeyboard(this, v)){//是否收键盘成功
					return true;
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onSuccess(int type, String result) {
		super.onSuccess(type, result);
	}
	
	@Override
	public void onError(int type, String errMsg) {
		super.onError(type, errMsg);
	}

	@Override
	public void onHeaderItemClick(View view) {
		// Only the left title button is handled, and it closes the room. Other ids are ignored.
		switch(view.getId()){
		case R.id.btnTitleLeft:
			finish();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// In landscape, back rotates the screen to portrait instead of leaving. A back press in
		// portrait then exits.
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
			super.onBackPressed();
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			if(liveFragment!=null){
				liveFragment.disableOrientationListener();
			}
		}
	}

	@Override
	public void onError(int code) {
		// The player callbacks from here to the end only write debug logs.
		LogUtils.debug(TAG, "onError");
	}
	
	@Override
	public void onCompletion() {
		LogUtils.debug(TAG, "onCompletion");
	}
	
	@Override
	public void onPrepare() {
		LogUtils.debug(TAG, "onPrepare");
		
	}
	

	@Override
	public void onReadytoPlay() {
		LogUtils.debug(TAG, "onReadytoPlay");
	}

	@Override
	public void onVideoSizeChanged() {
		LogUtils.debug(TAG, "onVideoSizeChanged");
	}
}
