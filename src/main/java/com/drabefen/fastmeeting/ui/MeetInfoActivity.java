/*
 * Meeting information screen showing the meeting name, ID, the user's role and the online user
 * count. Views are bound once in onCreate and init re-reads the values on every onResume, so
 * returning to the screen shows current data.
 */
package com.drabefen.fastmeeting.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.model.HstInstance;
import com.drabefen.fastmeeting.model.MeetingModel;
import com.drabefen.fastmeeting.nativeClass.UserManager;

/**
 * 会议信息
 */
public class MeetInfoActivity extends BaseActivity {
	private TextView meetNameTextView;
	private TextView meetIdTextView;
	private TextView onlineTextView;
	private TextView roleTextView;
	
	public static MeetInfoActivity instance = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.meet_info);
		getTopNavigation().setTitle(getString(R.string.meeting_info));
		
		initUi();
		
		instance = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate has bound the views that init writes to.
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}
	
	public void initUi() {
		meetNameTextView = (TextView) findViewById(R.id.tv_meet_value);
		meetIdTextView = (TextView) findViewById(R.id.tv_meet_id);
		onlineTextView = (TextView) findViewById(R.id.tv_online_num);
		roleTextView = (TextView)findViewById(R.id.tv_user_role);
	}
	
	public void init() {
		MeetingModel model = HstInstance.getInstace().getMeetingModel();
		// With no meeting model the name, ID and role keep their previous text, but the online
		// count is still refreshed.
		if (model != null) {
			meetNameTextView.setText((model.getMeetName()));
			meetIdTextView.setText(model.getMeetId() + "");
			roleTextView.setText(model.getUserRole());
		}
		
		refreshOnline();
	}
	
	/**
	 * 刷新在线人数
	 */
	public void refreshOnline() {
		// The count is read from UserManager at call time and turned into a string for display.
		long userCount = UserManager.GetInstance().GetOnlineUserCount();
		onlineTextView.setText(userCount + "");
	}
}
