/*
 * A button that toggles one video channel of a room user. initText opens or closes that channel in
 * the current MainMeetingActivity's videoScreenView and relabels the button with the opposite
 * action plus the channel name. The four-argument constructor applies the given initial state
 * right away, and each onClick flips the state and applies it again.
 */
package com.drabefen.fastmeeting.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.nativeAdaptor.RoomUserInfo;

public class CamerSwitchButton extends Button implements View.OnClickListener {
    public boolean isCamerOpened = false;
    public String camerName;
    public int usrID;
    public int camerID;
    public RoomUserInfo userinfo;
    public int index;
    private Context mContext;

    /**
     * Only its index field is written, in onClick.
     */
    private DataCommandContact data = new DataCommandContact();

    /**
     * Leaves userinfo unset, so setUserInfo has to be called before any click reaches initText.
     */
    public CamerSwitchButton(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Calls initText, so building the button immediately opens or closes the channel to match
     * isCamerOpened.
     */
    public CamerSwitchButton(Context context, RoomUserInfo userinfo, int index, boolean isCamerOpened) {
        super(context);
        this.userinfo = userinfo;
        this.index = index;
        this.isCamerOpened = isCamerOpened;
        this.mContext = context;
        initText();
    }

    @Override
    public void onClick(View v) {
        data.index = index;

        isCamerOpened = !isCamerOpened;
        initText();
    }

    private void initText() {
        // The channel is looked up by index cast to a byte. When the channel is open, the label
        // shows the close text, so it always names the action the next click will perform.
        if (isCamerOpened) {
            MainMeetingActivity.instance.videoScreenView.openUserViedo(userinfo.dwUserID,
                    userinfo.vclmgr.getChannel((byte) index).bID);
            String strClose = mContext.getString(R.string.select_video_close);

            this.setText(strClose + " " + userinfo.vclmgr.getChannel((byte) index).strName);

        } else {
            MainMeetingActivity.instance.videoScreenView.closeVideo(userinfo.dwUserID,
                    userinfo.vclmgr.getChannel((byte) index).bID);
            String strOpen = mContext.getString(R.string.select_video_open);
            this.setText(strOpen + " " + userinfo.vclmgr.getChannel((byte) index).strName);

        }
    }

    /**
     * Neither setter refreshes the video or the label. The new values take effect on the next
     * click.
     */
    public void setUserInfo(RoomUserInfo userinfo) {
        this.userinfo = userinfo;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
