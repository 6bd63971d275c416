/*
 * Plays a live or on-demand video stream on top of BaseIjkVideoView and drives its controls: top
 * and bottom bars, a loading layout, a fail layout, a replay layout, a seek bar and a DanmakuView
 * overlay. A caller sets the stream with one of the setupVideo methods before calling startPlay or
 * togglePlay. startPlay checks the URL and the network, asks for confirmation when not on Wi-Fi,
 * and then opens the path. Player state changes arrive in changeUIWithState and become Handler
 * messages, whose cases update the views and notify the StateChangeListener. The live flag decides
 * whether the progress ticker, seek row and position restore run, and the destroyed flag blocks
 * resuming after an error until setup runs again.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.Rate;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.common.EBVideoPlayStatusEntity;
import com.drabetro.common.VoiceReadStateEntity;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.ViewUtil;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.zt.player.BaseIjkVideoView;
import com.zt.player.CTUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 直播视频播放view
 */
public class LivePlayerView extends BaseIjkVideoView {

    /**
     * Gets onError from both error messages and onCompletion from message 5; each call is skipped
     * while this is null.
     */
    private TvExoplayerView.StateChangeListener stateChangeListener;
    private TextView playTimeView;
    private TextView totalTimeView;
    private LinearLayout loadingLayout;
    private ImageView playButton;
    private ImageView shareButton;
    private ImageView backButton;
    private SeekBar playSeekBar;
    private FrameLayout videoFrame;
    private FrameLayout surfaceLayout;
    private RelativeLayout failLayout;
    private RelativeLayout resumeLayout;
    private RelativeLayout topLayout;
    private LinearLayout bottomLayout;
    private TextView titleView;
    private ImageView fullScreenButton;
    /**
     * Read once in init and never updated in this class, so applyRate and applyLandscape use
     * screenWidth as the landscape height.
     */
    private float screenWidth;
    private float screenHeight;
    /**
     * Aspect ratio as x:y, set by setRate or setRatio and read by applyRate, applyLandscape and
     * applyPortrait; null selects their fixed layouts.
     */
    private Rate rate;
    private String videoUrl;
    private String owner;
    private LinearLayout seekBarLayout;
    /**
     * setupVideoFull sets it from the caller, and state 2 in changeUIWithState sets it again to
     * whether getDuration() is zero or negative. While it is true, the ticker never posts, and
     * updateProgress, hideResumeButton and the saved-position restore do nothing. The seek row is
     * also hidden.
     */
    private boolean live = true;
    /**
     * Handler message codes; messages -1 and 5 are also sent as bare literals from checkAndPlay
     * and changeUIWithState.
     */
    private final int errorWhat = -2;
    private final int startWhat = 1;
    private final int progressWhat = 2;
    /**
     * Set by onDestroy, which both error cases in the handler call, and cleared only by
     * setupVideoFull; while it is set, togglePlay will not start playback.
     */
    private boolean destroyed = false;
    //弹幕
    private boolean danmakuOn = false;
    private DanmakuView danmakuView;
    private DanmakuContext danmakuContext;
    /**
     * Handed to danmakuView together with danmakuContext in setupVideoFull, while danmakuView.g()
     * returns false.
     */
    private master.flame.danmaku.danmaku.a.a danmakuParser = new master.flame.danmaku.danmaku.a.a() {
        @Override
        protected master.flame.danmaku.danmaku.model.l a() {
            return new master.flame.danmaku.danmaku.model.android.e();
        }
    };
    private IOSSwitchView danmakuSwitch;

    /**
     * Each constructor calls init after super, because init looks up child views by id and wires
     * their listeners.
     */
    public LivePlayerView(Context context) {
        super(context);
        init(context);
    }


    public LivePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public LivePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The handler method is registered by its name as a string, so renaming
        // onVoiceReadStateChanged needs the same change here. onDetachedFromWindow unregisters it.
        EventBus.getDefault().register(this, "onVoiceReadStateChanged", VoiceReadStateEntity.class);
        // The ticker stopped at detach goes on when the view comes back while playing.
        if (isPlaying()) {
            startProgressTicker();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering and removing the ticker keep events and one-second progress messages from
        // reaching a detached view.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(progressTicker);
    }

