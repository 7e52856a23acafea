package com.drabefen.fastmeeting.util;

import android.text.TextUtils;
import android.util.Base64;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;

public class HstLinkParser {

    /**
     * Filled by parser and parserLocal and never cleared, so entries from earlier calls stay.
     */
    private HashMap<String, String> dataHashMap;

    public HstLinkParser() {
        dataHashMap = new HashMap<String, String>();
    }

    /**
     * Returns null for empty input and an empty string if decoding throws.
     */
    private String getDecodeBase64(String content) {
        if(TextUtils.isEmpty(content)) {
            return null;
        }
        String dst = "";
        try {
            dst = new String(Base64.decode(content.getBytes(), Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
        }
        return dst;
    }


    /**
     * Returns null for empty input; a malformed escape such as "%zz" makes decode throw, and then
     * the result is an empty string.
     */
    private String getURLDecoder(String content) {
        if(TextUtils.isEmpty(content)) {
            return null;
        }
        String dst = "";
        try {
            dst = URLDecoder.decode(content, "UTF-8");
        } catch (Exception e) {
        }
        return dst;

    }

    public String getRealValue(String content) {
        String realContent = null;
        if (!TextUtils.isEmpty(content) && content.contains("//")) {
            String[] contentStrings = content.split("//");
            if (contentStrings != null && contentStrings.length >= 2) {
                realContent = contentStrings[1];
            }
        }
        return realContent;
    }




    /**
     * Splits the whole string on "/" with no "//" stripping and no URL decoding; only pieces with
     * exactly one "=" and text before and after it are stored.
     */
    public void parserLocal(String content) {
        if (!TextUtils.isEmpty(content) && content.contains("/")) {
            String[] contentStrings = content.split("/");
            for (int i = 0 ; i < contentStrings.length ; i++) {
                if (contentStrings[i].contains("=")) {
                    String[] strings = contentStrings[i].split("=");
                    if (strings != null && strings.length == 2) {
                        dataHashMap.put(strings[0], strings[1]);
                    }
                }
            }
        }
    }


    public void parser(String content) {
        String realContent = getRealValue(content);
        if (!TextUtils.isEmpty(realContent) && realContent.contains("/")) {
            String[] contents = realContent.split("/");
            for (int i = 0 ; i < contents.length ; i++) {
                String item = contents[i];
                if (!TextUtils.isEmpty(item) && item.contains("=")) {
                    // "k=a=b" splits into three parts and "k=" into one, so both are skipped by
                    // the length check.
                    String[] strings = item.split("=");
                    if (strings != null && strings.length == 2) {
                        dataHashMap.put(strings[0], getURLDecoder(strings[1]));
                    }
                }
            }
        }
    }

    public void display() {
        Iterator<String> iter = dataHashMap.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            System.out.println(key + "; " + dataHashMap.get(key));
        }
    }

    /**
     * Returns null when no link was parsed or it is empty; otherwise splits on ";", so "a;b" gives
     * {"a", "b"}.
     */
    public String[] getLinks() {
        String links = dataHashMap.get(Constant.KEY_LINK);
        if(links == null || links.equals("")) {
            return null;
        }
        return links.split(";");
    }

    public String getUname() {
        return dataHashMap.get(Constant.KEY_UNAME);
    }

    public String getUpwd() {
        return dataHashMap.get(Constant.KEY_UPWD);
    }

    /**
     * Numeric values are converted by StringUtil.getStringValue, the same way for utype and rid.
     */
    public int getUtype() {
        String utype = dataHashMap.get(Constant.KEY_UTYPE);
        return StringUtil.getStringValue(utype);
    }

    public int getRid() {
        String rid = dataHashMap.get(Constant.KEY_RID);
        return StringUtil.getStringValue(rid);
    }

    public String getRpwd() {
        return dataHashMap.get(Constant.KEY_RPWD);
    }

}
