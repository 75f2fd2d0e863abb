/*
 * A ListView with a hidden pull-down header that triggers a refresh, plus bottom-of-list load-more
 * and item-visible callbacks. initView inflates and measures the header, then hides it with a
 * negative top padding equal to its height. onTouchEvent drives a state machine (done to pull to
 * release to loading) from the vertical drag distance, and updateHeaderState redraws the header
 * for each state. Releasing in the release state enters loading and calls onRefresh; the header
 * stays shown until the caller calls onRefreshComplete. onScroll calls onLoad whenever the last
 * row is visible and the caller has not marked loading through setIsLoading.
 */
package com.aldelio.metal360.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldelio.metal360.R;
import com.aldelio.metal360.utils.DateUtils;

public class PullToRefreshListView2 extends ListView implements AbsListView.OnScrollListener {

    private static final int STATE_PULL       = 1; // 下拉过程中
    private static final int STATE_RELEASE    = 0; // 释放刷新中
    private static final int STATE_LOADING    = 2; // 开始loading
    private static final int STATE_DONE       = 3; // 加载完成
    private static final int STATE_DISABLED   = 4; // 无法加载
    /**
     * STATE_DEFAULT has the same value as STATE_DONE, so the default state is the collapsed, done
     * state.
     */
    private static final int STATE_DEFAULT    = 3; // 默认状态

    private LayoutInflater inflater;

    private LinearLayout headView;
    private LinearLayout footerView;

    private ImageView arrowImageView;
    private ProgressBar progressBar;
    private TextView tipsTextView;
    private TextView lastUpdatedTextView;

    private int headWidth;
    /**
     * Measured header height; it is both the hidden offset and the pull threshold, reached after a
     * drag of three times this height.
     */
    private int headHeight;

    private boolean isScrolling = false;
    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;

    /**
     * Y where the current pull began; it is recorded once per gesture, guarded by isTouchRecorded,
     * and only while the list is at its top.
     */
    private int touchStartY;
    /**
     * Mirrors the value from onScroll so onTouchEvent can start a pull only when the first row is
     * showing.
     */
    private int firstVisibleItem;

    private int state;

    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;

    /**
     * Set on entering the release state so that a later drop back to pull plays the flip-down
     * arrow animation.
     */
    private boolean isBounceBack;
    private boolean isTouchRecorded;
    /**
     * Stays false until setonRefreshListener is called, so pull handling is skipped until then.
     */
    private boolean refreshEnabled;

    public PullToRefreshListView2(Context context) {
        super(context);
        initView(context);
    }

