/*
 * Shows one remote participant's video inside a frame that init builds and hands to BaseScreen.
 * openVideo registers a renderer for the surface with VideoRenderManager and asks MultiAVMP to
 * receive that user's video into it, which moves state from STATE_NONE to STATE_START; the render
 * notify then reaches loadFinishUi, which calls loadVideoFinish. pauseVideo and restartVideo
 * switch receiving between STATE_START and STATE_PAUSE. closeVideoInViewDestory pauses the
 * renderer and keeps the ids, so a later openVideo resumes it. closeVideo removes the stream and
 * renderer, clears the ids and returns to STATE_NONE.
 */
package com.drabefen.fastmeeting.ui.block;

import android.content.Context;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.function.HstFile;
import com.drabefen.fastmeeting.nativeClass.JniType;
import com.drabefen.fastmeeting.nativeClass.MultiAVMP;
import com.drabefen.fastmeeting.nativeClass.VideoRenderManager;
import com.drabefen.fastmeeting.nativeClass.VideoRenderNotify;
import com.drabefen.fastmeeting.util.LogUtil;
import com.drabefen.fastmeeting.util.RoomUserInfoListManager;

public class RemoteScreen extends BaseScreen {
    /**
     * True from openVideo until either close method runs; render notifies that arrive while it is
     * false are ignored.
     */
    private boolean startRecevieCall;
    private int resIdBg = R.drawable.meeting_bg;
    /**
     * Set by the first matching render notify, so loadVideoFinish runs once per open; both close
     * methods clear it so the next open can finish again.
     */
    private boolean loadFinish;
    /**
     * Identity string of the surface view, prefixed to the surface callback logs so the logs of
     * several screens can be told apart.
     */
    private String objectString;
    private HstFile crashFile = new HstFile();


    public RemoteScreen(Context context) {
        super(context);
        init();
    }

    public static int STATE_NONE = 0;
    public static int STATE_START = 1;
    public static int STATE_PAUSE = 2;

    /**
     * Stream life cycle: NONE has no renderer, START is receiving, and PAUSE has a renderer whose
     * stream or drawing is paused. openVideo, pauseOrRestart, restartVideo and the close methods
     * move it.
     */
    private int state = STATE_NONE;
    /**
     * True after pauseReder; it makes restartVideo resume the renderer and restart receiving,
     * instead of only unpausing the stream.
     */
    private boolean isPauseRender = false;


