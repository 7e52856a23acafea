/*
 * Shared constants: request and selection codes, intent extra keys, resource and main-view state
 * numbers, timing limits in milliseconds, and the keys HstLinkParser uses to read values out of a
 * parsed link.
 */
package com.drabefen.fastmeeting.util;

public class Constant {

    /**
     * Request codes for picture, document and whiteboard selection; each value is distinct so a
     * result handler can tell them apart.
     */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
    public static final int SELECT_DOCMENT_BY_ITEM = 3;
    public static final int SELECT_WB_SMALL = 4;
    public static final int SELECT_WHITE_ITEM_CANCLE = 5;
    /**
     * Keys for intent extras; sender and receiver must use the same string for a value to be
     * found.
     */
    public static final String INTENT_APP_ACTION = "intent_app_action";
    public static final String INTENT_LOCAL_USERID = "localUserId";
    public static final String INTENT_CHAT_PUB = "isRoomPubChat";
    public static final String INTENT_CHAT_P2P = "isRoomP2PChat";
    public static final String INTENT_APP_USERNAME = "username";
    public static final String INTENT_APP_PASSWORD = "password";

    public static final String INTENT_ACTION_ACCOUNT = "accountAction";
    public static final String INTENT_INPUTPWD_ACCOUNT = "pwdInAccout";
    public static final String INTENT_ACTION_ROOM = "roomAction";
    public static final String INTENT_INPUTPWD_ROOMID = "pwdInRoomId";

    public static final String INTENT_USER_ID = "userId";
    public static final String INTENT_USER_NAME = "userName";
    public static final String INTENT_NAME_USER_SELECET = "userSelect";
    public static final String INTENT_NAME_DOC = "fileItem";
    public static final String INTENT_LINK_ROOMID = "linkRoomId";
    public static final String INTENT_LINK_ROOMPWD = "linkRoomPwd";
    public static final String INTENT_LINK_SERVER = "linkServer";
    public static final String INTENT_LINK_USERNAME = "linkUserName";
    public static final String INTENT_LINK_USERPWD = "linkUserPwd";
    public static final String INTENT_LINK_TYPE = "linkType";

    public static final String INTENT_ACTION_EXC_ACCOUNT = "exc_action_accout";
    public static final String INTENT_ACTION_EXC_ROOMID = "exc_action_roomid";
    public static final String INTENT_EXC_ROOMID = "exc_roomid";
    public static final String INTENT_EXC_USERNAME = "exc_username";
    public static final String INTENT_EXC_PASSWORD = "exc_password";

    /**
     * Kinds of shared resource: screen share, local video and whiteboard.
     */
    public static final int RESOUCE_TYPE_SHARESCREEN = 1;
    public static final int RESOUCE_TYPE_LOCALVIDEO = 2;
    public static final int RESOUCE_TYPE_WHITEBROAD = 3;
    public static final int MAX_HIS_RECODR = 5;

    /**
     * Request and response codes for the password screen.
     */
    public static final int ACTIVITY_REQUEST_PWD = 100;
    public static final int ACTIVITY_RESPONCE_PWD = 101;
    /**
     * 2 * 60 * 1000 = 120000 ms overall with a 10000 ms step, that is 12 steps; the TOOL pair
     * gives 60000 ms, or 6 steps.
     */
    public static final int HST_CHECK_ALLTIME = 2 * 60 * 1000;
    public static final int HST_CHECK_STEPTIME = 10 * 1000;
    public static final int TOOL_CHECK_ALLTIME = 1 * 60 * 1000;
    public static final int TOOL_CHECK_STEPTIME = 10 * 1000;


    /**
     * Keys looked up in HstLinkParser's map, so they must match the key names that appear in link
     * strings, e.g. "rid=123".
     */
    public static String KEY_UNAME = "uname";
    public static String KEY_UPWD = "upwd";
    public static String KEY_RID = "rid";
    public static String KEY_RPWD = "rpwd";
    public static String KEY_UTYPE = "utype";
    public static String KEY_LINK = "link";
    /**
     * Which content the main area shows: video, whiteboard, share, speech or audio.
     */
    public static final int STATE_MAIN_VIDEO = 1;
    public static final int STATE_MAIN_WHITE = 2;
    public static final int STATE_MAIN_SHARE = 3;
    public static final int STATE_MAIN_SPEECH = 4;
    public static final int STATE_MAIN_AUDIO_PRODUCT = 5;
    /**
     * 320x240, the same size as the bitrate reference resolution in CaculateVideoParamsUtils.
     */
    public static final int SIZE_HEIGHT = 240;
    public static final int SIZE_WIDTH = 320;

}
