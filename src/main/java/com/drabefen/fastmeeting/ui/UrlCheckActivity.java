/*
 * Routes a link URI to the right login screen. onCreate sizes the window to its content, shows the
 * uninstall layout and passes the intent data to dealNetLogin. There HstLinkParser splits the URI
 * into server links, user, room and type fields. laucherHst then leaves any current meeting, sets
 * the start-link flag and opens LoginActivity for account links (utype 1) or MeetingLoginActivity
 * for room links (utype 0 or 2). A null URI, missing links or an unknown type shows a toast and
 * falls back to a plain LoginActivity; each path finishes this activity.
 */
package com.drabefen.fastmeeting.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.model.HstInstance;
import com.drabefen.fastmeeting.util.DialogFactory;
import com.drabefen.fastmeeting.util.HstLinkParser;
import com.drabefen.fastmeeting.util.LogUtil;
import com.drabefen.fastmeeting.util.ToastUtils;

public class UrlCheckActivity extends Activity {

    /**
     * Created in onCreate; its fields are read only after parser(url) has been called on it in
     * dealNetLogin.
     */
    private HstLinkParser hstlink;

    /**
     * Created lazily by showDealDialog and reused on later calls.
     */
    private Dialog mDialog;

    private String[] links;
    private String uname;
    private String upwd;
    private int rid;
    private String rpwd;
    private int utype;

    private LinearLayout checkLayout;
    private LinearLayout uninstallLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window wraps its content and is centered, so the activity appears as a small
        // floating panel.
        getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().width = LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setContentView(R.layout.check_main);
        hstlink = new HstLinkParser();
        initUi();
        // initUi runs first so that both layouts are bound before getData can finish the activity.
        getData();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //处理外链数据；
    public void getData() {
        // getData returns null when the activity is started without a URI, and dealNetLogin
        // handles that case.
        Uri uri = getIntent().getData();
        dealNetLogin(uri);
    }


    void initUi() {
        checkLayout = (LinearLayout) findViewById(R.id.layout_check);
        uninstallLayout = (LinearLayout) findViewById(R.id.layout_uninstall);
        // Starts with the uninstall layout visible and the check layout hidden.
        chageLayoutLogin(false);
    }

    public void chageLayoutLogin(boolean isInstallHst) {
        // The two layouts are always toggled together, so exactly one of them is visible.
        checkLayout.setVisibility(isInstallHst ? View.VISIBLE : View.GONE);
        uninstallLayout.setVisibility(isInstallHst ? View.GONE : View.VISIBLE);
    }


    /**
     * 获取地址，用户名，密码，房间
     */
    public void dealNetLogin(Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.toString())) {

            LaucherLogin(R.string.link_error_null);
            return;
        }
        String url = uri.toString();
        hstlink.parser(url);

        links = hstlink.getLinks();
        // Only a null links array is treated as an error here; the other parsed fields go on
        // unchecked.
        if (links == null) {
            LaucherLogin(R.string.get_links_error);
            return;
        }
        uname = hstlink.getUname();
        upwd = hstlink.getUpwd();
        rid = hstlink.getRid();
        rpwd = hstlink.getRpwd();
        utype = hstlink.getUtype();


        // Both passwords are left out of this log line.
        LogUtil.i("dealNetLogin", "link=" + links + ";" + "uname=" + uname
                + ";" + "rid=" + rid + ";utype=" + utype);

        laucherHst();
    }

    public boolean isRoomLogin() {
        // utype 0 or 2 means a room link and 1 an account link; a value such as 3 matches neither,
        // so laucherHst reports link_error_lack.
        return utype == 2 || utype == 0;
    }

    public boolean isAccountLogin() {
        return utype == 1;
    }


    public void laucherHst() {

        if (MainMeetingActivity.instance != null) {
            MainMeetingActivity.instance.quitRoomLink();
        }
        // The flag is set before branching, so it is set even when the link type turns out to be
        // unknown.
        HstInstance.getInstace().setStartLink(true);
        if (isAccountLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            // The account intent carries the user password but no room password; the room intent
            // below carries the room password but no user password.
            intent.setAction("accountAction");
            intent.putExtra("linkType", "accountAction");
            intent.putExtra("linkServer", links);
            intent.putExtra("linkUserName", uname);
            intent.putExtra("linkUserPwd", upwd);
            intent.putExtra("linkRoomId", rid);
            startActivity(intent);
            finish();
        } else if (isRoomLogin()) {
            Intent intent = new Intent(this, MeetingLoginActivity.class);
            intent.setAction("roomAction");
            intent.putExtra("linkServer", links);
            intent.putExtra("linkUserName", uname);
            intent.putExtra("linkRoomId", rid);
            intent.putExtra("linkRoomPwd", rpwd);
            startActivity(intent);
            finish();

        } else {
            LaucherLogin(R.string.link_error_lack);
        }

    }

    /**
     * 启动登录Activity
     */
    public void LaucherLogin(int messageId) {

        // Shows the given message, then starts a plain LoginActivity and finishes this activity.
        ToastUtils.shortToast(this.getApplicationContext(), messageId);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    public void showDealDialog() {
        if (mDialog == null) {
            mDialog = DialogFactory.creatRequestDialog(this, R.string.link_deal,
                    R.layout.loading);
        }
        mDialog.show();
    }

    public void dismissDealDialog() {
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();

    }

    /**
     * 修改链接，变成能直接使用的数据
     */
    public String[] getFitLinkUrl(String[] links) {
        // tempLinks is the same array as the argument, so the caller's array is rewritten in
        // place; "a:b:c" splits into three parts and becomes "b", while "a:b" has two parts and
        // stays as it is.
        String[] tempLinks = links;

        for (int i = 0; i < tempLinks.length; i++) {
            String tempStr = tempLinks[i];
            if (!TextUtils.isEmpty(tempStr) && tempStr.contains(":")) {
                String[] temps = tempStr.split(":");
                if (temps.length == 3)
                    tempLinks[i] = temps[1];
            }
        }
        return tempLinks;
    }

}
