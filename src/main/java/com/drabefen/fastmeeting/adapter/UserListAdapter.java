/*
 * Renders the meeting's room users as list rows, each with a role icon, a nickname, a status line
 * and message, audio, video and "more" action icons. Which icons show and which click handlers
 * attach depend on the row user's state and on the local user's rights, read from
 * MainMeetingActivity.instance. ArrayFilter narrows the rows by nickname prefix: it takes a
 * snapshot of users on its first pass, then replaces users with the matching rows. Click handlers
 * find their row through an Integer position stored in the icon's tag. They then index into the
 * current users list and call into the activity, start ChatActivity or show the shared
 * MorePopWindow.
 */
package com.drabefen.fastmeeting.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.model.HstPermisson;
import com.drabefen.fastmeeting.nativeAdaptor.AudioChannel;
import com.drabefen.fastmeeting.nativeAdaptor.RoomUserInfo;
import com.drabefen.fastmeeting.nativeAdaptor.VideoChannel;
import com.drabefen.fastmeeting.ui.ChatActivity;
import com.drabefen.fastmeeting.ui.MainMeetingActivity;
import com.drabefen.fastmeeting.util.LogUtil;
import com.drabefen.fastmeeting.util.ToastUtils;
import com.drabefen.fastmeeting.view.MorePopWindow;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 用户列表适配器
 *
 */
public class UserListAdapter extends BaseAdapter implements Filterable {
    private static final String TAG = "UserListAdapter";
    // 搜索过滤
    private final Object mLock = new Object();
    /**
     * Created lazily by getFilter and reused for every later filter request.
     */
    private ArrayFilter myFilter;
    /**
     * Full-list snapshot that filtering draws from; null until the first filter pass, and set back
     * to null by setUsers so the next pass copies the new list.
     */
    private ArrayList<RoomUserInfo> mOriginalValues;

    /**
     * When true, getView hides the video, message and more icons with INVISIBLE, which keeps their
     * layout space; the audio icon is not affected.
     */
    private boolean speechModel;

    /**
     * Rows currently shown; getView and every click handler index into this list, and
     * publishResults or setUsers can replace it.
     */
    private ArrayList<RoomUserInfo> users = new ArrayList<RoomUserInfo>();
    /**
     * Cast from Activity, so passing any other activity type throws ClassCastException in either
     * constructor.
     */
    private MainMeetingActivity activity;
    /**
     * One popup shared by all rows; MoreItemOnClick loads it with the clicked user and anchors it
     * to that row.
     */
    private MorePopWindow morePopWindow;

    /**
     * Starts with an empty list, so the adapter shows no rows until setUsers supplies one.
     */
    public UserListAdapter(Activity activity) {
        this.activity = (MainMeetingActivity) activity;
        initPop();

    }

    /**
     * Keeps the given list object itself, so changes the caller makes to it show on the next
     * refresh.
     */
    public UserListAdapter(Activity activity, ArrayList<RoomUserInfo> users) {
        this.activity = (MainMeetingActivity) activity;
        this.users = users;
        initPop();
    }

    @Override
    public int getCount() {
        // Counts the current list, which may be a filtered subset after publishResults.
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a given user's id changes whenever filtering reorders or
        // drops rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoomUserInfo info = users.get(position);

        ViewHolder viewHolder;

        // A new row is inflated without a parent, and its child views are looked up once and
        // cached in a ViewHolder stored as the row's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.userl_useritem, null);
            viewHolder = new ViewHolder();
            viewHolder.ivRight = (ImageView) convertView.findViewById(R.id.useritem_right);
            viewHolder.iVItemMore = (ImageView) convertView.findViewById(R.id.useritem_more);
            viewHolder.ivItemMes = (ImageView) convertView.findViewById(R.id.useritem_mes);
            viewHolder.ivItemAudio = (ImageView) convertView.findViewById(R.id.useritem_audio);
            viewHolder.ivItemVedio = (ImageView) convertView.findViewById(R.id.useritem_vedio);
            viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.useritem_username);
            viewHolder.tvUserDesc = (TextView) convertView.findViewById(R.id.useritem_description);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // Rows are recycled, so every icon, tag and listener has to be set again on each path.
            // The background is reset here to fully transparent, and the row's own
            // click listener is cleared below.
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        // Runs on both the new-row and recycled-row paths; nothing later in getView sets a
        // row-level listener.
        convertView.setOnClickListener(null);

