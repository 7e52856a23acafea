/*
 * Small popup, shown at the right edge below an anchor, that offers to open or close one room
 * user's video. The caller sets the user with setRoomUserInfo before showPopView. initMoreUI then
 * stores whether that user's video is open in videoState and picks the open or close look. A click
 * on the row runs dealWithVideo, which checks permission through isLegale and isLocalChairOrMain.
 * dealMore then toggles a single channel using videoState, or opens a channel chooser when the
 * user has several channels.
 */
package com.drabefen.fastmeeting.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.function.ConfigEntity;
import com.drabefen.fastmeeting.function.ConfigService;
import com.drabefen.fastmeeting.nativeAdaptor.RoomUserInfo;
import com.drabefen.fastmeeting.nativeAdaptor.VideoChannel;
import com.drabefen.fastmeeting.ui.MainMeetingActivity;
import com.drabefen.fastmeeting.util.ToastUtils;

public class MorePopWindow extends BasePopWindow implements View.OnClickListener {

    private View popView;
    private LinearLayout lineMore;
    private ImageView videoImageView;
    private TextView msgTexView;
    private RoomUserInfo roomUserInfo;
    /**
     * Whether the chosen user's video was open when the popup was last prepared; dealMore closes
     * the video when true and opens it when false.
     */
    private boolean videoState;

    public MorePopWindow(Activity activity) {
        super(activity);
    }