    public void init() {
        openVideo = true;
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundResource(resIdBg);

        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.setVisibility(View.GONE);
        objectString = surfaceView.toString();
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                LogUtil.d("RemoteScreen ",objectString + "remote surfaceCreated");
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                LogUtil.d("RemoteScreen ", objectString + "remote surfaceChanged");
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                LogUtil.d("RemoteScreen ", objectString + "remote surfaceDestroyed");
            }
        });

        TextView infoTextView = new TextView(context);
        infoTextView.setTextColor(context.getResources().getColor(R.color.username));
        infoTextView.setGravity(Gravity.LEFT);
        infoTextView.setVisibility(View.GONE);

        ImageView functionImageView = new ImageView(context);
        functionImageView
                .setBackgroundResource(R.drawable.btn_switchvideo_selector);
        functionImageView.setImageResource(R.drawable.video_close);
        functionImageView.setScaleType(ScaleType.FIT_XY);
        FrameLayout.LayoutParams ivParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        ivParams.gravity = Gravity.RIGHT | Gravity.TOP;
        functionImageView.setLayoutParams(ivParams);
        functionImageView.setVisibility(View.GONE);

        ProgressBar progerssBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleSmall);
        FrameLayout.LayoutParams proLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        proLayoutParams.gravity = Gravity.CENTER;
        progerssBar.setLayoutParams(proLayoutParams);
        progerssBar.setVisibility(View.GONE);

        // Added first and with zero width and height, so the text, button and progress bar are
        // drawn above it.
        frameLayout.addView(surfaceView, 0, 0);
        frameLayout.addView(infoTextView);
        frameLayout.addView(functionImageView);
        frameLayout.addView(progerssBar);

        initBaseUI(frameLayout, surfaceView, functionImageView, infoTextView,
                progerssBar);
    }

    @Override
    public void openVideo(final long userId, final byte bMediaId) {
        // A userId of 0 or less does nothing at all; closeVideo sets userId to 0 when the screen
        // is emptied.
        if (userId>0) {
            this.mediaId = bMediaId;
            this.userId = userId;
            openVideo = true;
            startRecevieCall = true;
            surfaceView.setVisibility(View.VISIBLE);
            functionImageView.setVisibility(View.VISIBLE);
            infoTextView.setVisibility(View.VISIBLE);
            setInfo(RoomUserInfoListManager.getInstance().getRoomUserInfoById(userId));
            // Only STATE_NONE creates a renderer and starts receiving. STATE_PAUSE resumes through
            // restartVideo, and STATE_START, meaning the screen is opened again, only refreshes
            // the views and the user info.
            if (state == STATE_NONE) {
                progerssBar.setVisibility(View.VISIBLE);
                VideoRenderNotify notify = new VideoRenderNotify() {
                    @Override
                    public void OnVideoRenderNotify(final long userID, final long renderID) {
                        // Notifies after the first one, and any that arrive after a close, are
                        // dropped by this guard.
                        if ((!loadFinish) && startRecevieCall) {
                            loadFinishUi(userID, renderID);
                        }
                    }
                };
                // The returned render id is the key that StartRecvMedia, PauseRender,
                // RemoveRemoteRender and loadFinishUi all use.
                this.rederId = VideoRenderManager.getInstance().AddRemoteRender(userId, bMediaId, surfaceView, notify);
                MultiAVMP.getInstance().StartRecvMedia(userId, JniType.MULTIAV_MEDIATYPE_VIDEO, mediaId, rederId);
                state = STATE_START;
            } else if(state==STATE_PAUSE){
                restartVideo();
            }
        }
    }

    @Override
    public void closeVideo() {
        // Stream and renderer are torn down only while open, and a renderer that
        // closeVideoInViewDestory left paused is removed too. The views and ids are always reset,
        // so a repeated call only repeats the reset.
        if (openVideo) {
            MultiAVMP.getInstance().StopRecvMedia(userId, JniType.MULTIAV_MEDIATYPE_VIDEO, mediaId);
            VideoRenderManager.getInstance().RemoveRemoteRender(rederId);

            openVideo = false;
        } else if (rederId != 0) {
            VideoRenderManager.getInstance().RemoveRemoteRender(rederId);
        }
        startRecevieCall = false;
        surfaceView.setVisibility(View.GONE);
        functionImageView.setVisibility(View.GONE);
        infoTextView.setVisibility(View.GONE);
        progerssBar.setVisibility(View.GONE);
        state = STATE_NONE;

        loadFinish = false;
        userId = 0;
        rederId = 0;
        mediaId = 0;
    }

    public void closeVideoInViewDestory() {
        // Unlike closeVideo, the renderer is paused rather than removed, and userId, mediaId and
        // rederId are kept so that the next openVideo resumes them through restartVideo.
        if (openVideo) {
            pauseReder();
            MultiAVMP.getInstance().StopRecvMedia(userId, JniType.MULTIAV_MEDIATYPE_VIDEO, mediaId);

            openVideo = false;
            if (state == STATE_START) {
                state = STATE_PAUSE;
            }
        }
        startRecevieCall = false;
        surfaceView.setVisibility(View.GONE);
        functionImageView.setVisibility(View.GONE);
        infoTextView.setVisibility(View.GONE);
        progerssBar.setVisibility(View.GONE);
        loadFinish = false;
    }


    @Override
    public void functionSwitch() {
        closeVideo();
    }

    public void pauseVideo() {
        this.pauseOrRestart(true);
    }

    public void restartVideo() {
        // After pauseReder the renderer itself is stopped, so it is resumed and receiving is
        // restarted with the kept ids.
        if (isPauseRender) {
            this.startReder();
            MultiAVMP.getInstance().StartRecvMedia(userId, JniType.MULTIAV_MEDIATYPE_VIDEO, mediaId, rederId);
            state = STATE_START;
        } else {
            // Here only the stream was paused, by pauseVideo, so it is unpaused; this does nothing
            // unless state is STATE_PAUSE.
            this.pauseOrRestart(false);
        }
    }

    /**
     * Allows only START to PAUSE when pause is true and PAUSE to START when it is false. For
     * example, pauseVideo in STATE_NONE or STATE_PAUSE sends nothing and leaves state unchanged.
     */
    private void pauseOrRestart(boolean pause) {
        boolean isLeagal = true;
        if (pause) {
            if (state!=STATE_START) {
                isLeagal = false;
            }
        } else {
            if (state != STATE_PAUSE) {
                isLeagal = false;
            }
        }

        if (isLeagal) {
            MultiAVMP.getInstance().PauseRecvMedia(userId, JniType.MULTIAV_MEDIATYPE_VIDEO, mediaId, pause);
            state = pause ? STATE_PAUSE : STATE_START;
        }
    }

    public void loadFinishUi(long userID, long renderID) {
        // Both ids must match the current open. A late notify from a renderer that closeVideo
        // removed carries an old id, since rederId is now 0 or a new one, so it cannot finish the
        // new load.
        if ((userID == userId) && (renderID == rederId)) {
            loadFinish = true;
            loadVideoFinish();
        }
    }

    /**
     * Stops drawing only; closeVideoInViewDestory stops receiving with a separate call.
     */
    public void pauseReder() {
        VideoRenderManager.getInstance().PauseRender(rederId, true);
        isPauseRender = true;
    }

    public void startReder() {
        VideoRenderManager.getInstance().PauseRender(rederId, false);
        isPauseRender = false;
    }

    public void startIncreateView() {

    }

    public void pauserInRemoveView() {

    }
}