        // This runs before the role branches, so icons made invisible here stay hidden whatever
        // drawables those branches set.
        if (speechModel) {
            viewHolder.ivItemVedio.setVisibility(View.INVISIBLE);
            viewHolder.ivItemMes.setVisibility(View.INVISIBLE);
            viewHolder.iVItemMore.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.ivItemVedio.setVisibility(View.VISIBLE);
            viewHolder.ivItemMes.setVisibility(View.VISIBLE);
            viewHolder.iVItemMore.setVisibility(View.VISIBLE);
        }

        // Offline rows clear every action icon and its listener, so a recycled row shows no icons
        // and takes no taps left from an online user.
        if (info.bUserState == RoomUserInfo.USER_OFFLINE) { // 离线

            // Offline takes precedence over every role, so no role icon or role text is shown for
            // this row.
            viewHolder.tvUserDesc.setText(R.string.userl_offline);
            viewHolder.ivRight.setImageDrawable(activity.getResources().getDrawable(R.drawable.userlist_user_icon_offline));

            viewHolder.ivItemMes.setImageDrawable(null);
            viewHolder.ivItemAudio.setImageDrawable(null);
            viewHolder.ivItemVedio.setImageDrawable(null);
            viewHolder.iVItemMore.setImageDrawable(null);
            viewHolder.ivItemMes.setOnClickListener(null);
            viewHolder.ivItemAudio.setOnClickListener(null);
            viewHolder.ivItemVedio.setOnClickListener(null);
            viewHolder.iVItemMore.setOnClickListener(null);
        } else {
            //根据用户权限换图标和视频音频显示
            if (info.bUserRight == RoomUserInfo.USERRIGHT_CHAIR
                    || info.bUserRight == RoomUserInfo.USERRIGHT_ATTENDER) { // 主席&与会者

                // Chair and attender rows get an active message icon tagged with the position; the
                // self/telephone check near the end can grey it out again.
                viewHolder.ivItemMes.setImageDrawable(activity.getResources().getDrawable(R.drawable.userl_item_mes));
                viewHolder.ivItemMes.setTag(Integer.valueOf(position));
                viewHolder.ivItemMes.setOnClickListener(new ChatMsgItemOnClick());

                if (info.bUserRight == RoomUserInfo.USERRIGHT_CHAIR) { // 主席
                    // A bGroupState of 2 selects the group variant of each role icon; the same
                    // value makes the chat, audio and video handlers show a toast instead of
                    // acting.
                    if (info.bGroupState == 2) {
                        viewHolder.ivRight.setImageDrawable(activity.getResources().getDrawable(
                                R.drawable.userlist_user_icon_chairman_group));
                    } else {
                        viewHolder.ivRight.setImageDrawable(activity.getResources().getDrawable(
                                R.drawable.userlist_user_icon_chairman));
                    }
                } else if (info.bUserRight == RoomUserInfo.USERRIGHT_ATTENDER) { // 与会者
                    // Attenders on a telephone terminal get the telephone icon instead of the
                    // attender icon.
                    if (info.TerminalType == RoomUserInfo.TERMINAL_TELEPHONE) { // 电话
                        if (info.bGroupState == 2) {
                            viewHolder.ivRight.setImageDrawable(activity.getResources().getDrawable(
                                    R.drawable.userlist_user_icon_telephone_group));
                        } else {
                            viewHolder.ivRight.setImageDrawable(activity.getResources().getDrawable(
                                    R.drawable.userlist_user_icon_telephone));
                        }
                    } else {
                        if (info.bGroupState == 2) {
                            viewHolder.ivRight.setImageDrawable(activity.getResources().getDrawable(
                                    R.drawable.userlist_user_icon_attend_group));
                        } else {
                            viewHolder.ivRight.setImageDrawable(activity.getResources().getDrawable(
                                    R.drawable.userlist_user_icon_attend));
                        }
                    }
                }

                LogUtil.v(TAG, "update: " + info.strUserName + ",bState=" + info.audioChannel.bState);

                // ------------------------------------- 更新语音状态显示图标
                if (info.audioChannel.bState == AudioChannel.AUDIO_STATE_DONE) {
                    viewHolder.ivItemAudio.setImageDrawable(activity.getResources().getDrawable(R.drawable.userl_item_audio));
                } else if (info.audioChannel.bState == AudioChannel.AUDIO_STATE_WAITING) {
                    viewHolder.ivItemAudio.setImageDrawable(activity.getResources().getDrawable(R.drawable.userl_item_audio_wait));
                } else if (info.audioChannel.bHasAudio == AudioChannel.AUDIO_HAS) {
                    viewHolder.ivItemAudio.setImageDrawable(activity.getResources().getDrawable(R.drawable.userl_item_audio_has));
                } else {
                    viewHolder.ivItemAudio.setImageDrawable(null);
                }

                // All three checks are evaluated per row; only hasUserData takes no argument, so
                // its result is the same for every row.
                boolean hasCamera = HstPermisson.hasCamera(info);   // 拥有摄像头权限
                boolean hasUserData = HstPermisson.hasUserData();   // 拥有操作权限
                boolean hasBroad = HstPermisson.hasVideoBroadCast(info);

                // The video and more icons are set only when the local user is known.
                if (MainMeetingActivity.instance.localUserInfo != null) {

                    // 本人是主席或操作方
                    if (MainMeetingActivity.instance.localUserInfo.bUserRight == RoomUserInfo.USERRIGHT_CHAIR
                            || MainMeetingActivity.instance.localUserInfo.bDataState == RoomUserInfo.STATE_DONE) {
                        // A local chair or data holder gets full controls on any row with camera
                        // rights.
                        dealPhotoState(convertView, viewHolder, position, hasCamera);

                        // This replaces the icon dealPhotoState set; if the row has no camera
                        // rights but hasBroad is true, the icon shows while its listener stays
                        // cleared.
                        if (hasBroad) {
                            viewHolder.ivItemVedio.setImageDrawable(activity.getResources().getDrawable(
                                    R.drawable.userl_item_vedio));
                        }
                    } else if (MainMeetingActivity.instance.localUserInfo.bUserRight == RoomUserInfo.USERRIGHT_ATTENDER) {
                        // 对方拥有操作权限
                        if (hasUserData) {
                            // 对方拥有摄像头广播权限
                            if (hasBroad) {
                                // With hasUserData true, a local attender gets working controls
                                // only on rows whose user broadcasts video.
                                dealPhotoState(convertView, viewHolder, position, hasCamera);
                                viewHolder.ivItemVedio.setImageDrawable(activity.getResources().getDrawable(
                                        R.drawable.userl_item_vedio));
                            } else {
                                // 无摄像头广播权限
                                if (hasCamera) {
                                    // The camera-but-no-broadcast case shows a disabled more icon
                                    // and a plain video icon, both tagged but with listeners
                                    // removed so taps do nothing.
                                    viewHolder.iVItemMore.setTag(Integer.valueOf(position));
                                    viewHolder.iVItemMore.setImageDrawable(activity.getResources().getDrawable(
                                            R.drawable.userlist_btn_more_disable));
                                    viewHolder.iVItemMore.setOnClickListener(null);

                                    viewHolder.ivItemVedio.setTag(Integer.valueOf(position));
                                    viewHolder.ivItemVedio.setImageDrawable(activity.getResources().getDrawable(
                                            R.drawable.userl_item_hasvedio));
                                    viewHolder.ivItemVedio.setOnClickListener(null);
                                } else {
                                    // No camera rights: both icons are cleared.
                                    viewHolder.ivItemVedio.setImageDrawable(null);
                                    viewHolder.iVItemMore.setImageDrawable(null);
                                }

                            }
                        } else {
                            // 对方没有操作权限
                            dealPhotoState(convertView, viewHolder, position, hasCamera);
                            // Same pattern as the chair branch, where the broadcast icon replaces
                            // the one dealPhotoState set.
                            if (hasBroad) {
                                viewHolder.ivItemVedio.setImageDrawable(activity.getResources().getDrawable(
                                        R.drawable.userl_item_vedio));
                            }
                        }
                    } else {
                        // 本人既不是主席、与会者，也不是操作方
                        viewHolder.ivItemVedio.setTag(Integer.valueOf(position));
                        // Any other local role sees a video icon with no listener, switched to the
                        // broadcasting variant when hasBroad is true, and an empty more icon.
                        viewHolder.ivItemVedio.setImageDrawable(activity.getResources().getDrawable(R.drawable.userl_item_hasvedio));
                        viewHolder.ivItemVedio.setOnClickListener(null);
                        // 对方此时在广播自己的视频
                        if (hasBroad) {
                            viewHolder.ivItemVedio.setImageDrawable(activity.getResources().getDrawable(
                                    R.drawable.userl_item_vedio));
                        }

                        viewHolder.iVItemMore.setImageDrawable(null);
                    }
                }

                // Holding the data state outranks the chair and attender labels, and the presenter
                // icon here replaces the role icon chosen above.
                if (info.bDataState == RoomUserInfo.STATE_DONE) { // 操作方
                    viewHolder.tvUserDesc.setText(R.string.userl_operation);

                    if (info.bGroupState == 2) {
                        viewHolder.ivRight.setImageDrawable(activity.getResources().getDrawable(
                                R.drawable.userlist_user_icon_presenter_group));
                    } else {
                        viewHolder.ivRight.setImageDrawable(activity.getResources().getDrawable(
                                R.drawable.userlist_user_icon_presenter));
                    }
                } else if (info.bUserRight == RoomUserInfo.USERRIGHT_CHAIR) { // 主席
                    viewHolder.tvUserDesc.setText(R.string.metting_roletype3);
                } else if (info.bUserRight == RoomUserInfo.USERRIGHT_ATTENDER) { // 与会者
                    // An attender waiting for the data state gets the waiting label; otherwise it
                    // gets the plain attender label.
                    if (info.bDataState == RoomUserInfo.STATE_WAITING) { // 等待状态
                        viewHolder.tvUserDesc.setText(R.string.userl_waiting);
                    } else {
                        viewHolder.tvUserDesc.setText(R.string.metting_roletype2);
                    }
                }

                // The audio listener is attached only when the local user is a chair, a data
                // holder or an attender. The two change calls after it run for any known local
                // user, but they only alter icons for a local listener without the data state.
                RoomUserInfo localInfo = MainMeetingActivity.instance.localUserInfo;
                if (localInfo != null) {
                    if (localInfo.bUserRight == RoomUserInfo.USERRIGHT_CHAIR
                            || localInfo.bDataState == RoomUserInfo.STATE_DONE
                            || localInfo.bUserRight == RoomUserInfo.USERRIGHT_ATTENDER) {
                        viewHolder.ivItemAudio.setTag(Integer.valueOf(position));
                        viewHolder.ivItemAudio.setOnClickListener(new AudioItemOnClick());
                    }
                    // 修改视频语音图标
                    changeAudioImage(info, viewHolder.ivItemAudio);
                    changeVideoImage(info, viewHolder.ivItemVedio);
                }
            } else if (info.bUserRight == RoomUserInfo.USERRIGHT_LISTENER) { // 观察者
                // Listener rows get the observer icon, and all four action icons and their
                // listeners are cleared.
                if (info.bGroupState == 2) {
                    viewHolder.ivRight.setImageDrawable(activity.getResources().getDrawable(
                            R.drawable.userlist_user_icon_observers_group));
                } else {
                    viewHolder.ivRight.setImageDrawable(activity.getResources().getDrawable(
                            R.drawable.userlist_user_icon_observers));
                }
                viewHolder.ivItemAudio.setImageDrawable(null);
                viewHolder.ivItemVedio.setImageDrawable(null);
                viewHolder.ivItemMes.setImageDrawable(null);
                viewHolder.iVItemMore.setImageDrawable(null);
                viewHolder.ivItemMes.setOnClickListener(null);
                viewHolder.ivItemAudio.setOnClickListener(null);
                viewHolder.ivItemVedio.setOnClickListener(null);
                viewHolder.iVItemMore.setOnClickListener(null);

                viewHolder.tvUserDesc.setText(R.string.metting_roletype1);
            }

            // The local user is matched only when it sits at position 0. For that row, or for any
            // telephone user, the message icon is greyed and inert and the more icon is cleared,
            // overriding earlier branches.
            if ((position == 0 && MainMeetingActivity.instance.localUserInfo != null
                    && info.dwUserID == MainMeetingActivity.instance.localUserInfo.dwUserID)
                    || (info.TerminalType == RoomUserInfo.TERMINAL_TELEPHONE)) { // 本人或电话，消息按钮为灰
                viewHolder.ivItemMes.setImageDrawable(activity.getResources().getDrawable(R.drawable.userl_item_mes_no));
                viewHolder.ivItemMes.setOnClickListener(null);
                viewHolder.iVItemMore.setImageDrawable(null);
            }
        }