    @Override
    public PopupWindow initPop() {

        popView = getActivity().getLayoutInflater().inflate(R.layout.attend_pop_more, null);
        lineMore = (LinearLayout) popView.findViewById(R.id.line_more);
        videoImageView = (ImageView) popView.findViewById(R.id.iv_more_video);
        msgTexView = (TextView) popView.findViewById(R.id.tv_more_msg);

        lineMore.setOnClickListener(this);

        PopupWindow popupWindow = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.menuPopStyle);
        return popupWindow;
    }

    @Override
    public void showPopView(View view) {

        // roomUserInfo must be set beforehand, because initMoreUI dereferences it.
        initMoreUI(roomUserInfo);

        int xy[] = new int[2];
        view.getLocationOnScreen(xy);
        int y = xy[1];

        // The popup's top is the anchor's bottom on screen: an anchor at y 100 that is 48 high
        // puts the popup at 148, flush with the right edge.
        y = y + view.getHeight();

        getPopupWindow().showAtLocation(popView, Gravity.RIGHT | Gravity.TOP,
                0, y);
    }

    public RoomUserInfo getRoomUserInfo() {
        return roomUserInfo;
    }

    public void setRoomUserInfo(RoomUserInfo roomUserInfo) {
        this.roomUserInfo = roomUserInfo;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.line_more:
                dealWithVideo(roomUserInfo);
                // The popup is dismissed after handling, whatever the outcome.
                dismissPop();
                break;
        }
    }

    /**
     * 处理视频的更多功能
     */
    public void dealVideo(boolean isExistOpen) {

        // true gives the close look and false the open look; setPopState uses the opposite meaning
        // for its flag.
        if (isExistOpen) {
            popView.setBackgroundColor(getActivity().getResources().getColor(R.color.video_more_close));
            videoImageView.setImageResource(R.drawable.attend_more_more_close);
            msgTexView.setText(R.string.video_close);
        } else {
            popView.setBackgroundColor(getActivity().getResources().getColor(R.color.video_more_open));
            videoImageView.setImageResource(R.drawable.attend_more_more_open);
            msgTexView.setText(R.string.video_open);
        }
    }

    /**
     * 处理视频
     */
    public void dealWithVideo(RoomUserInfo roomUserInfo) {
        // Exceptions are swallowed, so a failed check or toggle ends silently.
        try {
            if (isLegale(roomUserInfo)) {
                // Only channel 0 is handled, since the loop breaks after the first pass; a user
                // with no channels gets nothing.
                for (int i = 0; i < roomUserInfo.vclmgr.getChannelCount(); i++) {
                    VideoChannel vc = roomUserInfo.vclmgr.getChannel((byte) i);
                    // When the local user passes isLocalChairOrMain, a group state of 2 shows a
                    // notice and stops, and a target with listener right is left alone. Other
                    // local users go straight to dealMore.
                    if (isLocalChairOrMain()) {
                        if (roomUserInfo.bGroupState == 2) {

                            ToastUtils.shortToast(getActivity(), R.string.userl_title_algroup);
                        } else if (roomUserInfo.bUserRight != RoomUserInfo.USERRIGHT_LISTENER) {
                            dealMore(roomUserInfo, vc);
                        }
                    } else {
                        dealMore(roomUserInfo, vc);
                    }
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 检验是否合法
     */
    public boolean isLegale(RoomUserInfo roomUserInfo) {
        ConfigEntity configEntity = MainMeetingActivity.instance.configEntity;
        if (configEntity == null) {
            configEntity = ConfigService.getConfigEntityInstance();
        }
        boolean isLegale = false;
        RoomUserInfo localUserInfo = MainMeetingActivity.instance.localUserInfo;
        // Returns false after a notice when the target is the local user and speech mode is off.
        // Otherwise it is true when the target has any channel or is another user.
        if (!configEntity.serverLoginMode || roomUserInfo != null) {
            if (roomUserInfo.dwUserID == localUserInfo.dwUserID
                    && !MainMeetingActivity.instance.speechModel) {
                Toast.makeText(getActivity(),
                        R.string.userl_title_lsLocalVideo, Toast.LENGTH_SHORT).show();
            } else if (roomUserInfo.vclmgr.getChannelCount() > 0
                    || roomUserInfo.dwUserID != localUserInfo.dwUserID) {
                isLegale = true;
            }
        }
        return isLegale;
    }

    /**
     * 处理更多
     */
    public void dealMore(RoomUserInfo roomUserInfo, VideoChannel vc) {
        // A single channel is toggled directly; with two or more, a channel chooser popup is shown
        // instead.
        if (roomUserInfo.vclmgr.getChannelCount() == 1) {
            if (videoState) {
                MainMeetingActivity.instance.videoScreenView.closeVideo(roomUserInfo.dwUserID, vc.bID);

            } else {
                MainMeetingActivity.instance.videoScreenView.openUserViedo(roomUserInfo.dwUserID, vc.bID);
            }
        } else {
            new VideoChannelPopWindow().initPopupWindow(roomUserInfo);
        }
    }

    /**
     * 判断是否是主席或者主讲人
     */
    public boolean isLocalChairOrMain() {

        RoomUserInfo localUserInfo = MainMeetingActivity.instance.localUserInfo;

        // True when the local user's right is USERRIGHT_CHAIR or USERRIGHT_ATTENDER.
        return localUserInfo.bUserRight == RoomUserInfo.USERRIGHT_CHAIR
                || localUserInfo.bUserRight == RoomUserInfo.USERRIGHT_ATTENDER;
    }

    /**
     * 初始化ＵＩ
     */
    public void initMoreUI(RoomUserInfo roomUserInfo) {
        // Example: two channels always show open, since the chooser decides; one channel with its
        // video open shows close, and one with its video shut shows open.
        videoState = MainMeetingActivity.instance.videoScreenView.isOpenVideo(roomUserInfo.dwUserID);
        boolean showOpen = false;
        if (roomUserInfo.vclmgr.getChannelCount() > 1) {
            showOpen = true;
        } else {
            if (!videoState) {
                showOpen = true;
            } else {
                showOpen = false;
            }
        }
        setPopState(showOpen);
    }

    /**
     * 根据条件设置界面显示
     */
    public void setPopState(boolean showOpen) {
        if (showOpen) {
            popView.setBackgroundColor(getActivity().getResources().getColor(R.color.video_more_open));
            videoImageView.setImageResource(R.drawable.attend_more_more_open);
            msgTexView.setText(R.string.video_open);
        } else {
            popView.setBackgroundColor(getActivity().getResources().getColor(R.color.video_more_close));
            videoImageView.setImageResource(R.drawable.attend_more_more_close);
            msgTexView.setText(R.string.video_close);
        }
    }

    /**
     * 是否显示成“开启”
     */
    public boolean isShowOpen(RoomUserInfo roomUserInfo) {
        // Refreshes videoState from the screen view, as initMoreUI does.
        videoState = MainMeetingActivity.instance.videoScreenView.isOpenVideo(roomUserInfo.dwUserID);
        return false;
    }
}
