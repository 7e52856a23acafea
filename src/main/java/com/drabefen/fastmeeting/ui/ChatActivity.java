/*
 * Shows the meeting room's chat history and sends new text messages, either to everyone
 * (destination 0) or to one chosen user. On create it reads the target and local IDs from the
 * launching intent, copies the room's two chat switches from MainMeetingActivity, registers itself
 * there as the chat event listener, and replays the stored messages into the list. Room-wide and
 * per-user enable events update the switches and rerun the permission check. That check enables or
 * greys out the send and pick-user buttons and, if the picker screen is open, rebuilds its list.
 * The unsent draft in the input box is kept between visits in SharedPreferences.
 */
package com.drabefen.fastmeeting.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.adapter.ChatMsgViewAdapter;
import com.drabefen.fastmeeting.nativeAdaptor.ChatBaseEvent;
import com.drabefen.fastmeeting.nativeAdaptor.ChatMessage;
import com.drabefen.fastmeeting.nativeAdaptor.ChatMsgEntity;
import com.drabefen.fastmeeting.nativeAdaptor.FsChatMessage;
import com.drabefen.fastmeeting.nativeAdaptor.RoomUserInfo;
import com.drabefen.fastmeeting.nativeClass.UserManager;
import com.drabefen.fastmeeting.util.LogUtil;
import com.drabefen.fastmeeting.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 聊天页面
 */
public class ChatActivity extends BaseActivity implements ChatBaseEvent, View.OnClickListener {
    /**
     * Result code the user picker returns with a choice; onActivityResult reacts only to this
     * code, so any other result leaves the current target unchanged.
     */
    public static final int HAD_SELECTED_USER = 201;      // 选择用户页面返回的结果码
    public static final String LOCAL_USER_ID = "LocalUserID";
    public static final String MSG_OBJ_USER_ID = "msgObjUserID";
    public static final String MSG_OBJ_USER_NAME = "msgObjUserName";

    /**
     * Static handle set in onCreate and cleared in onDestroy, so it is null whenever no chat
     * screen exists.
     */
    public static ChatActivity instance;
    private static final String TAG = "ChatActivity";
    private SharedPreferences sp;
    private ListView mListView;
    private Button mBtnSend;
    private ImageView mBtnAddUser;
    private TextView mTvMsgObj;//信息发送对象
    private EditText mEditTextContent;
    private ChatMsgViewAdapter mAdapter; // 消息视图的Adapter