    /**
     * Pauses only when state is 1; other states are ignored, and nothing here resumes playback
     * later.
     */
    public void onVoiceReadStateChanged(VoiceReadStateEntity entity) {
        if (entity.state == 1) {
            pauseVideo();
        }
    }

    private void init(Context context) {
        //入口初始化，不开启自动横竖屏
        orientationHelper.setEnable(false);
        setIsTouchWiget(false);
        setIsTouchWigetFull(false);
        // Captured once; setRate, applyRate and applyLandscape size the video from these values.
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);

        videoFrame = (FrameLayout) findViewById(R.id.video_frame);
        // Both the frame and the surface use touchListener until setSurfaceViewListener installs
        // another listener.
        videoFrame.setOnTouchListener(touchListener);
        surfaceLayout = (FrameLayout) findViewById(R.id.surface_container);
        surfaceLayout.setOnTouchListener(touchListener);

        failLayout = (RelativeLayout) findViewById(R.id.fail_layout);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_progress_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);

        seekBarLayout = (LinearLayout) findViewById(R.id.ll_seekbar);
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        resumeLayout = (RelativeLayout) findViewById(R.id.video_resume);
        // Only the replay layout and the play button go to this view's onClick; the full screen,
        // back and share buttons are wired by setClickListener.
        resumeLayout.setOnClickListener(this);
        shareButton = (ImageView) findViewById(R.id.video_share);
        backButton = (ImageView) findViewById(R.id.iv_videoback);

        playButton = (ImageView) findViewById(R.id.play_btn);
        playButton.setOnClickListener(this);
        fullScreenButton = (ImageView) findViewById(R.id.viewzoom);
        titleView = (TextView) findViewById(R.id.videotitle);
        playTimeView = (TextView) findViewById(R.id.play_time);
        totalTimeView = (TextView) findViewById(R.id.total_time);

        playSeekBar = (SeekBar) findViewById(R.id.seekbar);
        playSeekBar.setOnSeekBarChangeListener(seekListener);
        playSeekBar.setPressed(true);

        initDanmaku();
    }

    private void initDanmaku() {
        danmakuSwitch = (IOSSwitchView) findViewById(R.id.danmaku_switch);
        danmakuSwitch.setOnToggleListener(new IOSSwitchView.ToggleListener() {
            @Override
            public void onToggle(boolean switchState) {
                // The switch changes only visibility. showDanmaku still depends on danmakuOn, so
                // items keep being added while the overlay is hidden.
                if (switchState) {
                    danmakuView.setVisibility(VISIBLE);
                } else {
                    danmakuView.setVisibility(GONE);
                }
            }
        });

        danmakuView = (DanmakuView) findViewById(R.id.danmuku_view);
        danmakuView.a(true);
        //允许滚动和顶部弹幕重叠。
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, 5); // 滚动弹幕最大显示5行
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);

        danmakuContext = DanmakuContext.a();
        danmakuContext.a(2, 3f)
                .a(false)
                .b(2f)
                .a(1.2f)
                .a(maxLinesPair)
                .b(overlappingEnablePair)
                .a(40);

        // Of the four callback methods, only the no-argument a() has a body, and it calls
        // danmakuView.l().
        danmakuView.setCallback(new master.flame.danmaku.a.c.a() {
            @Override
            public void a() {
                danmakuView.l();
            }

            @Override
            public void a(master.flame.danmaku.danmaku.model.f timer) {

            }

            @Override
            public void a(master.flame.danmaku.danmaku.model.d danmaku) {

            }

            @Override
            public void b() {

            }
        });
    }

    /**
     * 展示弹幕
     *
     * @param content  内容
     * @param withBorder 是否有边框
     */
    public void showDanmaku(String content, boolean withBorder) {
        // Nothing is shown unless the feature is on, the view and context exist and the content is
        // non-empty; a null item from danmakuContext.v.a(1) is also dropped.
        if (danmakuOn && danmakuView != null && danmakuContext != null && !StringUtils.isEmpty(content)) {
            master.flame.danmaku.danmaku.model.d danmaku = danmakuContext.v.a(1);
            if (danmaku != null) {
                danmaku.b = content;
                danmaku.l = 5;
                danmaku.j = getResources().getDimensionPixelSize(R.dimen.DIMEN_14DP);
                danmaku.e = 0xffffffff;
                danmaku.d(danmakuView.getCurrentTime());
                if (withBorder) {
                    danmaku.k = 0xff00ff00; // 边框色
                }
                danmakuView.a(danmaku);
            }
        }
    }

    public void pauseDanmaku() {
        // Acts only when the feature is on and danmakuView.g() returns true; pauseVideo calls it
        // on every pause.
        if (danmakuOn && danmakuView != null && danmakuView.g()) {
            danmakuView.h();
        }
    }

    public void resumeDanmaku() {
        // Needs both danmakuView.g() and danmakuView.j() to return true; resumeVideo calls it
        // after playback restarts.
        if (danmakuOn && danmakuView != null && danmakuView.g() && danmakuView.j()) {
            danmakuView.i();
        }
    }

    public void releaseDanmaku() {
        // Releases the view that setupVideoFull prepared, with the feature on or off. Afterwards
        // danmakuView is null, and the checks in show, pause and resume make those calls do nothing.
        if (danmakuView != null) {
            danmakuView.e();
            danmakuView = null;
        }
    }

    /**
     * 唯一标识
     *
     * @param owner
     */
    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * One listener serves the full screen, back and share buttons; it receives the tapped view, so
     * it can tell them apart by id.
     */
    public void setClickListener(OnClickListener listener) {
        fullScreenButton.setOnClickListener(listener);
        backButton.setOnClickListener(listener);
        shareButton.setOnClickListener(listener);
    }

    /**
     * 开始播放
     */
    public void startPlay() {
        // Goes through checkAndPlay, so an empty URL shows the fail layout instead of opening
        // anything.
        checkAndPlay();
    }

    /* 显示/隐藏 顶部和底部*/
    private void toggleControls() {
        // The bottom bar alone decides. If it is visible, both bars leave; otherwise both enter,
        // even when the top bar is in the other state.
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            hideControls();
        } else {
            showControls();
        }
    }

    private void showControls() {
        ViewUtil.setMarqueeText(titleView);
        ViewUtil.EntryFromButtom(getContext(), bottomLayout);
        ViewUtil.EntryFromTop(getContext(), topLayout);
    }

    private void hideControls() {
        ViewUtil.LeaveFromButtom(getContext(), bottomLayout);
        ViewUtil.LeaveFromTop(getContext(), topLayout);
    }

    private void showTopOnly() {
        ViewUtil.setMarqueeText(titleView);
        ViewUtil.EntryFromTop(getContext(), topLayout);
    }

    private void showBottomOnly() {
        ViewUtil.EntryFromButtom(getContext(), bottomLayout);
    }

    private void hideTopOnly() {
        ViewUtil.LeaveFromTop(getContext(), topLayout);
    }

    private void hideBottomOnly() {
        ViewUtil.LeaveFromButtom(getContext(), bottomLayout);
    }

    public void setupVideo(String strUrl, String title) {
        setupVideoWithLive(strUrl, title, true);
    }

    public void setupVideoWithLive(String strUrl, String title, boolean isLive) {
        setupVideoFull(strUrl, title, isLive, false);
    }

    /**
     * All the setupVideo methods end here. It resets the replay layout, the play icon and the
     * destroyed flag, so togglePlay can start again after an error, and it stores live and the
     * overlay flag. It uses danmakuView without a null check, so it must run before
     * releaseDanmaku.
     */
    public void setupVideoFull(String strUrl, String title, boolean isLive, boolean isDanmakuOn) {
        videoUrl = strUrl;
        resumeLayout.setVisibility(View.GONE);
        setPlayBtnBack(R.drawable.video_paly);
        destroyed = false;
        titleView.setText(title);

        live = isLive;
        danmakuOn = isDanmakuOn;
        setDanmakuVisi(isDanmakuOn);
        // The parser and context are handed to the view only while danmakuView.g() returns false.
        if (!danmakuView.g()) {
            danmakuView.a(danmakuParser, danmakuContext);
        }
    }

    /**
     * The switch shows when the feature is on, and the overlay shows only when the feature is on
     * and the switch is also on. For example, feature on with the switch off leaves the switch
     * visible and the overlay gone.
     */
    private void setDanmakuVisi(boolean isVisi) {
        danmakuSwitch.setVisibility(isVisi ? View.VISIBLE : View.GONE);
        danmakuView.setVisibility(!isVisi || !danmakuSwitch.getSwitchState() ? View.GONE : View.VISIBLE);
    }

    /**
     * Unlike setupVideoFull, this does not hand the parser and context to danmakuView.
     */
    public void setDanmakuOn(boolean isDanmakuOn) {
        danmakuOn = isDanmakuOn;
        setDanmakuVisi(isDanmakuOn);
    }

    private void setPlayBtnBack(int resId) {
        playButton.setImageDrawable(getResources().getDrawable(resId));
    }

    /**
     * 检查视频地址
     */
    private void checkAndPlay() {
        // An empty URL sends message -1. Its handler shows the fail layout and calls onDestroy,
        // which leaves destroyed set.
        if (StringUtils.isEmpty(videoUrl)) {
            handler.sendEmptyMessage(-1);
        } else {
            // startWhat is queued before the network check. When errorWhat follows, the handler
            // runs the two in that order, so the fail layout ends up visible.
            handler.sendEmptyMessage(startWhat);
            checkNetworkAndPlay();
        }
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    private void playVideo() {
        setPlayBtnBack(R.drawable.video_paly);
        openVideo();
    }

    /**
     * Sets the stored URL as the path, calls handleStartBtnClick and then posts the status event
     * with owner.
     */
    private void openVideo() {
        setVideoPath(videoUrl);
        handleStartBtnClick();
        postPlayStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Plays or pauses without restoring the saved position.
            case R.id.play_btn:
                togglePlay(false);
                break;
            case R.id.video_resume:
                // Replay after completion: hide the replay layout, seek to 0, start through the
                // network check, and restart the ticker that message 5 stopped.
                hideResumeButton();
                seekToPosition(0);
                togglePlay(false);
                startProgressTicker();
                break;
        }
    }


    /**
     * If the player is playing, this pauses it. Otherwise it resumes through
     * checkNetworkBeforePlay, unless destroyed is set, in which case the call does nothing. With
     * play true, the resume also restores the saved position for on-demand video.
     */
    public void togglePlay(boolean play) {
        restorePosition = play;
        if (!isPlaying()) {
            if (!destroyed) {
                checkNetworkBeforePlay();
            }
        } else {
            pauseVideo();
        }
    }

    /**
     * Also used by voice-read events, the error message and the Wi-Fi check. It switches the icon
     * to video_pause and pauses the overlay as well.
     */
    public void pauseVideo() {
        setPlayBtnBack(R.drawable.video_pause);
        pausePlayer();
        pauseDanmaku();
    }

    private void pausePlayer() {
        pause();
    }

    private void seekToPosition(int pos) {
        seekTo(pos);
    }

    private void resumeVideo() {
        setPlayBtnBack(R.drawable.video_paly);
        startPlayback();
        resumeDanmaku();
    }

    boolean restorePosition = false;

    /**
     * Starts the player. When togglePlay asked for it and the video is on demand, it jumps to the
     * percentage stored under videoPosition; the default -1 means nothing is stored.
     */
    private void startPlayback() {
        start();
        postPlayStatus();
        if (restorePosition && !live) {
            int progress = XmlUtils.getInstance(getContext()).getKeyIntValue("videoPosition", -1);
            if (progress != -1) {
                // Converts the percentage to a time: a duration of 200000 with a stored 30 gives
                // 200000 * 30 / 100 = 60000.
                int time = getDuration() * progress / 100;
                playSeekBar.setProgress(progress);
                seekTo(time);
                // Loading shows when the buffered percentage is below the target, for example 20
                // buffered against a target of 30.
                if (getBufferedPercentage() < progress) {
                    showLoading();
                } else {
                    hideLoading();
                }
                playSeekBar.setProgress(progress);
            }
        }
    }

    /**
     * Posted on both open and resume, each time with owner and true.
     */
    private void postPlayStatus() {
        EventBus.getDefault().post(new EBVideoPlayStatusEntity(owner, true));
    }

    /**
     * Pauses, which also pauses the overlay, and then seeks back to 0.
     */
    public void resetVideo() {
        pauseVideo();
        seekTo(0);
    }

    private void showControlsAndTime() {
        topLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        if (!live) {
            // Only on-demand video writes a total time; for live video the text is left as it was.
            totalTimeView.setText(" / " + CTUtils.stringForTime(getDuration()));
        }
    }

    public void setOnStateChangeListener(TvExoplayerView.StateChangeListener onStateChangeListener) {
        stateChangeListener = onStateChangeListener;
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置ratio
     *
     * @param rate
     * @param defaultRate
     */
    public void setRateOrDefault(Rate rate, Rate defaultRate) {
        setRate(rate != null ? rate : defaultRate);
    }

    /**
     * 设置ratio
     *
     * @param rate
     */
    public void setRate(Rate rate) {
        // A non-null rate with both parts non-zero sizes the surface and the frame to the screen
        // width and a height of screenWidth * y / x; for 16:9 on a width of 1080 that is 607. A
        // rate with a zero part is stored but changes no layout.
        if (rate != null) {
            this.rate = rate;
            int x = rate.getX();
            int y = rate.getY();
            if (x != 0 && y != 0) {
                ViewGroup.LayoutParams params = surfaceLayout.getLayoutParams();
                params.width = (int) screenWidth;
                params.height = (int) (screenWidth * ((float) y / (float) x));
                surfaceLayout.setLayoutParams(params);


                params = videoFrame.getLayoutParams();
                params.width = (int) screenWidth;
                params.height = (int) (screenWidth * ((float) y / (float) x));
                videoFrame.setLayoutParams(params);

                // The view itself takes full width and wraps its content, so its height follows
                // the frame.
                params = getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParams(params);
            }
        } else {
            // A null rate clears the stored one and falls back to a full-width frame 200dp high.
            this.rate = null;
            ViewGroup.LayoutParams lp = videoFrame.getLayoutParams();
            lp.height = getResources().getDimensionPixelSize(R.dimen.DIMEN_200DP);
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoFrame.setLayoutParams(lp);
        }
    }


    /**
     * In landscape the surface height is screenWidth and its width is screenWidth * x / y, so 16:9
     * on 1080 gives 1920 by 1080, centred in a full-width frame of the same height. Portrait
     * repeats the setRate sizes. It does nothing without a rate or with a zero part, and it casts
     * the surface params to FrameLayout.LayoutParams.
     */
    public void applyRate(boolean isLand) {
        if (rate != null) {
            int x = this.rate.getX();
            int y = this.rate.getY();
            if (x != 0 && y != 0) {
                ViewGroup.LayoutParams params = videoFrame.getLayoutParams();
                FrameLayout.LayoutParams paramsSuface = (FrameLayout.LayoutParams) surfaceLayout.getLayoutParams();
                if (isLand) {
                    paramsSuface.width = (int) (screenWidth * ((float) x / (float) y));
                    paramsSuface.height = (int) screenWidth;
                    paramsSuface.gravity = Gravity.CENTER;
                    surfaceLayout.setLayoutParams(paramsSuface);

                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = (int) screenWidth;
                    videoFrame.setLayoutParams(params);
                } else {
                    paramsSuface.width = (int) screenWidth;
                    paramsSuface.height = (int) (screenWidth * ((float) y / (float) x));
                    paramsSuface.gravity = Gravity.CENTER;
                    surfaceLayout.setLayoutParams(paramsSuface);

                    params.width = (int) screenWidth;
                    params.height = (int) (screenWidth * ((float) y / (float) x));
                    videoFrame.setLayoutParams(params);
                }
            }
        }
    }


    private void startProgressTicker() {
        // A chain still running from an earlier video or replay is removed first, so only one
        // chain ticks, and none once the new video is live.
        handler.removeCallbacks(progressTicker);
        if (!live) {
            handler.postDelayed(progressTicker, 1000);
        }
    }

    /**
     * Removes the chain only when live is false; startProgressTicker likewise posts only in that
     * case.
     */
    private void stopProgressTicker() {
        if (!live) {
            handler.removeCallbacks(progressTicker);
        }
    }

    /**
     * Runs on each ticker message. Progress is a whole percent: position 45000 of duration 180000
     * gives 45000 * 100 / 180000 = 25. The division needs a positive duration, which is what state
     * 2 requires for live to become false.
     */
    private void updateProgress() {
        if (!live) {
            if (getCurrentPosition() > 0) {
                playTimeView.setText(CTUtils.stringForTime(getCurrentPosition()));
                int progress = (getCurrentPosition() * 100) / getDuration();
                playSeekBar.setProgress(progress);
                playSeekBar.setSecondaryProgress(getBufferedPercentage());
                // Within the last 100 of the duration, the time and the bar go back to zero
                // instead of staying at the end.
                if (getCurrentPosition() > getDuration() - 100) {
                    playTimeView.setText("00:00");
                    playSeekBar.setProgress(0);
                }
            } else {
                // A position of zero or less also shows 00:00 with an empty bar.
                playTimeView.setText("00:00");
                playSeekBar.setProgress(0);
            }
        }
    }

    private void hideResumeButton() {
        // For live video the replay layout stays visible.
        if (!live) {
            resumeLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void updateSeekBarLayout() {
        if (!live) {
            seekBarLayout.setVisibility(View.VISIBLE);
        } else {
            seekBarLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Ticker updates also reach onProgressChanged, with fromUser false, and there they only hide
     * the loading layout.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // A user drag to 50 on a duration of 120000 seeks to 60000, and shows loading if
                // less than 50 percent is buffered.
                int time = getDuration() * progress / 100;
                seekBar.setProgress(progress);
                seekTo(time);
                if (getBufferedPercentage() < progress) {
                    showLoading();
                } else {
                    hideLoading();
                }
            } else {
                hideLoading();
            }
        }
    };


    /**
     * Used by checkAndPlay for a fresh open. No network sends errorWhat. Off Wi-Fi, a dialog asks
     * first: confirm runs playVideo and cancel only dismisses. On Wi-Fi it plays at once.
     */
    private void checkNetworkAndPlay() {
        if (!AppUtil.isNetworkAvailable(getContext())) {
            handler.sendEmptyMessage(errorWhat);
        } else {
            if (!AppUtil.isWifi(getContext())) {
                DialogUtils.showIsWifi(getContext(), getContext().getString(R.string.ts), getContext().getString(R.string.ts_wifi), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        playVideo();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            } else {
                playVideo();
            }
        }
    }

    /**
     * Acts only while playing. Losing the network sends errorWhat. On a non-Wi-Fi network it
     * pauses and asks, then resumes on confirm or hides the loading layout on cancel.
     */
    public void checkNetworkOnPlaying() {
        if (isPlaying() && !AppUtil.isNetworkAvailable(getContext())) {
            handler.sendEmptyMessage(errorWhat);
        } else {
            if (isPlaying() && !AppUtil.isWifi(getContext())) {
                pauseVideo();
                DialogUtils.showIsWifi(getContext(), getContext().getString(R.string.ts), getContext().getString(R.string.ts_wifi),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                resumeVideo();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                hideLoadingFully();
                            }
                        });
            }
        }
    }

    /**
     * Makes the same checks as checkNetworkAndPlay, but confirming leads to resumeVideo, so the
     * opened player is started again rather than reopened.
     */
    public void checkNetworkBeforePlay() {
        if (!AppUtil.isNetworkAvailable(getContext())) {
            handler.sendEmptyMessage(errorWhat);
        } else {
            if (!AppUtil.isWifi(getContext())) {
                DialogUtils.showIsWifi(getContext(), getContext().getString(R.string.ts), getContext().getString(R.string.ts_wifi), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        resumeVideo();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            } else {
                resumeVideo();
            }
        }
    }


    /**
     * Reads the base class state; 0 counts as idle here.
     */
    public boolean isIdle() {
        return mCurrentState == 0;
    }

    /**
     * Stores the ratio without changing the layout; the next applyRate, applyLandscape or
     * applyPortrait uses it.
     */
    public void setRatio(Rate rate) {
        this.rate = rate;
    }

    public void setVideoBackIcon(int resId) {
        backButton.setImageResource(resId);
    }

    public void setVideoBackVisibility(int visibility) {
        backButton.setVisibility(visibility);
    }

    public void setVideoShareVisibility(int visibility) {
        shareButton.setVisibility(visibility);
    }

    public void hideTopLayout() {
        topLayout.setVisibility(View.GONE);
    }

    public void showTopLayout() {
        topLayout.setVisibility(View.VISIBLE);
    }

    public void showBottomLayout() {
        bottomLayout.setVisibility(View.VISIBLE);
    }

    public void hideBottomLayout() {
        bottomLayout.setVisibility(View.GONE);
    }

    public void hideLoadingFully() {
        loadingLayout.setVisibility(View.GONE);
    }


    /**
     * Replaces the listeners on the surface container, the frame and the overlay, so taps on the
     * frame no longer toggle the bars through touchListener. danmakuView must not have been
     * released.
     */
    public void setSurfaceViewListener(View.OnTouchListener listener) {
        surfaceContainer.setOnTouchListener(listener);
        videoFrame.setOnTouchListener(listener);
        danmakuView.setOnTouchListener(listener);
    }

    public void setSurfaceViewBackground(String url) {
        AppImageUtils.setImageForView(surfaceContainer, url, ImageOptionsUtils.getNoDiskCacheOption());
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Toggles the bars on finger up unless the replay layout is showing. It returns true for every
     * event, so the touched view consumes the whole gesture.
     */
    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (resumeLayout.getVisibility() != View.VISIBLE) {
                        toggleControls();
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * Does nothing while the replay or fail layout is visible. The top bar decides the direction:
     * if it is gone, the requested bars enter, otherwise they leave. With top false and bottom
     * true, only the bottom bar moves.
     */
    public void updateBarsVisibility(boolean top, boolean bottom) {
        if (resumeLayout.getVisibility() == View.VISIBLE || failLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (topLayout.getVisibility() == View.GONE) {
            if (top) {
                showTopOnly();
            }
            if (bottom) {
                showBottomOnly();
            }
        } else {
            if (top) {
                hideTopOnly();
            }
            if (bottom) {
                hideBottomOnly();
            }
        }
    }

    @Override
    public void resetProgressAndTime() {
        playSeekBar.setProgress(0);
        playTimeView.setText("00:00");
    }

    public void setVideoStatusVisi(int visi) {
        findViewById(R.id.video_status).setVisibility(visi);
    }

    /**
     * Shows the view-count row on every call and sets the icon text, its colour, and the count as
     * plain text.
     */
    public void setPvCount(int count) {
        findViewById(R.id.pv_layout).setVisibility(View.VISIBLE);
        TextView pv_icon = (TextView) findViewById(R.id.pv_icon);
        BgTool.setTextColorAndIcon(getContext(), pv_icon, R.string.text_icon_percon, R.color.color_ffffff, true);
        TextView pv_count = (TextView) findViewById(R.id.pv_count);
        pv_count.setText(count + "");
    }

    /**
     * 横向播放
     */
    public void applyLandscape() {
        // Without a rate the frame swaps the captured screen sizes, taking screenHeight as its
        // width and screenWidth as its height.
        if (rate != null) {
            applyRate(true);
        } else {
            ViewGroup.LayoutParams lp = videoFrame.getLayoutParams();
            lp.width = (int) screenHeight;
            lp.height = (int) screenWidth;
            videoFrame.setLayoutParams(lp);
        }
    }


    /**
     * 竖向播放
     */
    public void applyPortrait() {
        if (rate != null) {
            applyRate(false);
        } else {
            // Without a rate this replaces the frame params with new LinearLayout params, full
            // width and 200dp high.
            videoFrame.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.DIMEN_200DP)));
        }
    }

    /**
     * 全屏
     */
    @Override
    public void changeToFullScreen() {
        // Fills the parent in both directions; changeToNormalScreen restores the size from the
        // inherited originViewWidth and originViewHeight.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(layoutParams);
    }

    /**
     * 恢复
     */
    @Override
    public void changeToNormalScreen() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = originViewWidth;
        layoutParams.height = originViewHeight;
        setLayoutParams(layoutParams);
    }

    @Override
    protected void changeUIWithState(int currentState) {
        super.changeUIWithState(currentState);
        switch (currentState) {
            case 1:
                showLoading();
                break;
            case 2:
                surfaceContainer.setVisibility(VISIBLE);
                live = getDuration() <= 0;
                updateSeekBarLayout();
                startProgressTicker();
                showControlsAndTime();
                break;
            case 3:
                hideLoading();
                break;
            case 5:
                handler.sendEmptyMessage(5);
                break;
            case -1:
                handler.sendEmptyMessage(-1);
                surfaceContainer.setVisibility(GONE);
                break;
        }
    }

    @Override
    protected void surfaceContainerClick() {

    }

    @Override
    protected int getPlayBtnId() {
        return R.id.play_btn;
    }

    @Override
    protected int getBackBtnId() {
        return R.id.iv_videoback;
    }

    @Override
    protected int getFullScreenBtnId() {
        return R.id.viewzoom;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_player_view_layout;
    }

    @Override
    protected int getSurfaceContainerId() {
        return R.id.surface_container;
    }

    @Override
    protected int getAllowPlayState() {
        return 0;
    }

    @Override
    protected void setBufferProgress(int bufferProgress) {

    }

    @Override
    protected void showDisallowDialog() {

    }

    /**
     * Bound to the looper of the thread that builds the view. startWhat clears the replay and fail
     * layouts, progressWhat updates the bar, errorWhat and -1 put the view into the failed state,
     * and 5 handles completion.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case startWhat:
                    if (resumeLayout.getVisibility() == View.VISIBLE) {
                        hideResumeButton();
                    }
                    failLayout.setVisibility(View.INVISIBLE);
                    break;
                case progressWhat:
                    updateProgress();
                    break;
                // No network: a toast, the fail layout and a pause, then onDestroy sets destroyed,
                // so play taps do nothing until setupVideoFull runs again. Both bars and loading
                // are hidden before the listener hears onError.
                case errorWhat:
                    ToastUtils.show(getContext(), getContext().getString(R.string.nonet));
                    failLayout.setVisibility(View.VISIBLE);
                    pauseVideo();
                    onDestroy();
                    hideBottomLayout();
                    hideTopLayout();
                    hideLoading();
                    if (stateChangeListener != null) {
                        stateChangeListener.onError();
                    }
                    break;
                // Error or empty URL: the listener is notified first, the ticker stops and
                // destroyed is set, then the fail layout shows. The top bar is left as it is, and
                // the player is not paused here.
                case -1:
                    if (stateChangeListener != null) {
                        stateChangeListener.onError();
                    }
                    stopProgressTicker();
                    onDestroy();
                    failLayout.setVisibility(View.VISIBLE);
                    hideBottomLayout();
                    hideLoading();
                    break;
                // Completion: the ticker stops and the replay layout shows; a click on it restarts
                // from 0 in onClick. The icon switches to video_pause and the bar and time are
                // zeroed before onCompletion.
                case 5:
                    ActivityUtils.getIntegarl(getContext(), "SYS_READ");
                    stopProgressTicker();
                    resumeLayout.setVisibility(View.VISIBLE);
                    setPlayBtnBack(R.drawable.video_pause);
                    resetProgressAndTime();
                    if (stateChangeListener != null) {
                        stateChangeListener.onCompletion();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends a progress message and reschedules itself one second later, so it keeps ticking until
     * removeCallbacks takes it off. startProgressTicker removes any earlier chain first.
     */
    private Runnable progressTicker = new Runnable() {
        public void run() {
            handler.sendEmptyMessage(progressWhat);
            handler.postDelayed(this, 1000);
        }
    };
}