    public PullToRefreshListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PullToRefreshListView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);

        // Inflated without a parent, so it has no layout params and measureView falls back to
        // MATCH_PARENT by WRAP_CONTENT.
        headView = (LinearLayout) inflater.inflate(R.layout.my_chat_listview_head, null);
        arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView_chat);
        arrowImageView.setMinimumWidth(70);
        arrowImageView.setMinimumHeight(50);
        progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar_chat);
        tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView_chat);
        lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView_chat);
        lastUpdatedTextView.setText("最近加载:" +  DateUtils.getCurrentTime());

        // Measuring before layout makes the height available now, e.g. a header 60 px tall gets
        // top padding -60 and sits fully above the list.
        measureView(headView);
        headHeight = headView.getMeasuredHeight();
        headWidth = headView.getMeasuredWidth();


        headView.setPadding(0, -1 * headHeight, 0, 0);
        headView.invalidate();

        // Passing false makes the header row unselectable.
        addHeaderView(headView, null, false);
        setOnScrollListener(this);

        // Rotates the arrow from 0 to -180 degrees about its centre; fillAfter keeps it flipped
        // once the animation ends.
        flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250);
        flipUpAnimation.setFillAfter(true);
        flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(200);
        flipDownAnimation.setFillAfter(true);

        state = STATE_DEFAULT;
        refreshEnabled = false;
    }

    /**
     * Blocks repeated load-more calls; only setIsLoading changes it.
     */
    private boolean isLoading = false;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // Example: first 10, visible 5, total 15 means the last row is visible, so onLoad fires,
        // and again on every scroll callback until the caller sets loading. The total includes the
        // header row.
        if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount == totalItemCount) && !isLoading) {
            invokeLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // When scrolling stops, each child is reported with its child index and its list
            // position, a count that includes the header row.
            case OnScrollListener.SCROLL_STATE_IDLE:
                isScrolling = false;
                int start = getFirstVisiblePosition();
                for (int i = 0, j = getChildCount(); i < j; i++) {
                    notifyItemVisible(i, i + start);
                }
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                isScrolling = true;
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                isScrolling = true;
                break;
        }
    }

    public void setIsLoading(Boolean loading){
        isLoading = loading;
    }

    public boolean getIsScrolling() {
        return isScrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A touch that begins while the list is scrolled down does not record a start
                    // point.
                    if (firstVisibleItem == 0 && !isTouchRecorded) {
                        isTouchRecorded = true;
                        touchStartY = (int) event.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:

                    // On lift, a pull short of the threshold collapses the header, and a pull past
                    // it enters loading and calls onRefresh.
                    if (state != STATE_LOADING && state != STATE_DISABLED) {
                        if (state == STATE_DONE) {

                        }
                        if (state == STATE_PULL) {
                            state = STATE_DONE;
                            updateHeaderState();
                        }
                        if (state == STATE_RELEASE) {
                            state = STATE_LOADING;
                            updateHeaderState();
                            invokeRefresh();
                        }
                    }

                    // The start point and bounce flag are per gesture, so they are cleared on
                    // lift.
                    isTouchRecorded = false;
                    isBounceBack = false;

                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled pull starts no loading: the header hides and the start point is
                    // dropped.
                    if (state == STATE_PULL || state == STATE_RELEASE) {
                        state = STATE_DONE;
                        updateHeaderState();
                    }
                    isTouchRecorded = false;
                    isBounceBack = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int touchMoveY = (int) event.getY();
                    // If the down happened away from the top, the first move at the top becomes
                    // the start point instead.
                    if (!isTouchRecorded && firstVisibleItem == 0) {
                        isTouchRecorded = true;
                        touchStartY = touchMoveY;
                    }

                    // In the loading state moves are ignored until onRefreshComplete returns the
                    // state to done.
                    if (state != STATE_LOADING && isTouchRecorded && state != STATE_DISABLED) {
                        if (state == STATE_RELEASE) {
                            // Pins the list at its top while the header is being stretched.
                            setSelection(0);
                            // Drag is damped by 3: with headHeight 60, a 120 px drag gives 40 (<
                            // 60), so release falls back to pull; dragging up to or past the start
                            // collapses to done.
                            if (((touchMoveY - touchStartY) / 3 < headHeight) && (touchMoveY - touchStartY) > 0) {
                                state = STATE_PULL;
                                updateHeaderState();
                            } else if (touchMoveY - touchStartY <= 0) {
                                state = STATE_DONE;
                                updateHeaderState();
                            }
                        }
                        if (state == STATE_PULL) {
                            setSelection(0);
                            // With headHeight 60, a drag of 180 px gives 60, reaching the
                            // threshold and switching to release.
                            if ((touchMoveY - touchStartY) / 3 >= headHeight) {
                                state = STATE_RELEASE;
                                isBounceBack = true;
                                updateHeaderState();
                            } else if (touchMoveY - touchStartY <= 0) {
                                state = STATE_DONE;
                                updateHeaderState();
                            }
                        }
                        // From done, any downward drag past the start point begins a new pull.
                        if (state == STATE_DONE && touchMoveY - touchStartY > 0) {
                            state = STATE_PULL;
                            updateHeaderState();
                        }
                        if (state == STATE_PULL) {
                            // Example: headHeight 60 and a 90 px drag give padding -60 + 30 = -30,
                            // so half of the header shows.
                            headView.setPadding(0, -1 * headHeight + (touchMoveY - touchStartY) / 3, 0, 0);
                        }
                        if (state == STATE_RELEASE) {
                            // Same offset as in pull; at or past the threshold it is zero or more,
                            // pushing the header further down.
                            headView.setPadding(0, (touchMoveY - touchStartY) / 3 - headHeight, 0, 0);
                        }
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Only updates visibility, text, padding and the arrow animation for the current state; the
     * state itself is never changed here.
     */
    private void updateHeaderState() {
        switch (state) {
            case STATE_RELEASE:
                arrowImageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tipsTextView.setVisibility(View.VISIBLE);
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.startAnimation(flipUpAnimation);
                tipsTextView.setText("松开加载");
                break;
            case STATE_PULL:
                progressBar.setVisibility(View.GONE);
                tipsTextView.setVisibility(View.VISIBLE);
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.VISIBLE);
                // The flip-down plays only when returning from release, since only that path sets
                // isBounceBack.
                if (isBounceBack) {
                    isBounceBack = false;
                    arrowImageView.clearAnimation();
                    arrowImageView.startAnimation(flipDownAnimation);
                    tipsTextView.setText("下拉加载");
                } else {
                    tipsTextView.setText("下拉加载");
                }
                break;
            case STATE_LOADING:
                // Loading pins the header fully open with zero padding.
                headView.setPadding(0, 0, 0, 0);
                progressBar.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.GONE);
                tipsTextView.setText("正在加载...");
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                break;
            case STATE_DONE:
                // Done hides the header again and resets the arrow image.
                headView.setPadding(0, -1 * headHeight, 0, 0);
                progressBar.setVisibility(View.GONE);
                arrowImageView.clearAnimation();
                arrowImageView.setImageResource(R.drawable.arrow_down);
                tipsTextView.setText("下拉加载");
                lastUpdatedTextView.setVisibility(View.VISIBLE);

                break;
        }
    }

    /**
     * The caller must call this after a refresh to leave loading, collapse the header and update
     * the timestamp.
     */
    public void onRefreshComplete() {
        state = STATE_DONE;
        lastUpdatedTextView.setText("最近加载:" + DateUtils.getCurrentTime());
        updateHeaderState();
    }

    /**
     * Setting a refresh listener also turns on pull handling in onTouchEvent.
     */
    public void setonRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        refreshEnabled = true;
    }

    private void invokeRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }

    }

    public void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }

    private void invokeLoadMore() {
        if (loadListener != null) {
            loadListener.onLoad();
        }
    }

    private void notifyItemVisible(int index, int position) {
        if (loadListener != null) {
            loadListener.onItemVisible(index, position);
        }
    }

    // Measures the view up front so its height is known before layout.
    private void measureView(View v){
        ViewGroup.LayoutParams p = v.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // With a zero parent spec the width is measured without a bound; height is exact only when
        // the params give a positive fixed height, otherwise unbounded so the view takes its
        // natural height.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int h = p.height;
        int childHeightSpec;
        if (h > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        v.measure(childWidthSpec, childHeightSpec);

    }

    public void setAdapter(BaseAdapter adapter) {
        super.setAdapter(adapter);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * onLoad fires when the last row is visible and loading is not marked; onItemVisible fires
     * once per child when scrolling goes idle.
     */
    public interface OnLoadListener {
        void onLoad();
        void onItemVisible(int index, int position);
    }
}
