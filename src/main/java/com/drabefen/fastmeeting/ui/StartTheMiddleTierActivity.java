/*
 * Entry activity with no layout that turns login data from intent extras into a launch of
 * LoginActivity. With no extras, or with an empty user name or password, it opens a plain login
 * screen. Otherwise it stores any non-empty server address and numeric port through
 * WriteLoginParamUtils and forwards the whole bundle under the "intent_app_action" action. Every
 * path ends in startLoginActivity, which leaves any running meeting, closes an existing
 * LoginActivity and finishes this activity.
 */
package com.drabefen.fastmeeting.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.drabefen.fastmeeting.util.WriteLoginParamUtils;

/**
 * description:app中间层，用作用户登录
 */
public class StartTheMiddleTierActivity extends Activity {

    /**
     * Extra keys the launching app must use; the user name and password must both be non-empty for
     * the bundle to be forwarded.
     */
    private final String BUNDLE_USERNAME = "userName";
    private final String BUNDLE_PASSWORD = "userPwd";

    private final String BUNDLE_SERVER_ADDRESS = "svrAddress";
    private final String BUNDLE_SERVER_PORT = "svrPort";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginByApp();
    }

    /**
     * 判断是否是应用登录
     */
    private void loginByApp() {
        Intent getData = getIntent();
        if (getData == null) {
            startLoginActivity(null);
            return;
        }

        Bundle bundle = getData.getExtras();
        if (bundle == null) {
            startLoginActivity(null);
            return;
        }

        String userName = bundle.getString(BUNDLE_USERNAME);
        String password = bundle.getString(BUNDLE_PASSWORD);

        String serverAddress = bundle.getString(BUNDLE_SERVER_ADDRESS);
        String serverPort = bundle.getString(BUNDLE_SERVER_PORT);

        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            startLoginActivity(null);
            return;
        }

        // 服务器地址可为空
        if(!TextUtils.isEmpty(serverAddress)) {
            WriteLoginParamUtils.setServerAddress(serverAddress);
        }
        // The port is parsed as a Long; a non-numeric value such as "80a" throws, the exception is
        // swallowed, and no port is written.
        if (!TextUtils.isEmpty(serverPort)) {
            try {
                Long port = Long.valueOf(serverPort);
                WriteLoginParamUtils.setServerPort(port);
            } catch (Exception e) {

            }
        }

        // The full bundle, password included, goes on to LoginActivity.
        startLoginActivity(bundle);
    }

    /**
     * App登录启动登录Activity
     *
     * @param bundle 传递的数据
     */
    private void startLoginActivity(Bundle bundle) {

        // Any meeting in progress is quit before switching to login.
        if (MainMeetingActivity.instance != null) {
            /** 退出当前会议 */
            MainMeetingActivity.instance.quitRoomNormal(null);
        }

        // Finishing the old LoginActivity keeps it from staying behind the new one.
        if (LoginActivity.instance != null) {
            LoginActivity.instance.finish();
        }

        Intent intent = new Intent(this, LoginActivity.class);
        // A null bundle yields a plain login intent with no action and no extras.
        if (bundle != null) {
            intent.setAction("intent_app_action");
            intent.putExtras(bundle);
        }
        startActivity(intent);

        finish();
    }
}
