/*
 * Builds the side panel that lists meeting attendees in three tabs: everyone in the room, users
 * whose audio state is done, and users waiting on audio or data. A fourth group page opens when
 * its header is tapped. initPop inflates the layout and creates the popup, and initHost then binds
 * adapters, tab indicators, search boxes and click handlers to those views. The update methods
 * read the shared list from RoomUserInfoListManager, rebuild the filtered lists and refresh the
 * counts on the tab indicators. Taps on the indicators or the group header go through setBlock,
 * which restyles the tabs and shows one of four pages.
 */
package com.drabefen.fastmeeting.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.adapter.RequestAdpter;
import com.drabefen.fastmeeting.adapter.UserListAdapter;
import com.drabefen.fastmeeting.model.HstInstance;
import com.drabefen.fastmeeting.nativeAdaptor.AudioChannel;
import com.drabefen.fastmeeting.nativeAdaptor.RoomUserInfo;
import com.drabefen.fastmeeting.util.MainUtil;
import com.drabefen.fastmeeting.util.RoomUserInfoListManager;
import com.drabefen.fastmeeting.util.XmlUtil;

import java.util.ArrayList;

public class AttendeePopWindow extends BasePopWindow implements View.OnClickListener {
	private final String TAG = "AttendeePopWindow";
	private ListView listView;
	private ListView speckListView;
	private ListView requestListView;
	private UserListAdapter speackAdapter;
	private RequestAdpter requestAdapter;
	private UserListAdapter uAdapter;
	private EditText userEditText;
	private EditText speackEditText;
	private EditText requestEditText;
	private EditText groupEditText;
	private ImageView userDelImageView;
	private ImageView speackDelImageView;
	private ImageView requestDelImageView;
	private ImageView groupDelImageView;
	private View contentView;
	InputMethodManager imm;
	private TextView tvCurrUser = null;
	private TextView tvSpeack = null;
	private TextView tvRequest = null;
	private ImageView ivCurrUser;
	private ImageView ivSpeck;
	private ImageView ivRequest;
	private TabHost tabHost;
	private LinearLayout groupLayout;
	private LinearLayout page1, page2, page3;
	/**
	 * Page containers indexed by block number: 0 to 2 are the tab pages and 3 is the group page.
	 * This order must match the indices onClick passes to setBlock.
	 */
	private LinearLayout[] layouts = new LinearLayout[4];
	LinearLayout tabPage1, tabPage2, tabPage3;
	private RelativeLayout groupRelativeLayout;
	/**
	 * Index of the visible page, from 0 to 3. It starts at 0 to match setCurrentTab(0) in
	 * initHost, so a first tap on the first tab changes nothing.
	 */
	private int currentBlock;
	public int numbler;

	/**
	 * speackList and requestList are reused by each update call: cleared, refilled from the room
	 * list and handed to their adapters as the same instances.
	 */
	private ArrayList<RoomUserInfo> speackList = new ArrayList<RoomUserInfo>();
	private ArrayList<RoomUserInfo> requestList = new ArrayList<RoomUserInfo>();

	/**
	 * initHost dereferences contentView and the list views that initPop assigns, so those must be
	 * set before this call.
	 */
	public AttendeePopWindow(Activity activity) {
		super(activity);
		initHost();
	}

	@Override
	public PopupWindow initPop() {
		contentView = getActivity().getLayoutInflater().inflate(R.layout.userl_popwindow, null);
		listView = (ListView) contentView.findViewById(R.id.listview_user);
		speckListView = (ListView) contentView.findViewById(R.id.listview_speack);
		requestListView = (ListView) contentView.findViewById(R.id.listview_request);
		// Width comes from the shared HstInstance and height matches the parent; showPopView
		// anchors the popup to the right edge.
		int width = HstInstance.getInstace().getPopAttendWidth();
		PopupWindow popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);