    /**
     * Rows shown by the list: replayed history and newly sent messages are both appended here, and
     * the adapter reads this same list.
     */
    private List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();
    /**
     * One shared formatter stamps locally sent messages with hours, minutes and seconds only.
     */
    private static final SimpleDateFormat myFmt = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);

    private ArrayList<Object> userList;

    private RoomUserInfo localUserInfo;// 本地用户信息
    public boolean isEnableChar; // 是否允许发言
    public boolean isRoomPubChat; // 是否启用了全体聊天
    public boolean isRoomP2PChat; // 是否启用了一对一聊天

    /**
     * 0 means everyone; it comes from the intent, then from the picker, and is reset to 0 after a
     * message to oneself.
     */
    private long nDstUserID; // 目的用户ID

    private long localUserID; // 本地用户的ID
    private String chatAll; // 全体的字符串
    private String resultName; // 目的用户名
    /**
     * Set once the picker returns a choice, which lets a send pass the target check even when the
     * target ID is 0.
     */
    private boolean selectUser; // 是否选择用户

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_character);
        instance = this;
        getTopNavigation().setTitle(R.string.chat_title);

        // 设置选择输入法弹出方式
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Private preferences file that holds the unsent draft under the key message.
        sp = getSharedPreferences("chatHistory", MODE_PRIVATE);

        // initView must run after sp is assigned because it reads the saved draft from it.
        initView();
        setEvent();

        Intent intent = getIntent();
        nDstUserID = intent.getLongExtra(MSG_OBJ_USER_ID, 0);// 目的id
        localUserID = intent.getLongExtra(LOCAL_USER_ID, 0);// 源id
        resultName = intent.getStringExtra(MSG_OBJ_USER_NAME);
        chatAll = getString(R.string.chat_select_obj);

        // Reads MainMeetingActivity.instance directly, so that activity must already exist when
        // this screen opens.
        isRoomP2PChat = MainMeetingActivity.instance.isRoomP2PChat;
        isRoomPubChat = MainMeetingActivity.instance.isRoomPubChat;

        // initData needs mListView from initView and localUserID from the intent, because
        // chatMsgChanged compares each sender with the local ID.
        initData();

        localUserInfo = UserManager.GetInstance().GetLocalUser();

        // bEnableChat is a byte flag, and any nonzero value counts as allowed to chat.
        checkPermsisson(localUserInfo.bEnableChat != 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        instance = null;
        // Saves the current draft, even when it is empty, so the next onCreate restores it; commit
        // writes synchronously.
        String message = mEditTextContent.getText().toString();
        sp.edit().putString("message", message).commit();
    }

    /**
     * @Title: checkPermsisson
     * @Description: 权限检查
     */
    private void checkPermsisson(boolean isEnableChar) {

        // *************************For 本地用户*****************************
        if (isRoomPubChat || isRoomP2PChat) { // 全体聊天或者一对一聊天有一个开放，则进行判断
            // 本地用户已经被授权聊天
            if (isEnableChar) {

                // At least one chat mode is open and the local user may chat, so input is enabled.
                // The label names the target only when the mode for that target is open. Example:
                // only public chat is open and a single user was picked, so the label falls back
                // to the generic chat_to text.
                mBtnAddUser.setImageResource(R.drawable.char_add);
                mBtnSend.setBackgroundResource(R.drawable.chat_send_btn);
                mBtnAddUser.setEnabled(true);
                mBtnSend.setEnabled(true);
                mBtnSend.setTextColor(getResources().getColor(R.color.send_word_enable));
                mEditTextContent.setEnabled(true);

                if (!TextUtils.isEmpty(resultName)) {
                    if (resultName.equals(chatAll)) { // 发送给所有人
                        if (isRoomPubChat) { // 只设置开放聊天
                            mTvMsgObj.setText(getString(R.string.chat_send_yu) + resultName + getString(R.string.chat_send_liaotian));// 给XX聊天
                        } else {
                            mTvMsgObj.setText(R.string.chat_to);
                        }
                    } else {

                        // 只设置开放点对点聊天
                        if (isRoomP2PChat) {
                            // 给XX聊天
                            mTvMsgObj.setText(getString(R.string.chat_send_yu) + resultName + getString(R.string.chat_send_liaotian));
                        } else {
                            // 发送给
                            mTvMsgObj.setText(R.string.chat_to);
                        }
                    }
                } else {
                    // 发送给
                    mTvMsgObj.setText(R.string.chat_to);
                }

            } else { // 用户还没有被授权聊天
                // The user may not chat: the picker stays usable, but typing and sending are
                // disabled.
                mBtnAddUser.setImageResource(R.drawable.char_add);
                mBtnAddUser.setEnabled(true);
                mBtnSend.setBackgroundResource(R.drawable.voice_rcd_btn_disable);
                mBtnSend.setEnabled(false);
                mBtnSend.setTextColor(getResources().getColor(R.color.send_word_unenable));
                mEditTextContent.setEnabled(false);
                // 发送给
                mTvMsgObj.setText(R.string.chat_to);
            }
        } else { // 全体聊天和点对点聊天都没有开放，全部禁用
            // Both room chat modes are closed, so everything is disabled, including the picker.
            mBtnAddUser.setImageResource(R.drawable.btn_add_disable);
            mBtnSend.setBackgroundResource(R.drawable.voice_rcd_btn_disable);
            mBtnAddUser.setEnabled(false);
            mBtnSend.setEnabled(false);
            mBtnSend.setTextColor(getResources().getColor(R.color.send_word_unenable));
            mEditTextContent.setEnabled(false);
            mTvMsgObj.setText(R.string.chat_forbid);
        }
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // 从房间信息类里先取聊天信息
        ArrayList<FsChatMessage> chatList = MainMeetingActivity.instance.chatManager.getCurRoomChatMsg();
        // Each stored message becomes a row before the adapter is created, so the first layout
        // already shows the full history.
        if (chatList.size() > 0) {
            for (FsChatMessage msg : chatList) {
                chatMsgChanged(msg);
            }
        }
        mAdapter = new ChatMsgViewAdapter(this, mDataArrays);
        mListView.setAdapter(mAdapter);
        // Refreshes the list and scrolls to the last row.
        updateChatMsgAdapter();
    }

    /**
     * 监听实例化
     */
    private void setEvent() {
        // Registers this activity for chat events; this is skipped when MainMeetingActivity is
        // gone.
        if (MainMeetingActivity.instance != null) {
            MainMeetingActivity.instance.setChatBaseEvent(this);
        }
    }

    /**
     * 初始化视图控件
     */
    private void initView() {
        mListView = (ListView) findViewById(R.id.chat_listview);
        mTvMsgObj = (TextView) findViewById(R.id.chat_obj_tv);
        mBtnSend = (Button) findViewById(R.id.btn_send);
        mBtnSend.setOnClickListener(this);

        mBtnAddUser = (ImageView) findViewById(R.id.btn_chat_add);
        mBtnAddUser.setOnClickListener(this);

        mEditTextContent = (EditText) findViewById(R.id.chat_sendmessage);
        // Caps input at 1000 characters.
        mEditTextContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});

        // Restores the draft saved by onDestroy; there is no saved value on the first visit, so it
        // defaults to empty.
        String message = sp.getString("message", "");
        mEditTextContent.setText(message);

    }

    /**
     * 发送按钮和添加用户按钮事件
     */
    @Override
    public void onClick(View view) {
        if (view == mBtnSend) {
            sendMessage();
        } else if (view == mBtnAddUser) {
            // Opens the user picker with the current chat switches. Request code 200 is not
            // checked on return; only the result code is.
            Intent addUserIntent = new Intent(this, ChatSelectUserDialog.class);
            addUserIntent.putExtra("localUserId", localUserID);
            addUserIntent.putExtra("isRoomPubChat", isRoomPubChat);
            addUserIntent.putExtra("isRoomP2PChat", isRoomP2PChat);
            startActivityForResult(addUserIntent, 200);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the first press of the back key, sets result 202 (the same code backOperate sets) and
        // closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            setResult(202, intent);
            finish();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.v("ChatActivity", requestCode + "," + resultCode);
        // Only a completed pick updates the target; a cancelled picker keeps the earlier target.
        if (resultCode == HAD_SELECTED_USER) {
            selectUser = true;
            nDstUserID = data.getLongExtra("userId", 0);// 目的id
            resultName = data.getStringExtra("userName");

            // ID 0 is the picker's everyone entry.
            if (nDstUserID == 0) {
                mTvMsgObj.setText(R.string.chat_send_all);
            } else {
                mTvMsgObj.setText(getString(R.string.chat_send_yu) + resultName + getString(R.string.chat_send_liaotian));
            }
        }
    }

    /**
     * 返回按钮事件
     */
    @Override
    public void backOperate() {
        // Only sets result 202; this method does not call finish.
        Intent intent = new Intent();
        setResult(202, intent);
    }

    /**
     * 发送聊天消息
     */
    private void sendMessage() {
        // A send needs a target: either the picker returned one, or the intent gave a positive
        // user ID.
        boolean hasChat = selectUser || nDstUserID > 0 ? true : false;
        boolean isFit = false;
        // The target must also match an open mode. The everyone name needs public chat, and any
        // other name needs one-to-one chat. With no name, isFit stays false and the send is
        // refused. Example: the name equals chatAll but public chat is closed, so isFit is false
        // and a toast is shown.
        if (!TextUtils.isEmpty(resultName)) {
            isFit =  resultName.equals(chatAll) ? isRoomPubChat : isRoomP2PChat;
        }
        
        if (!hasChat || !isFit) {// 没有选中发送的用户
            ToastUtils.shortToast(getApplicationContext(), R.string.chat_null);
            return;
        }

        String contString = mEditTextContent.getText().toString();
        if (contString.length() > 0) {
            ChatMsgEntity entity = new ChatMsgEntity();
            // Own messages get the local time and msgType false, the same flag chatMsgChanged
            // gives to messages the local user sent.
            entity.setDate(myFmt.format(new Date()));
            entity.setMsgType(false);

            // Sending to yourself is turned into a broadcast with destination 0. nDstUserID is
            // reset to 0 so the history record below and later sends also use 0.
            if (localUserID == nDstUserID || nDstUserID == 0) { // 全体聊天（只有目的0才是全体聊天）
                entity.setName(getString(R.string.chat_rescve_all));
                // 直接使用SDK发送
                if (MainMeetingActivity.instance != null) {
                    MainMeetingActivity.instance.meetingRoomConfState.ChatMsg(localUserID, 0, contString);
                }
                nDstUserID = 0;
            } else { // 点对点聊天
                entity.setName(getString(R.string.chat_rescve_yu) + resultName + getString(R.string.chat_rescve_shuo));
                // 直接使用SDK发送
                if (MainMeetingActivity.instance != null) {
                    MainMeetingActivity.instance.meetingRoomConfState.ChatMsg(localUserID, nDstUserID, contString);
                }
            }

            // Adds the sent message to the room chat manager that initData reads its history from.
            ChatMessage chatMsg = new ChatMessage();// 添加到聊天记录中
            chatMsg.nSrcUserID = localUserID;
            chatMsg.nDstUserID = nDstUserID;
            chatMsg.strMessage = contString;
            MainMeetingActivity.instance.chatManager.addChatList(new FsChatMessage(chatMsg));

            entity.setText(contString);
            mDataArrays.add(entity);
            mAdapter.notifyDataSetChanged();
            // Clears the box after a send, so onDestroy then saves an empty draft.
            mEditTextContent.setText("");

            // Jumps to the newest row.
            mListView.setSelection(mListView.getCount() - 1);
        } else {
            ToastUtils.shortToast(this, "发送的消息不能为空");
        }
    }

    @Override
    public void OnUserEnableChat(long dwUserID, boolean bEnableChat) {
        // Only the local user's flag is stored, but the check reruns for every user event, which
        // also rebuilds an open picker list.
        if (dwUserID == localUserInfo.dwUserID) {
            localUserInfo.bEnableChat = (byte) (bEnableChat ? 1 : 0);
        }
        recheckPermission();
    }

    @Override
    public void OnRoomEnablePubChat(boolean bEnablePubChat) {
        isRoomPubChat = bEnablePubChat;
        recheckPermission();
    }

    @Override
    public void OnRoomEnableP2PChat(boolean bEnableP2PChat) {
        isRoomP2PChat = bEnableP2PChat;
        recheckPermission();
    }

    /**
     * Reapplies the button states and, when the picker is open, rebuilds its list with the current
     * switches so closed modes are removed there as well.
     */
    private void recheckPermission() {
        checkPermsisson(localUserInfo.bEnableChat != 0);

        if (ChatSelectUserDialog.instance != null) {
            userList = ChatSelectUserDialog.instance.initData(isRoomPubChat, isRoomP2PChat);
            ChatSelectUserDialog.instance.userAdapter.setInitData(userList);
        }
    }

    @Override
    public void OnChatMsg(FsChatMessage msg) {
        // Appends the incoming message, then refreshes the list and scrolls to it.
        chatMsgChanged(msg);
        updateChatMsgAdapter();
    }

    // 退出当前程序
    public void kill() {
        LogUtil.v("MainActivity", "ChatActivity->kill");
        // Ends the whole app process, not just this screen.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void OnRoomEnableChat(boolean bEnableChat) {
        // A room-wide switch sets both chat modes to the same value.
        isRoomP2PChat = bEnableChat;
        isRoomPubChat = bEnableChat;
        recheckPermission();
    }

    public void chatMsgChanged(FsChatMessage msg) {
        // Builds one row from a stored or incoming message. If anything here throws, such as a
        // user lookup, the error is logged and the message is not added.
        try {
            ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
            chatMsgEntity.setDate(msg.sendTime);
            // For own messages, the label says everyone when the destination is 0, and otherwise
            // names the receiver's nickname.
            if (msg.nSrcUserID == localUserID) { // 自己发送

                if (msg.nDstUserID == 0) { // 全体发送
                    chatMsgEntity.setName(getString(R.string.chat_rescve_all));
                } else {
                    RoomUserInfo receiver = UserManager.GetInstance().GetUser(msg.nDstUserID);
                    chatMsgEntity.setName(getString(R.string.chat_rescve_yu) + receiver.strNickName + getString(R.string.chat_rescve_shuo));
                }

                chatMsgEntity.setMsgType(false);
            } else { // 其他人发送

                // For others' messages, only a broadcast or a message addressed to the local user
                // gets a label. Any other destination leaves the name unset, but the row is still
                // added.
                if (msg.nDstUserID == 0) { // 全体发送
                    RoomUserInfo sender = UserManager.GetInstance().GetUser(msg.nSrcUserID);
                    chatMsgEntity.setName(sender.strNickName + getString(R.string.chat_sendto_all));
                } else if (msg.nDstUserID == localUserID) { // 发送给自己
                    RoomUserInfo sender = UserManager.GetInstance().GetUser(msg.nSrcUserID);
                    chatMsgEntity.setName(sender.strNickName + getString(R.string.chat_sendto_you));
                }

                chatMsgEntity.setMsgType(true);
            }

            chatMsgEntity.setText(msg.strMessage);
            mDataArrays.add(chatMsgEntity);

        } catch (Exception e) {
            LogUtil.e(TAG, "初始化聊天记录异常" + e);
        }
    }

    public void updateChatMsgAdapter() {
        // Refreshes the list and scrolls to the last row.
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mListView.getCount() - 1);
    }
}