        // Nicknames over 7 characters keep the first 7 plus an ellipsis, e.g. "Meeting Room A" (14
        // chars) becomes "Meeting..."; exactly 7 characters stay whole. strNickName must be
        // non-null.
        String nickname;
        if (info.strNickName.length() > 7) {
            nickname = info.strNickName.substring(0, 7) + "...";
        } else {
            nickname = info.strNickName;
        }

        // The data-state holder's name uses the nickname_main colour, and every other user uses
        // nickname_nomal.
        if (info.bDataState == RoomUserInfo.STATE_DONE) {
            viewHolder.tvUserName.setTextColor(activity.getResources().getColor(R.color.nickname_main));
            viewHolder.tvUserName.setText(nickname);
        } else {
            viewHolder.tvUserName.setTextColor(activity.getResources().getColor(R.color.nickname_nomal));
            viewHolder.tvUserName.setText(nickname);
        }

        return convertView;
    }

    /**
     * Replaces the shown list and drops the filter snapshot so the next filter pass re-copies from
     * this list; no data-change notification is sent here.
     */
    public void setUsers(ArrayList<RoomUserInfo> users) {
        this.users = users;
        mOriginalValues = null;
    }

    /**
     * Both constructors call this; calling it again replaces the popup without dismissing the
     * previous one.
     */
    public void initPop() {
        morePopWindow = new MorePopWindow(activity);
    }

    /**
     * Returns the flag that setSpeechModel stored.
     */
    public boolean isSpeechModel() {
        return speechModel;
    }

    /**
     * Only stores the flag; rows change on the next getView pass.
     */
    public void setSpeechModel(boolean speechModel) {
        this.speechModel = speechModel;
    }

    /**
     * With camera rights, the more button opens the popup anchored at this row and the video
     * button acts on the user's channels. Without camera rights, both icons and their listeners are
     * cleared.
     */
    public void dealPhotoState(View convertView, ViewHolder viewHolder, int position, boolean hasCamera) {
        // The position tag lets the click handlers find the row user, and MoreItemOnClick keeps
        // the row view to anchor the popup.
        if (hasCamera) {
            viewHolder.iVItemMore.setTag(Integer.valueOf(position));
            viewHolder.iVItemMore.setImageDrawable(activity.getResources().getDrawable(R.drawable.userl_item_more_state));
            viewHolder.iVItemMore.setOnClickListener(new MoreItemOnClick(convertView));

            viewHolder.ivItemVedio.setTag(Integer.valueOf(position));
            viewHolder.ivItemVedio.setImageDrawable(activity.getResources().getDrawable(R.drawable.userl_item_hasvedio));
            viewHolder.ivItemVedio.setOnClickListener(new VedioItemOnClick());
        } else {
            // Clears both drawables and both listeners, so a recycled row keeps no handler from
            // its previous user.
            viewHolder.ivItemVedio.setImageDrawable(null);
            viewHolder.iVItemMore.setImageDrawable(null);
            viewHolder.ivItemVedio.setOnClickListener(null);
            viewHolder.iVItemMore.setOnClickListener(null);
        }
    }

    /**
     * Android's Filter runs performFiltering on a worker thread and publishResults on the UI
     * thread; mLock guards the snapshot copies made on the worker side.
     */
    private class ArrayFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // The source snapshot is copied from users on the first filter pass after setUsers.
            // Every later pass, including an empty prefix, works from this snapshot.
            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<RoomUserInfo>(users);
                }
            }

            // A null or empty prefix returns a fresh copy of the whole snapshot, which restores
            // every row.
            if (prefix == null || prefix.length() == 0) {

                ArrayList<RoomUserInfo> list;
                synchronized (mLock) {
                    list = new ArrayList<RoomUserInfo>(mOriginalValues);
                }
                results.values = list;
                results.count = list.size();
            } else {
                // Both sides are lowercased with the default locale, so the match ignores case and
                // looks only at the start of the nickname. For example, "an" matches "Anna" and
                // "andy" but not "Dan".
                String prefixString = prefix.toString().toLowerCase(Locale.getDefault());

                ArrayList<RoomUserInfo> values = mOriginalValues;
                int count = values.size();

                // Sized for the worst case in which every row matches.
                ArrayList<RoomUserInfo> newValues = new ArrayList<RoomUserInfo>(count);

                for (int i = 0; i < count; i++) {
                    RoomUserInfo value = values.get(i);
                    if (value.strNickName.toLowerCase(Locale.getDefault()).startsWith(prefixString)) {
                        newValues.add(value);
                    }
                }

                results.values = newValues;
                results.count = newValues.size();

            }
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The result list becomes the shown list, so positions stored in tags after this point
            // refer to filtered rows.
            users = (ArrayList<RoomUserInfo>) results.values;
            // A non-empty result refreshes the rows; an empty one invalidates the list view
            // instead.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    /**
     * Acts only when the local user is a listener without the data state, and maps the row's audio
     * state to the toolbar speaker icons. An unrecognised state leaves the icon that getView set.
     */
    private void changeAudioImage(RoomUserInfo userInfo, ImageView ivAudio) {
        RoomUserInfo localUserInfo = activity.localUserInfo;
        if (localUserInfo != null) {
            if (localUserInfo.bUserRight == RoomUserInfo.USERRIGHT_LISTENER
                    && localUserInfo.bDataState != RoomUserInfo.STATE_DONE) {

                Drawable userAudioState = null;
                switch (userInfo.audioChannel.bState) {
                    case AudioChannel.AUDIO_STATE_NONE:
                        userAudioState = activity.getResources().getDrawable(R.drawable.toolbar_btn_speaker_normal);
                        break;
                    case AudioChannel.AUDIO_STATE_WAITING:
                        userAudioState = activity.getResources().getDrawable(R.drawable.toolbar_btn_speaker_applying_normal);
                        break;
                    case AudioChannel.AUDIO_STATE_DONE:
                        userAudioState = activity.getResources().getDrawable(R.drawable.toolbar_btn_speaker_applied_normal);
                        break;
                    default:
                        break;
                }

                if (userAudioState != null) {
                    ivAudio.setImageDrawable(userAudioState);
                }
            }
        }
    }

    /**
     * Applies under the same local-listener condition: no camera rights clears the icon, camera
     * rights without broadcast shows the plain webcam icon, and broadcasting shows the applied
     * webcam icon.
     */
    private void changeVideoImage(RoomUserInfo userInfo, ImageView ivVideo) {
        RoomUserInfo localUserInfo = activity.localUserInfo;
        if (localUserInfo != null) {
            if (localUserInfo.bUserRight == RoomUserInfo.USERRIGHT_LISTENER
                    && localUserInfo.bDataState != RoomUserInfo.STATE_DONE) {

                Drawable userVideoState = null;
                boolean isHasCamera = HstPermisson.hasCamera(userInfo);
                if (!isHasCamera) {
                    ivVideo.setImageDrawable(userVideoState);
                } else {
                    boolean isHasBroadcastVideo = HstPermisson.hasVideoBroadCast(userInfo);
                    if (!isHasBroadcastVideo) {
                        userVideoState = activity.getResources().getDrawable(R.drawable.toolbar_btn_webcam_normal);
                    } else {
                        userVideoState = activity.getResources().getDrawable(R.drawable.toolbar_btn_webcam_applied_normal);
                    }

                    ivVideo.setImageDrawable(userVideoState);
                }
            }
        }
    }

    /**
     * Returns the same ArrayFilter instance on every call, so its snapshot is shared across filter
     * requests.
     */
    @Override
    public Filter getFilter() {
        if (myFilter == null) {
            myFilter = new ArrayFilter();
        }
        return myFilter;
    }

    /**
     * Closes the shared popup only when it exists and is showing.
     */
    public void dismissMorePopWindown() {
        if (morePopWindow != null && morePopWindow.isShow()) {
            morePopWindow.dismissPop();
        }
    }

    /**
     * Holds the row view so the popup can be anchored to the row rather than to the small icon.
     */
    private final class MoreItemOnClick implements View.OnClickListener {
        private View parentView;

        public MoreItemOnClick(View parentView) {
            this.parentView = parentView;
        }

        @Override
        public void onClick(View v) {
            // The tag is the Integer position set during getView; it is read back through toString
            // and parsed.
            int clickItem = Integer.parseInt(v.getTag().toString());
            RoomUserInfo itemUser = users.get(clickItem);
            morePopWindow.setRoomUserInfo(itemUser);
            morePopWindow.showPopView(parentView);
        }
    };

    /**
     * Opens ChatActivity for the row user, passing its user ID and nickname and the local user ID
     * as extras. A group-state user gets a toast instead. Any exception, such as a missing local
     * user or a stale position, is caught and logged.
     */
    private final class ChatMsgItemOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                int clickItem = Integer.parseInt(v.getTag().toString());
                RoomUserInfo itemUser = users.get(clickItem);
                LogUtil.v(TAG, itemUser.strUserName + ",文字聊天被点击了GroupState=" + itemUser.bGroupState);
                if (itemUser.bGroupState != 2) {

                    Intent intent = new Intent(activity, ChatActivity.class);
                    intent.putExtra("msgObjUserID", itemUser.dwUserID);
                    intent.putExtra("LocalUserID", MainMeetingActivity.instance.localUserInfo.dwUserID);
                    intent.putExtra("msgObjUserName", itemUser.strNickName);
                    activity.startActivity(intent);
                } else {
                    ToastUtils.shortToast(activity, R.string.userl_title_algroup);
                }

            } catch (Exception e) {
                LogUtil.e(TAG, "ChatMsgItemOnClick exceptin: " + e);
            }

        }
    };

    /**
     * Tapping one's own row calls topSpeech on the toolbar. A local chair or data holder tapping
     * another non-group user sends UserAudioState with the last byte 2 when the user's audio state
     * is NONE, and 0 otherwise. Any other local role tapping another user gets no effect.
     */
    private final class AudioItemOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            try {
                int clickItem = Integer.parseInt(v.getTag().toString());

                RoomUserInfo itemUser = users.get(clickItem);
                // A null local user makes the ID comparison throw, and the catch block below logs
                // it.
                RoomUserInfo localUserInfo = activity.localUserInfo;

                if (itemUser.dwUserID == localUserInfo.dwUserID) {
                    activity.topToolView.topSpeech();
                } else if (localUserInfo.bUserRight == RoomUserInfo.USERRIGHT_CHAIR
                        || localUserInfo.bDataState == RoomUserInfo.STATE_DONE) {
                    if (itemUser.bGroupState == 2) {
                        ToastUtils.shortToast(activity, R.string.userl_title_algroup);
                    } else {
                        if (itemUser.audioChannel.bState == AudioChannel.AUDIO_STATE_NONE) {
                            activity.meetingRoomConfState.UserAudioState(itemUser.dwUserID, (byte) 0,
                                    (byte) 2);
                        } else {
                            activity.meetingRoomConfState.UserAudioState(itemUser.dwUserID, (byte) 0,
                                    (byte) 0);
                        }
                    }
                }

            } catch (Exception e) {
                LogUtil.e(TAG, "AudioItemOnClick exceptin: " + e);
            }

        }
    }

    /**
     * Sends a UserVideoState request for each of the row user's video channels. Group-state users
     * get a toast instead.
     */
    private final class VedioItemOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            try {
                int clickItem = Integer.parseInt(v.getTag().toString());

                RoomUserInfo itemUser = users.get(clickItem);
                // Handles a null entry in the list without sending any request.
                if (itemUser == null) {
                    return;
                }

                // 非操作方的与会者点击本人的视频时不处理
                if (itemUser.bUserRight == RoomUserInfo.USERRIGHT_ATTENDER
                        && itemUser.bDataState != RoomUserInfo.STATE_DONE && activity.localUserInfo.dwUserID == itemUser.dwUserID) {
                    return;
                }

                LogUtil.v(TAG, itemUser.strUserName + ",视频状态被点击了GroupState" + itemUser.bGroupState);
                if (itemUser.bGroupState != 2) {

                    VideoChannel channel;
                    // Each channel is toggled on its own: a state of 2 sends 0, and anything else,
                    // including a null channel, sends 2. For example, with two channels in states
                    // 2 and 0, the calls are (id, 0, 0) and (id, 1, 2).
                    for (int vv = 0; vv < itemUser.vclmgr.getChannelCount(); vv++) {
                        channel = itemUser.vclmgr.getChannel((byte) vv);
                        if (channel != null && channel.bState == 2) {
                            MainMeetingActivity.instance.meetingRoomConfState.UserVideoState(itemUser.dwUserID, (byte) vv,
                                    (byte) 0);
                        } else {
                            MainMeetingActivity.instance.meetingRoomConfState.UserVideoState(itemUser.dwUserID, (byte) vv,
                                    (byte) 2);
                        }
                    }

                } else {
                    ToastUtils.shortToast(activity, R.string.userl_title_algroup);
                }

            } catch (Exception e) {
                // Failures such as a bad tag, a stale position or a missing activity instance end
                // up here and are only logged.
                LogUtil.e(TAG, "VedioItemOnClick exceptin:" + e);
            }
        }
    }

    /**
     * Caches the row's child views in the row tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        public ImageView ivRight;

        public ImageView iVItemMore;

        public ImageView ivItemMes;

        public ImageView ivItemAudio;

        public ImageView ivItemVedio;

        public TextView tvUserName;

        public TextView tvUserDesc;
    }

}
