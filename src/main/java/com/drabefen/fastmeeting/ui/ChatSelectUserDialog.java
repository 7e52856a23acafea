/*
 * Lists the users the local user can chat with and returns the choice to the chat screen. initData
 * builds the list from the room user list and the two chat switches passed in the intent.
 * ChatActivity also calls initData through the static instance when the switches change, then
 * gives the result to userAdapter. A tap returns the chosen ID and name with HAD_SELECTED_USER,
 * and the everyone entry carries ID 0. Each change in the search box filters the adapter.
 */
package com.drabefen.fastmeeting.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.adapter.SelectAdpter;
import com.drabefen.fastmeeting.model.ChatAll;
import com.drabefen.fastmeeting.nativeAdaptor.RoomUserInfo;
import com.drabefen.fastmeeting.util.RoomUserInfoListManager;

import java.util.ArrayList;

/**
 * 选择聊天用户的页面
 */
public class ChatSelectUserDialog extends BaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy; ChatActivity checks it for null before rebuilding
     * the list.
     */
    public static ChatSelectUserDialog instance;

    private static final String TAG = ChatSelectUserDialog.class.getSimpleName();
    private ListView listView;

    /**
     * Users that pass the filter in initData; cleared on each rebuild.
     */
    private ArrayList<RoomUserInfo> users = new ArrayList<RoomUserInfo>();// 用户备选数据
    public SelectAdpter userAdapter;// 用户备选适配器
    /**
     * initData clears and refills this same list object and returns it, so earlier callers see
     * each rebuild.
     */
    private ArrayList<Object> userList = new ArrayList<Object>();

    private InputMethodManager imm;

    private long localUserID;// 本地用户的id

    public boolean isRoomPubChat; // 是否启用了全体聊天
    public boolean isRoomP2PChat; // 是否启用了一对一聊天

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_user_popup);
        getTopNavigation().setTitle(R.string.chat_select_user);

        instance = this;

        // 接收是否开放了点对点聊天和群聊
        localUserID = getIntent().getLongExtra("localUserId", 0L);// 用来初始化的源id
        // Both switches default to true when the extras are absent.
        isRoomPubChat = getIntent().getBooleanExtra("isRoomPubChat", true);
        isRoomP2PChat = getIntent().getBooleanExtra("isRoomP2PChat", true);

        userList = initData(isRoomPubChat, isRoomP2PChat);

        listView = (ListView) findViewById(R.id.popup_list);

        userAdapter = new SelectAdpter(this);
        userAdapter.setInitData(userList);
        listView.setAdapter(userAdapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The item type decides the result: the ChatAll entry gives its ID and name, and a
                // room user gives dwUserID and nickname.
                Object item = parent.getAdapter().getItem(position);
                if (item instanceof ChatAll) {
                    intent.putExtra("userId", ((ChatAll) item).getUserId());
                    intent.putExtra("userName", ((ChatAll) item).getName());
                } else if (item instanceof RoomUserInfo) {
                    intent.putExtra("userId", ((RoomUserInfo) item).dwUserID);
                    intent.putExtra("userName", ((RoomUserInfo) item).strNickName);
                }

                // ChatActivity updates its target only for this result code.
                setResult(ChatActivity.HAD_SELECTED_USER, intent);
                finish();
            }
        });

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        final TextView searchUserEditText = (TextView) findViewById(R.id.searchInfoEditText);
        searchUserEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the next action, toggles the soft keyboard while the input method is active;
                // returning false keeps the default action handling.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (imm.isActive()) {
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }

                return false;
            }
        });

        searchUserEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on the full current text after each change.
                userAdapter.fliter(searchUserEditText.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /**
     * 聊天选择用户界面对象数据初始化 判断是否开放聊天，如果开放，就加入相应的列表
     *
     * @param roomPubChat 是否开放全体聊天
     * @param roomP2PChat 是否开放一对一聊天
     */
    public ArrayList<Object> initData(boolean roomPubChat, boolean roomP2PChat) {
        // 开放时：list里包含发送给所有人的内容
        userList.clear();
        users.clear();

        ArrayList<RoomUserInfo> roomUsers = RoomUserInfoListManager.getInstance().getRoomUserInfoList();
        // Reads the meeting's local user info through MainMeetingActivity.instance, so that
        // activity must exist.
        RoomUserInfo localUserInfo = MainMeetingActivity.instance.localUserInfo;

        for (RoomUserInfo user : roomUsers) {

            // A user is kept only if all of these hold. First, it is not the case that the local
            // user is outside group state 2 while this user is in it. Second, the ID differs from
            // the local user, checked against both the meeting info and the intent ID. Third, the
            // user is online and allowed to chat. Example: local bGroupState 1 and user
            // bGroupState 2, so the user is excluded.
            if (((localUserInfo.bGroupState != 2 && user.bGroupState == 2) == false)
                    && localUserInfo.dwUserID != user.dwUserID  // 只保留在线的用户，
                    && user.bUserState == RoomUserInfo.USER_ONLINE
                    && user.dwUserID != localUserID
                    && user.bEnableChat == 1) {
                users.add(user);
            }
        }

        // Both modes open: everyone entry first, then users. Only public chat: just the everyone
        // entry. Only one-to-one: just users. Both closed: an empty list.
        if (roomPubChat && roomP2PChat) {// 群聊和点对点都开放了，则显示全部的list
            // The everyone entry uses ID 0, which ChatActivity treats as a broadcast.
            userList.add(new ChatAll(getString(R.string.chat_select_obj), 0));
            userList.addAll(users);
        } else if (roomPubChat && roomP2PChat == false) {// 只开放群聊
            userList.add(new ChatAll(getString(R.string.chat_select_obj), 0));
        } else if (roomPubChat == false && roomP2PChat) {// 只开放1v1聊天
            userList.addAll(users);
        }

        return userList;
    }

    public void beginSearch(View view) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Shows the soft keyboard for the given view; the View parameter matches a click-handler
        // signature.
        inputManager.showSoftInput(view, 0);
    }
}
