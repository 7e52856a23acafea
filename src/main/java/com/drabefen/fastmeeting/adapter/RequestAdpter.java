/*
 * Binds meeting participants (RoomUserInfo) to list rows. For each row it picks a role icon,
 * status text, audio and presenter state icons, name colour, and a background that marks users
 * whose video is open; all of this is read through MainMeetingActivity.instance. When the local
 * user is chair or holds STATE_DONE, the state icons become clickable and send state changes for
 * that row's user through meetingRoomConfState. ArrayFilter filters by nickname prefix: it
 * snapshots the full list into mOriginalValues and swaps the filtered copy into users. setUsers
 * discards the snapshot so the next filtering takes a fresh one.
 */
package com.drabefen.fastmeeting.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.nativeAdaptor.AudioChannel;
import com.drabefen.fastmeeting.nativeAdaptor.RoomUserInfo;
import com.drabefen.fastmeeting.ui.MainMeetingActivity;
import com.drabefen.fastmeeting.util.LogUtil;
import com.drabefen.fastmeeting.util.ToastUtils;
import com.drabefen.fastmeeting.view.MorePopWindow;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 
 * 与会人列表适配器
 */
public class RequestAdpter extends BaseAdapter implements Filterable {
    private static final String TAG = "UserListAdapter";

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        public ImageView ivRight;
        public TextView tvUserName;
        public TextView tvUserDesc;
        public ImageView ivItemAudio;
        public ImageView ivItemMain;
    }

    private Activity activity;
    /**
     * The rows shown. It starts empty, is replaced by the constructor or setUsers, and is swapped
     * for the filtered list by publishResults, so every position used here indexes the current
     * filtered list.
     */
    private ArrayList<RoomUserInfo> users = new ArrayList<RoomUserInfo>();
    
    //筛选使用的列表
	private ArrayList<RoomUserInfo> mOriginalValues;
	/**
	 * Guards taking and copying the mOriginalValues snapshot during filtering.
	 */
	private final Object mLock = new Object();
	/**
	 * Created on first use by getFilter and reused afterwards.
	 */
	private ArrayFilter myFilter;
    
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Starts with an empty user list; setUsers supplies the data later.
	 */
	public RequestAdpter(Activity activity) {
	    this.activity = activity;
        initPop();
	}

    public RequestAdpter(Activity activity,
            ArrayList<RoomUserInfo> users) {
        this.activity = activity;
        // Keeps the caller's list itself, not a copy.
        this.users = users;
        initPop();
    }

    /**
     * Does not call notifyDataSetChanged. Clearing mOriginalValues makes the next filtering
     * snapshot this new list instead of the old one.
     */
    public void setUsers(ArrayList<RoomUserInfo> users) {
        this.users = users;
        mOriginalValues = null;
    }
    
    private MorePopWindow morePopWindow;
    
    /**
     * Called by both constructors; each call replaces the window with a new one.
     */
    public void initPop(){
    	morePopWindow = new MorePopWindow(activity);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        RoomUserInfo roomUserInfo = users.get(index);
        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.user_request_item, null);
            viewHolder = new ViewHolder();
            viewHolder.ivRight = (ImageView) convertView.findViewById(R.id.useritem_right);
            viewHolder.ivItemMain = (ImageView) convertView.findViewById(R.id.useritem_main);
            viewHolder.ivItemAudio = (ImageView) convertView.findViewById(R.id.useritem_audio);
            viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.useritem_username);
            viewHolder.tvUserDesc = (TextView) convertView.findViewById(R.id.useritem_description);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 视频已打开的用户显示高亮背景，其他用户清除
        long id = roomUserInfo.dwUserID;
        // The background is set on every bind, since a recycled row may still carry another user's
        // highlight.
        boolean isOpen = MainMeetingActivity.instance.videoScreenView.isOpenVideo(id);
        if(isOpen){
        	convertView.setBackgroundResource(R.drawable.userl_item_enable_bg);
        } else {
        	convertView.setBackgroundColor(Color.TRANSPARENT);
        }

        // Clears any click listener left on the row from an earlier bind.
        convertView.setOnClickListener(null);
        

        if (roomUserInfo.bUserState == RoomUserInfo.USER_OFFLINE) {
            // 用户离线状态
            viewHolder.tvUserDesc.setText(R.string.userl_offline);
            viewHolder.ivRight.setImageDrawable(activity.getResources()
                    .getDrawable(R.drawable.userlist_user_icon_offline));
            
            viewHolder.ivItemMain.setImageDrawable(null);
            viewHolder.ivItemAudio.setImageDrawable(null);
        } else {
            // 用户在线状态
        	
			int level = roomUserInfo.bUserRight;

            // 有主讲权时显示主讲图标
            if (roomUserInfo.bDataState == RoomUserInfo.STATE_DONE) {
                // 在分组中显示分组主讲图标
                if (roomUserInfo.bGroupState == 2) {
                    // A bGroupState of 2 selects the _group variant of each icon, here and in
                    // every branch below.
                    viewHolder.ivRight.setImageDrawable(activity.getResources()
                            .getDrawable(R.drawable.userlist_user_icon_presenter_group));
                } else {
                    viewHolder.ivRight.setImageDrawable(activity.getResources()
                            .getDrawable(R.drawable.userlist_user_icon_presenter));
                }
            }

            // Levels other than chair and attender change the row only when they equal
            // USERRIGHT_LISTENER. For any other level, the presenter icon from the check above (if
            // it was set) stays.
            if (!(level == RoomUserInfo.USERRIGHT_CHAIR || level == RoomUserInfo.USERRIGHT_ATTENDER)) {
                if (level == RoomUserInfo.USERRIGHT_LISTENER) {
                    // 仅旁听
                    if (roomUserInfo.bGroupState == 2) {
                        // For a listener, the observer icon replaces any presenter icon set above,
                        // and both state icons lose their drawables and listeners.
                        viewHolder.ivRight.setImageDrawable(activity.getResources()
                                .getDrawable(R.drawable.userlist_user_icon_observers_group));
                    } else {
                        viewHolder.ivRight.setImageDrawable(activity.getResources()
                                .getDrawable(R.drawable.userlist_user_icon_observers));
                    }
                    viewHolder.ivItemAudio.setImageDrawable(null);
                    viewHolder.ivItemMain.setImageDrawable(null);
                    viewHolder.ivItemAudio.setOnClickListener(null);
                    viewHolder.ivItemMain.setOnClickListener(null);
                    viewHolder.tvUserDesc.setText(R.string.metting_roletype1);
                }
            } else {
                // For a chair or attender, the role icon set here is set again below when
                // bDataState is STATE_DONE, so the presenter icon takes precedence.
                if (level == RoomUserInfo.USERRIGHT_CHAIR) {
                    // 主持人
                    if (roomUserInfo.bGroupState == 2) {
                        viewHolder.ivRight.setImageDrawable(activity.getResources()
                                .getDrawable(R.drawable.userlist_user_icon_chairman_group));
                    } else {
                        viewHolder.ivRight.setImageDrawable(activity.getResources()
                                .getDrawable(R.drawable.userlist_user_icon_chairman));
                    }
                } else  if (level == RoomUserInfo.USERRIGHT_ATTENDER){
                    // 有发言权：移动端显示手机图标，其他终端显示普通与会者图标
                    if (roomUserInfo.TerminalType == RoomUserInfo.TERMINAL_TELEPHONE) {
                        if (roomUserInfo.bGroupState == 2) {
                            viewHolder.ivRight.setImageDrawable(activity.getResources()
                                    .getDrawable(R.drawable.userlist_user_icon_telephone_group));
                        } else {
                            viewHolder.ivRight.setImageDrawable(activity.getResources()
                                    .getDrawable(R.drawable.userlist_user_icon_telephone));
                        }
                    } else {
                        if (roomUserInfo.bGroupState == 2) {
                            viewHolder.ivRight.setImageDrawable(activity.getResources()
                                    .getDrawable(R.drawable.userlist_user_icon_attend_group));
                        } else {
                            viewHolder.ivRight.setImageDrawable(activity.getResources()
                                    .getDrawable(R.drawable.userlist_user_icon_attend));
                        }
                    }
                }

                //说话状态的赋值情况
                if (roomUserInfo.audioChannel.bState == AudioChannel.AUDIO_STATE_WAITING) {
                    // A waiting audio request takes precedence over a waiting presenter request:
                    // only the audio icon is shown.
                    viewHolder.ivItemMain.setVisibility(View.GONE);
                    viewHolder.ivItemAudio.setVisibility(View.VISIBLE);
                    viewHolder.ivItemAudio.setImageDrawable(activity.getResources()
                            .getDrawable(R.drawable.userl_item_audio_wait));
                } else {
                    // Otherwise a pending presenter request shows the presenter-state icon. With
                    // neither pending, both drawables are cleared.
                    if (roomUserInfo.bDataState == RoomUserInfo.STATE_WAITING) {
                        viewHolder.ivItemAudio.setVisibility(View.GONE);
                        viewHolder.ivItemMain.setVisibility(View.VISIBLE);
                        viewHolder.ivItemMain.setImageDrawable(activity.getResources().getDrawable(R.drawable.userl_item_main_state));
                    } else {
                        viewHolder.ivItemAudio.setImageDrawable(null);
                        viewHolder.ivItemMain.setImageDrawable(null);
                    }
                }
            
                // 如果有主讲权
                if (roomUserInfo.bDataState == RoomUserInfo.STATE_DONE) {
                    // The description follows this precedence: presenter state, then chair, then
                    // attender (waiting or plain).
                    viewHolder.tvUserDesc.setText(R.string.userl_operation);
                    if (roomUserInfo.bGroupState == 2) {
                        viewHolder.ivRight.setImageDrawable(activity.getResources()
                                .getDrawable(R.drawable.userlist_user_icon_presenter_group));
                    } else {
                        viewHolder.ivRight.setImageDrawable(activity.getResources()
                                .getDrawable(R.drawable.userlist_user_icon_presenter));
                    }
                } else if (roomUserInfo.bUserRight == RoomUserInfo.USERRIGHT_CHAIR) {
                    viewHolder.tvUserDesc.setText(R.string.metting_roletype3);
                } else if (roomUserInfo.bUserRight == RoomUserInfo.USERRIGHT_ATTENDER) {
                    // 正在申请主讲权时显示等待状态
                    if (roomUserInfo.bDataState == RoomUserInfo.STATE_WAITING) {
                        viewHolder.tvUserDesc.setText(R.string.userl_waiting);
                    } else {
                        viewHolder.tvUserDesc.setText(R.string.metting_roletype2);
                    }
                }

                // 本地用户为主持人或有主讲权时才可操作其他用户
                RoomUserInfo localUserInfo = MainMeetingActivity.instance.localUserInfo;
                if (localUserInfo != null) {
                    if (localUserInfo.bUserRight == RoomUserInfo.USERRIGHT_CHAIR || localUserInfo.bDataState == RoomUserInfo.STATE_DONE) {
                        viewHolder.ivItemAudio.setEnabled(true);
                        // Stores the row index as the tag, so the shared listener classes can find
                        // the user in the current users list.
                        viewHolder.ivItemAudio.setTag(index);

                        viewHolder.ivItemMain.setEnabled(true);
                        viewHolder.ivItemMain.setTag(index);

                        // New listener objects are created on each bind.
                        viewHolder.ivItemAudio
                                .setOnClickListener(new AudioItemOnClick());
                        viewHolder.ivItemMain
                                .setOnClickListener(new MainItemOnClick());
                    } else {
                        viewHolder.ivItemAudio.setEnabled(false);
                        viewHolder.ivItemMain.setEnabled(false);
                    }
                }
            }
        }

        final String strNickname;
		//长度大于7,需要有长度处理,省略处理,其他正常显示
        if (roomUserInfo.strNickName.length() > 7) {
            // Names longer than 7 characters keep their first 7 plus "...": "Alexandra" (9)
            // becomes "Alexand...". A name of exactly 7 is shown whole.
            strNickname = roomUserInfo.strNickName.substring(0, 7) + "...";
        } else {
            strNickname = roomUserInfo.strNickName;
        }
        // Presenters get the nickname_main colour and everyone else nickname_nomal. The colour is
        // set on every bind, so recycled rows pick up the right one.
        if (roomUserInfo.bDataState == RoomUserInfo.STATE_DONE) {

            viewHolder.tvUserName.setTextColor(activity.getResources().getColor(
                    R.color.nickname_main));
            viewHolder.tvUserName.setText(strNickname);
        } else {

            viewHolder.tvUserName.setTextColor(activity.getResources().getColor(
                    R.color.nickname_nomal));
            viewHolder.tvUserName.setText(strNickname);
        }
        return convertView;
    }

    /**
     * 声音点击事件
     * 
     */
    private final class AudioItemOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                // Rebuilds the row index from the text of the tag set in getView.
                int position = Integer.parseInt(v.getTag().toString());
                RoomUserInfo user = users.get(position);
                LogUtil.v(TAG, user.strUserName + ",音频状态被点击了" + "GroupState=" + user.bGroupState);
                // A user whose bGroupState is 2 gets a toast, and no request is sent.
                if (user.bGroupState != 2) {
                    // A request goes out only when the user's audio state is NONE or WAITING; in
                    // any other audio state the click does nothing.
                    if (user.audioChannel.bState == AudioChannel.AUDIO_STATE_NONE ||user.audioChannel.bState == AudioChannel.AUDIO_STATE_WAITING) {
                        MainMeetingActivity.instance.meetingRoomConfState.UserAudioState(user.dwUserID,
                                (byte) 0, (byte) 2);
                    }
                    
                } else {
                    //不可进行任何操作
                    ToastUtils.shortToast(activity, R.string.userl_title_algroup);
                }
            } catch (Exception e) {
                // Any exception, such as a missing tag or an index beyond users, is only logged.
                LogUtil.e(TAG, "AudioItemOnClick exceptin " + e);
            }
        }
    }

    /**
     * 授予主讲权事件
     * 
     */
    private class MainItemOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Checks the local user's rights again at click time, since they may have changed
            // after the row was bound.
            RoomUserInfo localUserInfo = MainMeetingActivity.instance.localUserInfo;
            // 本地用户有主讲权或为主持人
            if (localUserInfo.bDataState == RoomUserInfo.STATE_DONE || localUserInfo.bUserRight == RoomUserInfo.USERRIGHT_CHAIR) {
                int position = Integer.parseInt(v.getTag().toString());

                RoomUserInfo user = users.get(position);
                // Only a user in STATE_WAITING is sent UserDataState with 2; a click on any other
                // user does nothing.
                if (user.bDataState == RoomUserInfo.STATE_WAITING) {
                    // 该用户正在申请主讲权，授予主讲权
                    MainMeetingActivity.instance.meetingRoomConfState.UserDataState(user.dwUserID,
                            (byte) 2);
                }
            }
        }
    }

    @Override
    public Filter getFilter() {
		if(myFilter == null){
			myFilter = new ArrayFilter();
		}
		return myFilter;
	}
	
	private class ArrayFilter extends Filter{

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {

			FilterResults results = new FilterResults();
			// The snapshot is taken on the first filtering after setUsers.
			if(mOriginalValues == null){
				synchronized (mLock) {
					mOriginalValues = new ArrayList<RoomUserInfo>(users);
				}
			}
			// A null or empty prefix returns a copy of the whole snapshot, which undoes any
			// earlier filter.
			if(prefix == null || prefix.length() == 0){
				synchronized (mLock) {
					ArrayList<RoomUserInfo> list = new ArrayList<RoomUserInfo>(mOriginalValues);
					results.values = list;
					results.count = list.size();
				}
			}
			else{

				// Both the prefix and each nickname are lower-cased with the default locale, so
				// matching ignores case: "li" matches "Lisa" but not "Ali".
				String prefixString = prefix.toString().toLowerCase(Locale.getDefault());
				
				ArrayList<RoomUserInfo> values = mOriginalValues;
				final int count = values.size();
				
				// Sized to the snapshot, the most it can hold.
				final ArrayList<RoomUserInfo> newVaues = new ArrayList<RoomUserInfo>(count);
				
				for (int i = 0; i < count; i++) {
					final RoomUserInfo value = values.get(i);
					
					if(value.strNickName.toLowerCase(Locale.getDefault()).startsWith(prefixString)){
						newVaues.add(value);
					}
				}
				results.values = newVaues;
				results.count = newVaues.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Runs on the UI thread and replaces users with the result list; later clicks index
			// into it.
			users = (ArrayList<RoomUserInfo>)results.values;
			// An empty result invalidates the data set instead of reporting a change.
			if(results.count > 0){
				notifyDataSetChanged();
			}
			else{
				notifyDataSetInvalidated();
			}
		}
	}
    
    /**
     * 隐藏更多窗口
     */
    public void dismissMorePopWindown(){
    	// Dismisses only when the window exists and is showing.
    	if(morePopWindow != null){
    		if(morePopWindow.isShow()){
    			morePopWindow.dismissPop();
    		}
    	}
    }
}
