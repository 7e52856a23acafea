/*
 * Holds one lazily created shared instance that estimates a video bitrate from a "width*height"
 * size string, plus static parsing of such strings into a pixel count. The reference curve doubles
 * the bitrate each time the pixel area triples over 320x240. The instance also stores max bitrate,
 * resolution and frame rate values set and read through its accessors.
 */
package com.drabefen.fastmeeting.util;

import android.text.TextUtils;

public class CaculateVideoParamsUtils {
    /**
     * The reference resolution 320x240 gives an area of 76800 pixels, the base of the area ratio
     * in adjustBitrate.
     */
    private static int VIDEO_MINBITRATE_REFWIDTH = 320;
    private static int VIDEO_MINBITRATE_REFHEIGHT = 240;
    private static int VIDEO_MINBITRATE = 10;
    /**
     * Base of the logarithm: the bitrate scale is 2^(log3(area ratio)), so tripling the area
     * doubles the scale.
     */
    private static int LOG_BASE = 3;

    private static CaculateVideoParamsUtils instance;

    private int maxBitrate;
    private int nMaxVideoWidth;
    private int nMaxVideoHeight;
    private int maxFrameRate;

    private CaculateVideoParamsUtils() {
    }

    /**
     * Created on first call and kept in the static field, so later callers share the stored max
     * values.
     */
    public static CaculateVideoParamsUtils getInstance() {
        if (instance == null) {
            instance = new CaculateVideoParamsUtils();
        }
        return instance;
    }

    public int adjustBitrate(String currsize) {
        int nCurvideoWidth = 0;
        int nCurvideoHeight = 0;
        // A null, empty or "*"-less size leaves both dimensions at 0; parts that are not integers
        // make parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(currsize) && currsize.contains("*")) {
            String[] size = currsize.split("\\*");
            nCurvideoWidth = Integer.parseInt(size[0]);
            nCurvideoHeight = Integer.parseInt(size[1]);
        }
        StringUtil.logDelete();
        int nFrameRate = 0;
        int nMaxBitrate = 0;

        // For "640*480" the ratio is 307200 / 76800 = 4, log3(4) is about 1.26 and 2^1.26 is about
        // 2.40, so the reference bitrate is about 10 * 2.40 * frame rate.
        double dbRefLogArg = (double) (nCurvideoWidth * nCurvideoHeight)
                / (VIDEO_MINBITRATE_REFWIDTH * VIDEO_MINBITRATE_REFHEIGHT);
        double dbRefLog = Math.log(dbRefLogArg) / Math.log(LOG_BASE);
        double dbRefScale = Math.pow(2, dbRefLog);
        int nRefBitrate = (int) (VIDEO_MINBITRATE * dbRefScale * nFrameRate);

        // Caps the reference value at the maximum so the floor applied below never exceeds it.
        if (nRefBitrate > nMaxBitrate) {
            nRefBitrate = nMaxBitrate;
        }

        int nCurVideo = 0;
        double dbAdjustLogArg = (double) nCurVideo / (nCurvideoWidth * nCurvideoHeight);
        double dbAdjustLog = Math.log(dbAdjustLogArg) / Math.log(LOG_BASE);
        double dbAdjustScale = Math.pow(2, dbAdjustLog);
        int nAdjustRealBitrate = (int) (nMaxBitrate / dbAdjustScale);

        // The adjusted bitrate is raised to at least the reference bitrate.
        if (nAdjustRealBitrate < nRefBitrate) {
            nAdjustRealBitrate = nRefBitrate;
        }

        return nAdjustRealBitrate;
    }

    /**
     * Returns the pixel count of a "width*height" string, so "640*480" gives 307200; null, empty
     * or "*"-less input gives 0 and non-numeric parts throw NumberFormatException.
     */
    public static int getmultiply(String size) {
        int multiply = 0;
        if (!TextUtils.isEmpty(size) && size.contains("*")) {
            String[] mul = size.split("\\*");
            int width = Integer.parseInt(mul[0]);
            int height = Integer.parseInt(mul[1]);
            multiply = width * height;
        }
        return multiply;
    }

    public int getMaxBitrate() {
        return maxBitrate;
    }

    public void setMaxBitrate(int maxBitrate) {
        this.maxBitrate = maxBitrate;
    }

    public int getnMaxVideoWidth() {
        return nMaxVideoWidth;
    }

    public void setnMaxVideoWidth(int nMaxVideoWidth) {
        this.nMaxVideoWidth = nMaxVideoWidth;
    }

    public int getnMaxVideoHeight() {
        return nMaxVideoHeight;
    }

    public void setnMaxVideoHeight(int nMaxVideoHeight) {
        this.nMaxVideoHeight = nMaxVideoHeight;
    }

    public int getMaxFrameRate() {
        return maxFrameRate;
    }

    public void setMaxFrameRate(int maxFrameRate) {
        this.maxFrameRate = maxFrameRate;
    }

}
