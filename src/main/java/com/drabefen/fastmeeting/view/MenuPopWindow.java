/*
 * Left-side menu popup for the meeting screen. initPop inflates the layout and builds a
 * full-height window whose width comes from HstInstance. showPopView refreshes the meeting details
 * and then shows the window at the left edge. onClick routes the three rows to meeting info,
 * settings or the exit dialog.
 */
package com.drabefen.fastmeeting.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.model.HstInstance;
import com.drabefen.fastmeeting.model.MeetingModel;
import com.drabefen.fastmeeting.ui.MainMeetingActivity;
import com.drabefen.fastmeeting.ui.MainTopRightSetting;
import com.drabefen.fastmeeting.ui.MeetInfoActivity;

/**
 * 自定义的用户操作的PopWindow
 *
 */
public class MenuPopWindow extends BasePopWindow implements View.OnClickListener {

    private View popView;
    private RelativeLayout infoLayout;
    private TextView titleTextView;
    private TextView nameTextView;
    private TextView roleTextView;

    public MenuPopWindow(Activity activity) {
        super(activity);
    }

    @Override
    public PopupWindow initPop() {

        // The views are looked up once here and reused by refreshData on every show.
        popView = getActivity().getLayoutInflater().inflate(R.layout.main_pop_menu, null);

        popView.findViewById(R.id.layout_info).setOnClickListener(this);
        popView.findViewById(R.id.layout_setting).setOnClickListener(this);
        popView.findViewById(R.id.layout_exit).setOnClickListener(this);

        infoLayout = (RelativeLayout) popView.findViewById(R.id.layout_info);

        titleTextView = (TextView) popView.findViewById(R.id.tv_title);
        nameTextView = (TextView) popView.findViewById(R.id.tv_name);
        roleTextView = (TextView) popView.findViewById(R.id.tv_role);

        int popWidth = HstInstance.getInstace().getPopMenuWidth();

        PopupWindow popupWindow = new PopupWindow(popView, popWidth,
                LayoutParams.MATCH_PARENT);

        // Focusable plus outside-touchable lets a tap outside or Back close the window; the
        // transparent background keeps the layout's own look.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.animation2);
        return popupWindow;
    }

    @Override
    public void showPopView(View view) {

        // The data is refreshed before each show, so the header reflects the current meeting.
        refreshData();
        // 弹出在左边
        getPopupWindow().showAtLocation(view, Gravity.LEFT, 0, 0);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.layout_info:
                enterRommInfo();
                break;
            case R.id.layout_setting:
                enterSetting();
                break;
            case R.id.layout_exit:
                existRoom();
                break;
        }
    }

    public void refreshData() {
        // With no meeting model the whole info block is hidden, which also removes its click
        // target.
        MeetingModel meetModel = HstInstance.getInstace().getMeetingModel();
        if (meetModel == null) {
            infoLayout.setVisibility(View.GONE);
        } else {
            infoLayout.setVisibility(View.VISIBLE);
            titleTextView.setText(meetModel.getMeetName());
            nameTextView.setText(meetModel.getUserName());
            roleTextView.setText(meetModel.getUserRole());
        }
    }

    // 进入会议室信息界面
    public void enterRommInfo() {
        // Opens the meeting info screen and closes only this popup.
        Intent intent = new Intent(getActivity(), MeetInfoActivity.class);
        getActivity().startActivity(intent);
        dismissPop();
    }

    public void enterSetting() {
        // Closes all toolbar popups, then opens settings for a result under request code 212,
        // passing the activity's isAudioProduct flag as isPurAudioProduct.
        MainMeetingActivity.instance.topToolView.dissmissAllPop();
        Intent intentMore = new Intent(getActivity(), MainTopRightSetting.class);
        intentMore.putExtra("isPurAudioProduct", MainMeetingActivity.instance.isAudioProduct);
        getActivity().startActivityForResult(intentMore, 212);
    }

    public void existRoom() {
        // Every toolbar popup is closed before the meeting activity builds its exit dialog.
        MainMeetingActivity.instance.topToolView.dissmissAllPop();
        MainMeetingActivity.instance.buildExitDialog();
    }
}
