/*
 * Overwrites the server address in the cached login parameters: it loads the cached LoginParam,
 * sets the address flag and address, and stores it back in ConfDataContainer's cache.
 */
package com.drabefen.fastmeeting.util;

import com.drabefen.fastmeeting.nativeAdaptor.LoginParam;
import com.drabefen.fastmeeting.nativeClass.ConfDataContainer;

/**
 * @ClassName: UrlUtil
 * @Function:  直接修改在登录时的设置的地址
 *
 * 设置bSetServerAddr，然后设置strLastServerAddr为传入的服务器地址
 *
 */
public class UrlUtil {

    public static void resetServerUrl(boolean bSetServerAddr,String url){
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.bSetServerAddr = bSetServerAddr;
        loginParam.strLastServerAddr = url;

        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
    }
}