		// A background drawable is set, even a transparent one, so the popup reacts to outside
		// touches and the back key.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setAnimationStyle(R.style.animation);
		return popupWindow;
	}

	@Override
	public void showPopView(View v) {
		getPopupWindow().showAtLocation(v, Gravity.RIGHT, 0, 0);
	}

	public void initHost() {
		// The speech-mode setting is read once here and given to both user-list adapters.
		boolean isSpeechModel = XmlUtil.getSpeechMode(getActivity());
		uAdapter = new UserListAdapter(getActivity());
		uAdapter.setSpeechModel(isSpeechModel);
		listView.setAdapter(uAdapter);

		speackAdapter = new UserListAdapter(getActivity());
		speackAdapter.setSpeechModel(isSpeechModel);
		speckListView.setAdapter(speackAdapter);

		requestAdapter = new RequestAdpter(getActivity());
		requestListView.setAdapter(requestAdapter);

		groupRelativeLayout = (RelativeLayout) contentView.findViewById(R.id.layout_group);
		groupLayout = (LinearLayout) contentView.findViewById(R.id.page_group);
		tabHost = (TabHost) contentView.findViewById(R.id.tabhost);
		page1 = (LinearLayout) contentView.findViewById(R.id.page1);
		page2 = (LinearLayout) contentView.findViewById(R.id.page2);
		page3 = (LinearLayout) contentView.findViewById(R.id.page3);
		// setup must run before addTab because this TabHost is found by id rather than hosted by a
		// TabActivity.
		tabHost.setup();

		// Custom indicator views replace the default tab labels. Each holds an icon and a count,
		// and their parts are kept in fields so the setPageNSelect methods can restyle them.
		tabPage1 = (LinearLayout) createTabView(1);
		tabPage2 = (LinearLayout) createTabView(2);
		tabPage3 = (LinearLayout) createTabView(3);

		tabHost.addTab(tabHost.newTabSpec("page1").setContent(R.id.page1).setIndicator(tabPage1));
		tabHost.addTab(tabHost.newTabSpec("page2").setContent(R.id.page2).setIndicator(tabPage2));
		tabHost.addTab(tabHost.newTabSpec("page3").setContent(R.id.page3).setIndicator(tabPage3));

		// Indicator clicks are routed to onClick, which maps them to blocks 0 to 2.
		tabPage1.setOnClickListener(this);
		tabPage2.setOnClickListener(this);
		tabPage3.setOnClickListener(this);
		tabHost.setCurrentTab(0);

		layouts[0] = page1;
		layouts[1] = page2;
		layouts[2] = page3;
		layouts[3] = groupLayout;
		userEditText = (EditText) contentView.findViewById(R.id.search_user);
		userDelImageView = (ImageView) contentView.findViewById(R.id.cancel_user);

		speackEditText = (EditText) contentView.findViewById(R.id.search_speack);
		speackDelImageView = (ImageView) contentView.findViewById(R.id.cancel_speack);

		requestEditText = (EditText) contentView.findViewById(R.id.search_request);
		requestDelImageView = (ImageView) contentView.findViewById(R.id.cancel_request);

		groupEditText = (EditText) contentView.findViewById(R.id.search_group);
		groupDelImageView = (ImageView) contentView.findViewById(R.id.cancel_group);
		// Must run after all four search fields and clear icons are found, because SearchUtil
		// hands them to SearchDelete.
		SearchUtil(contentView);

		groupRelativeLayout.setOnClickListener(this);
	}

	/**
	 * Builds a centred, single-line count label with 10 pixels of vertical padding; color is a
	 * resource ID resolved through getColor.
	 */
	public TextView getTextView(int color, String text) {
		TextView tvNum = new TextView(getActivity());
		tvNum.setTextSize(12);
		tvNum.setTextColor(getColor(color));
		tvNum.setGravity(Gravity.CENTER);
		tvNum.setPadding(0, 10, 0, 10);
		tvNum.setSingleLine(true);
		tvNum.setText(text);
		return tvNum;
	}

	/**
	 * Builds one indicator for tabId 1 to 3 and stores its icon and label in the matching fields;
	 * any other id yields an empty layout. The icon and label share one LayoutParams with weight
	 * 0.33, and tabs 2 and 3 start with a 1-pixel white divider. Only tab 1 starts in its selected
	 * style.
	 */
	private View createTabView(int tabId) {
		LinearLayout tabPage = new LinearLayout(getActivity());
		tabPage.setGravity(Gravity.CENTER_VERTICAL);
		tabPage.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lparams.weight = (float) 0.33;
		if (tabId == 1) {
			ivCurrUser = new ImageView(getActivity());
			// Starts as the room size followed by "/1", so 5 users read "5/1"; updateCurrText
			// later replaces it with the bare count.
			tvCurrUser = getTextView(R.color.userlist_num_color, RoomUserInfoListManager.getInstance().getRoomUserInfoList().size() + "/1");
			ivCurrUser.setImageDrawable(getDrawable(R.drawable.userl_person2));
			ivCurrUser.setScaleType(ScaleType.FIT_CENTER);
			tabPage.setBackgroundColor(getColor(R.color.white));
			tabPage.addView(ivCurrUser, lparams);
			tabPage.addView(tvCurrUser, lparams);
		} else if (tabId == 2) {
			ivSpeck = new ImageView(getActivity());
			tvSpeack = getTextView(R.color.white, "0");
			ivSpeck.setImageDrawable(getDrawable(R.drawable.userl_speaker1));
			ivSpeck.setScaleType(ScaleType.FIT_CENTER);
			tabPage.addView(getLineImageView());
			tabPage.addView(ivSpeck, lparams);
			tabPage.addView(tvSpeack, lparams);
		} else if (tabId == 3) {
			ivRequest = new ImageView(getActivity());
			tvRequest = getTextView(R.color.white, "0");
			ivRequest.setImageDrawable(getDrawable(R.drawable.userl_application1));
			ivRequest.setScaleType(ScaleType.FIT_CENTER);
			tabPage.addView(getLineImageView());
			tabPage.addView(ivRequest, lparams);
			tabPage.addView(tvRequest, lparams);
		}
		return tabPage;
	}

	public ImageView getLineImageView() {
		ImageView lineImage = new ImageView(getActivity());
		LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
		lineImage.setLayoutParams(parmas);
		lineImage.setBackgroundColor(getColor(R.color.white));
		return lineImage;
	}

	public Drawable getDrawable(int id) {
		return getActivity().getResources().getDrawable(id);
	}

	public int getColor(int id) {
		return getActivity().getResources().getColor(id);
	}

	/**
	 * Connects each search box and clear icon to SearchDelete, whose callback runs the adapter's
	 * filter with the box's current text. The group box's callback does nothing.
	 */
	private void SearchUtil(View view) {
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		new SearchDelete(userDelImageView, userEditText, imm, new ISearch() {

			@Override
			public void doSearch() {
				uAdapter.getFilter().filter(userEditText.getText().toString());

			}
		});
		new SearchDelete(requestDelImageView, requestEditText, imm, new ISearch() {
			@Override
			public void doSearch() {
				requestAdapter.getFilter().filter(requestEditText.getText().toString());
			}
		});
		new SearchDelete(speackDelImageView, speackEditText, imm, new ISearch() {
			@Override
			public void doSearch() {
				speackAdapter.getFilter().filter(speackEditText.getText().toString());

			}
		});
		new SearchDelete(groupDelImageView, groupEditText, imm, new ISearch() {
			@Override
			public void doSearch() {
			}
		});

	}

	/**
	 * The null check covers calls made before createTabView(1) has set the label.
	 */
	public void updateCurrText() {
		if (tvCurrUser != null) {
			tvCurrUser.setText(RoomUserInfoListManager.getInstance().getRoomUserInfoList().size() + "");
		}
	}

	/**
	 * Both helpers skip null views, and setImageDraw also skips a null drawable, so restyling a
	 * tab that is not built yet does nothing.
	 */
	public void setImageDraw(ImageView imageView, Drawable drawable) {
		if (imageView != null && drawable != null) {
			imageView.setImageDrawable(drawable);
		}
	}

	public void setTextColor(TextView textView, int color) {
		if (textView != null) {
			textView.setTextColor(color);
		}
	}

	/**
	 * A selected tab gets the accent count color, the second icon variant and a light background.
	 * An unselected tab gets white text, the first variant and a transparent background. Tab 2
	 * uses drawable backgrounds instead of colors.
	 */
	public void setPage1Select(boolean curr) {
		if (curr) {
			setTextColor(tvCurrUser, getColor(R.color.userlist_num_color));
			setImageDraw(ivCurrUser, getDrawable(R.drawable.userl_person2));
			tabPage1.setBackgroundColor(getColor(R.color.white));
		} else {
			setTextColor(tvCurrUser, getColor(R.color.white));
			setImageDraw(ivCurrUser, getDrawable(R.drawable.userl_person1));
			tabPage1.setBackgroundColor(getColor(R.color.transparent));
		}
	}

	public void setPage2Select(boolean curr) {
		if (curr) {
			setTextColor(tvSpeack, getColor(R.color.userlist_num_color));
			setImageDraw(ivSpeck, getDrawable(R.drawable.userl_speaker2));
			tabPage2.setBackgroundResource(R.drawable.user_tab_backcolor_center_true);
		} else {
			setTextColor(tvSpeack, getColor(R.color.white));
			setImageDraw(ivSpeck, getDrawable(R.drawable.userl_speaker1));
			tabPage2.setBackgroundResource(R.drawable.user_tab_backcolor_center_transparent);
		}
	}

	public void setPage3Select(boolean curr) {
		if (curr) {
			setTextColor(tvRequest, getColor(R.color.userlist_num_color));
			setImageDraw(ivRequest, getDrawable(R.drawable.userl_application2));
			tabPage3.setBackgroundColor(getColor(R.color.white));
		} else {
			setTextColor(tvRequest, getColor(R.color.white));
			setImageDraw(ivRequest, getDrawable(R.drawable.userl_application1));
			tabPage3.setBackgroundColor(getColor(R.color.transparent));
		}
	}

	/**
	 * Refreshes all three lists from the same room list. The speaker and request counts on the
	 * indicators are updated by the last two calls.
	 */
	public void updateUserData() {
		updateUserList();
		updateSpeackList();
		updateRequestList();
	}

	public void updateUserList() {
		uAdapter.setUsers(RoomUserInfoListManager.getInstance().getRoomUserInfoList());
		uAdapter.notifyDataSetChanged();
	}

	/**
	 * Keeps users whose audio state equals AUDIO_STATE_DONE. For example, 5 users with 2 in that
	 * state leave 2 rows and set the tab-2 label to "2".
	 */
	public void updateSpeackList() {
		speackList.clear();
		ArrayList<RoomUserInfo> userList = RoomUserInfoListManager.getInstance().getRoomUserInfoList();
		for (RoomUserInfo userInfo : userList) {
			if ((userInfo.audioChannel.bState == AudioChannel.AUDIO_STATE_DONE)) {
				speackList.add(userInfo);
			}
		}
		speackAdapter.setUsers(speackList);
		speackAdapter.notifyDataSetChanged();
		String curText = "0";
		int speackCount = 0;
		if (speackList != null) {
			speackCount = speackList.size();
		}
		curText = speackCount + "";
		// tvSpeack exists only after createTabView(2), so this needs initHost to have run.
		tvSpeack.setText(curText);
	}

	public void updateRequestList() {
		requestList.clear();
		ArrayList<RoomUserInfo> userList = RoomUserInfoListManager.getInstance().getRoomUserInfoList();
		// A user waiting for audio, data or both is added once, since each user is checked once. 3
		// audio-waiting users plus 1 data-waiting user, one of them in both, give 3 rows.
		for (RoomUserInfo userInfo : userList) {
			if (userInfo.audioChannel.bState == AudioChannel.AUDIO_STATE_WAITING
					|| userInfo.bDataState == RoomUserInfo.STATE_WAITING) {
				requestList.add(userInfo);
			}
		}
		requestAdapter.setUsers(requestList);
		requestAdapter.notifyDataSetChanged();
		String curText = "0";
		int requestCount = 0;
		if (requestList != null) {
			requestCount = requestList.size();
		}
		curText = requestCount + "";
		tvRequest.setText(curText);
	}

	public void updateGroupAndClean() {
	}

	public void updateGroup() {
	}

	/**
	 * Updates the first tab's count, redraws the full list and reports the same room size to
	 * MainUtil. Nothing happens before uAdapter exists.
	 */
	public void mainNotifyDataSetChanged() {
		if (uAdapter != null) {
			updateCurrText();
			uAdapter.notifyDataSetChanged();
			MainUtil.updateOnlineNum(RoomUserInfoListManager.getInstance().getRoomUserInfoList().size());
		}
	}

	public void adpterNotify() {
		if (uAdapter != null) {
			uAdapter.notifyDataSetChanged();
		}
	}

	public UserListAdapter getAdapter() {
		return uAdapter;
	}

	public void setAdapter(UserListAdapter uAdapter) {
		this.uAdapter = uAdapter;
	}

	/**
	 * Indicator taps map to blocks 0 to 2 and the group header to 3; other views are ignored.
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(tabPage1)) {
			setBlock(0);
		} else if (v.equals(tabPage2)) {
			setBlock(1);
		} else if (v.equals(tabPage3)) {
			setBlock(2);
		} else if (v.equals(groupRelativeLayout)) {
			setBlock(3);
		}
	}

	/**
	 * Only blocks 0 to 2 light a tab, so block 3 leaves all three indicators unselected.
	 */
	public void setPageSelect() {
		boolean pg1Selected = false, pg2Selected = false, pg3Selected = false;
		if (currentBlock == 0) {
			pg1Selected = true;
		} else if (currentBlock == 1) {
			pg2Selected = true;
		} else if (currentBlock == 2) {
			pg3Selected = true;
		}
		setPage1Select(pg1Selected);
		setPage2Select(pg2Selected);
		setPage3Select(pg3Selected);
	}

	/**
	 * A repeated tap on the current block does nothing, which skips redundant restyling.
	 */
	public void setBlock(int block) {
		if (block != currentBlock) {
			currentBlock = block;
			setPageSelect();
			setViewVisable(block);
		}
	}

	/**
	 * The other pages become INVISIBLE, not GONE, so they keep their layout space.
	 */
	public void setViewVisable(int cur) {
		for (int i = 0; i < layouts.length; i++) {
			if (i == cur) {
				layouts[i].setVisibility(View.VISIBLE);
			} else {
				layouts[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Closes any extra popups the three adapters may have opened for their rows; each adapter is
	 * checked for null first.
	 */
	public void dissMorePopWindows() {
		if (uAdapter != null) {
			uAdapter.dismissMorePopWindown();
		}
		if (speackAdapter != null) {
			speackAdapter.dismissMorePopWindown();
		}
		if (requestAdapter != null) {
			requestAdapter.dismissMorePopWindown();
		}
	}
}
