/*
 * Builds camera and encoder video parameters for joining a meeting or changing video settings, and
 * pushes them to the conference layer. Each public video path starts from a VideoParam: one read
 * from ConfConfig, one filled with defaults, or one passed in. It snaps the width and height to a
 * preview size the local camera supports through setVideoPreviewSize, sets the key-frame interval,
 * and hands the result to LocalVideoView.instance. It then picks a color space from the camera's
 * preview formats and calls ApplyVideoParam. The chosen values are also copied into a
 * ConfigEntity, which OnSetVedioPrama saves, and these paths dereference LocalVideoView.instance,
 * so the view must be set up first.
 */
package com.drabefen.fastmeeting.function;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;

import com.drabefen.fastmeeting.nativeAdaptor.AudioParam;
import com.drabefen.fastmeeting.nativeAdaptor.VideoParam;
import com.drabefen.fastmeeting.nativeClass.ConfConfig;
import com.drabefen.fastmeeting.nativeClass.ConfDataContainer;
import com.drabefen.fastmeeting.ui.MainMeetingActivity;
import com.drabefen.fastmeeting.util.CaculateVideoParamsUtils;
import com.drabefen.fastmeeting.util.DeviceUtil;
import com.drabefen.fastmeeting.util.LogUtil;
import com.drabefen.fastmeeting.util.XmlUtil;
import com.drabefen.fastmeeting.view.LocalVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议登入，语音切换，视频切换会有相关添加新用户参数
 */
public class UpdateMeetingInfo {
    private static List<String> videosizeStandard = new ArrayList<String>();
    private static final String TAG = "UpdateMeetingInfo";

    /**
     * Overwrites the parameters read at index 0 with the requested size, snaps the size, and
     * applies the result. Nothing happens when ConfConfig has no parameters for index 0.
     */
    public static void setLocalVideoSize(int width, int height) {
        // 预览格式: NV21(17), YV12(842094169)

        VideoParam remoteVideoParam = ConfConfig.getInstance().ReadVideoParam((byte) 0);

        if (null != remoteVideoParam) {// 设置本地视频的长宽
            remoteVideoParam.nWidth = width;
            remoteVideoParam.nHeigth = height;

            // Runs before the key-frame interval and reSetVedioPrama, so the view and the encoder
            // get a size the camera can capture; for example, 1000x700 may become 800x600.
            setVideoPreviewSize(remoteVideoParam);
            // Two seconds' worth of frames: 15 fps gives an interval of 30.
            remoteVideoParam.nKeyFrameInterval = remoteVideoParam.nFrameRate * 2;// 关键帧间隔
            LocalVideoView.instance.reSetVedioPrama(remoteVideoParam);

            List<Integer> pvFmts = LocalVideoView.instance.getSupportedPreviewFormats();

            // NV21 is checked first, so a camera offering both formats gets the TIF_CSP_NV12
            // value. If neither format is listed, ApplyVideoParam is not called at all.
            if (pvFmts.contains(ImageFormat.NV21)) {// 支持NV21格式
                remoteVideoParam.nVideoCsp = VideoParam.TIF_CSP_NV12;

                ConfDataContainer.getInstance().ApplyVideoParam(remoteVideoParam);
            } else if (pvFmts.contains(ImageFormat.YV12)) {// 支持YV12格式
                remoteVideoParam.nVideoCsp = VideoParam.TIF_CSP_YV12;

                ConfDataContainer.getInstance().ApplyVideoParam(remoteVideoParam);
            }
        }
    }

    /**
     * 入会，音视频相关设置(视频信息，音频信息)
     * 
     * @param configEntity
     * @param isPurAudioProduct
     * @param context
     */
    public static void loginSetting(ConfigEntity configEntity, boolean isPurAudioProduct, Context context) {
        // Only video is configured here; loginSettingAudio is a separate call.
        loginSettingVideo(configEntity, isPurAudioProduct, context);
    }

    /**
     * 入会，视频配置参数
     * 
     * @param configEntity
     * @param isPurAudioProduct
     * @param context
     */
    public static void loginSettingVideo(ConfigEntity configEntity, boolean isPurAudioProduct, Context context) {
        VideoParam videoParam = new VideoParam();
        // May be null, in which case the log below is skipped and no video setup happens.
        VideoParam remoteVideoParam = ConfConfig.getInstance().ReadVideoParam((byte) 0);
        if (null != remoteVideoParam) {
            LogUtil.v(TAG, "update AudioSetting width=" + remoteVideoParam.nWidth + ",remoteVideoParam="
                    + remoteVideoParam.nHeigth + ",nBitrate" + remoteVideoParam.nBitrate + ",nFrameRate="
                    + remoteVideoParam.nFrameRate);
        }
        // Video is set up only when the product is not audio-only, speech mode is off in the saved
        // settings, and server parameters exist.
        if (!isPurAudioProduct && !XmlUtil.getSpeechMode(context) && (null != remoteVideoParam)) {
            // 音视频模式开启视频
            videoParam.nFrameRate = remoteVideoParam.nFrameRate == 0 ? 10 : remoteVideoParam.nFrameRate;
            // Zero fields fall back to 10 fps, 128000 bit/s and 320x240. For example, a server
            // nFrameRate of 0 gives 10 fps and a key-frame interval of 20.
            videoParam.nBitrate = remoteVideoParam.nBitrate == 0 ? 128 * 1000 : remoteVideoParam.nBitrate;

            videoParam.nWidth = remoteVideoParam.nWidth == 0 ? 320 : remoteVideoParam.nWidth;
            videoParam.nHeigth = remoteVideoParam.nHeigth == 0 ? 240 : remoteVideoParam.nHeigth;

            videoParam.nEncoderID = 6;
            videoParam.nKeyFrameInterval = videoParam.nFrameRate * 2;// 关键帧间隔

            // Recorded from the server values as read, not from videoParam, so it reflects neither
            // the defaults above nor the preview-size snapping below.
            configEntity.vedioSize = remoteVideoParam.nWidth + "*" + remoteVideoParam.nHeigth;

            // 设置视频相关参数
            CaculateVideoParamsUtils.getInstance().setMaxBitrate(videoParam.nBitrate / 1000);

            // These maxima use the defaulted request before setVideoPreviewSize changes it; the
            // bitrate above is passed in kbit/s, e.g. 128000 / 1000 = 128.
            CaculateVideoParamsUtils.getInstance().setnMaxVideoWidth(videoParam.nWidth);
            CaculateVideoParamsUtils.getInstance().setnMaxVideoHeight(videoParam.nHeigth);
            CaculateVideoParamsUtils.getInstance().setMaxFrameRate(videoParam.nFrameRate);

            // 本地视频的长宽设置(采集视频)
            setVideoPreviewSize(videoParam);
            // Called after snapping, so the local view gets the camera-supported size.
            LocalVideoView.instance.reSetVedioPrama(videoParam);

            List<Integer> pvFmts = LocalVideoView.instance.getSupportedPreviewFormats();
            // A null format list skips applying the parameters, but the ConfigEntity is still
            // updated below.
            if (pvFmts != null) {
                if (pvFmts.contains(ImageFormat.NV21)) {// 支持NV21格式
                    videoParam.nVideoCsp = VideoParam.TIF_CSP_NV12;
                    ConfDataContainer.getInstance().ApplyVideoParam(videoParam);
                } else if (pvFmts.contains(ImageFormat.YV12)) {// 支持YV12格式
                    videoParam.nVideoCsp = VideoParam.TIF_CSP_YV12;
                    ConfDataContainer.getInstance().ApplyVideoParam(videoParam);
                }
            }

            // 视频设置入缓存做识别用
            configEntity.vedioFrameRate = videoParam.nFrameRate;
            // Stored in kbit/s, the same /1000 conversion used for the bitrate limit.
            configEntity.vedioBitrate = videoParam.nBitrate / 1000;
            configEntity.nCodec = videoParam.nEncoderID;
            LogUtil.v(TAG, "update OnSetVedioPrama configEntity=" + configEntity);

        }

    }

    /**
     * 音频参数设置
     * 
     * @param configEntity
     */
    public static void loginSettingAudio(ConfigEntity configEntity) {
        AudioParam audioParam = new AudioParam();
        // Only the encoder ID is set; every other AudioParam field keeps what the default
        // constructor gives.
        audioParam.nEncoderID = 6;

        LogUtil.v(TAG, "update AudioSetting.nCodec=" + audioParam.nEncoderID);
        ConfDataContainer.getInstance().ApplyAudioParam(audioParam);

    }

    /**
     * 视频参数设置
     * 
     * @param videoParam
     * @param context
     */
    public static void OnSetVedioPrama(VideoParam videoParam, Context context) {
        // 特殊设备的前置摄像头下，1280*720 改为 640*480
        if (videoParam.nWidth == 1280 && videoParam.nHeigth == 720) {
            // The swap to 640x480 applies only when DeviceUtil reports a special device and the
            // local view's current camera id is 1. It reads MainMeetingActivity.instance, so that
            // activity must be set.
            if (DeviceUtil.isSpecialDevice()) {
                if (MainMeetingActivity.instance.videoScreenView.findLocalScreen().localVideoView.iCurrentCameraId == 1) {
                    videoParam.nWidth = 640;
                    videoParam.nHeigth = 480;
                }
            }
        }
        // 本地视频的长宽设置
        setVideoPreviewSize(videoParam);
        // Computed after snapping; only the frame rate matters here, so 25 fps gives 50.
        videoParam.nKeyFrameInterval = videoParam.nFrameRate * 2;// 关键帧间隔
        LocalVideoView.instance.reSetVedioPrama(videoParam);

        // 设置相机预览的视频格式
        List<Integer> pvFmts = LocalVideoView.instance.getSupportedPreviewFormats();
        if (pvFmts.contains(ImageFormat.NV21)) {// 支持NV21格式
            videoParam.nVideoCsp = VideoParam.TIF_CSP_NV12;
            ConfDataContainer.getInstance().ApplyVideoParam(videoParam);
        } else if (pvFmts.contains(ImageFormat.YV12)) {// 支持YV12格式
            videoParam.nVideoCsp = VideoParam.TIF_CSP_YV12;
            ConfDataContainer.getInstance().ApplyVideoParam(videoParam);
        }

        // 存入本地影响
        ConfigEntity configEntity = ConfigService.getConfigEntityInstance();
        // Here the saved size is the snapped one, so a request for 1000x700 may be stored as
        // "800*600".
        configEntity.vedioSize = videoParam.nWidth + "*" + videoParam.nHeigth;
        configEntity.vedioFrameRate = videoParam.nFrameRate;
        configEntity.vedioBitrate = videoParam.nBitrate / 1000;
        configEntity.nCodec = videoParam.nEncoderID;
        LogUtil.v(TAG, "update OnSetVedioPrama configEntity=" + configEntity);
        // Persists the shared ConfigEntity, so the new settings are kept beyond this call.
        ConfigService.SaveConfig(context);
    }

    /**
     * 根据本地相机采集器修改视频预览的长度
     */
    private static void setVideoPreviewSize(VideoParam videoParam) {
        List<Camera.Size> previewSizes = LocalVideoView.instance.getSupportedPreviewSizes();

        // With no size list, videoParam is left unchanged.
        if (null != previewSizes) {
            LogUtil.v(TAG, "-----------previewSizes.size=" + previewSizes.size());

            boolean bSetPreviewSize = false;
            // Seeds the best match with the first size, so the list must hold at least one entry.
            int resultWi = previewSizes.get(0).width, resultHi = previewSizes.get(0).height;
            int plusWi = Math.abs(resultWi - videoParam.nWidth), plusHi = Math.abs(resultHi - videoParam.nHeigth);

            for (int i = 0; i < previewSizes.size(); i++) {
                Camera.Size s = previewSizes.get(i);
                LogUtil.v(TAG, "SupportedPreviewSizes.....w=" + s.width + ",h" + s.height);

                // A size replaces the current best only if it is no farther in both width and
                // height. Example: a request for 640x480 with sizes 1280x720, 800x600, 352x288.
                // The seed gives differences of 640 and 240, 800x600 lowers them to 160 and 120,
                // and 352x288 (288 and 192) is rejected, so 800x600 wins.
                if (Math.abs(s.width - videoParam.nWidth) <= plusWi && Math.abs(s.height - videoParam.nHeigth) <= plusHi) {
                    resultWi = s.width;
                    resultHi = s.height;
                    plusWi = Math.abs(s.width - videoParam.nWidth);
                    plusHi = Math.abs(s.height - videoParam.nHeigth);
                }

                // An exact match stops the search early; the assignments leave the requested
                // values as they were.
                if (s.width == videoParam.nWidth && s.height == videoParam.nHeigth) {
                    bSetPreviewSize = true;

                    videoParam.nWidth = s.width;
                    videoParam.nHeigth = s.height;
                    LogUtil.v(TAG, "[find]... setPreviewSize.w=" + videoParam.nWidth + ",h=" + videoParam.nHeigth);
                    break;
                }
            }

            // Otherwise the closest size found above replaces the request.
            if (!bSetPreviewSize) {
                LogUtil.v(TAG, "[no find]... setPreviewSize.w=" + resultWi + ",h=" + resultHi);
                videoParam.nWidth = resultWi;
                videoParam.nHeigth = resultHi;
            }
        }
    }

    /**
     * Runs the same nearest-size search as setVideoPreviewSize, but returns {width, height}
     * instead of changing a VideoParam, and gives {0, 0} when the camera reports no size list.
     */
    private static int[] getSizeByDevice(int width, int height) {
        int[] size = { 0, 0 };
        List<Camera.Size> previewSizes = LocalVideoView.instance.getSupportedPreviewSizes();
        if (null != previewSizes) {
            // Prints every supported size to standard output before the search.
            display(previewSizes);
        }
        if (null != previewSizes) {
            LogUtil.v(TAG, "-----------previewSizes.size=" + previewSizes.size());

            boolean bSetPreviewSize = false;
            int resultWi = previewSizes.get(0).width, resultHi = previewSizes.get(0).height;
            int plusWi = Math.abs(resultWi - width), plusHi = Math.abs(resultHi - height);

            for (int i = 0; i < previewSizes.size(); i++) {
                Camera.Size s = previewSizes.get(i);
                LogUtil.v(TAG, "SupportedPreviewSizes.....w=" + s.width + ",h" + s.height);

                if (Math.abs(s.width - width) <= plusWi && Math.abs(s.height - height) <= plusHi) {
                    resultWi = s.width;
                    resultHi = s.height;
                    plusWi = Math.abs(s.width - width);
                    plusHi = Math.abs(s.height - height);
                }

                if (s.width == width && s.height == height) {
                    bSetPreviewSize = true;
                    size[0] = s.width;
                    size[1] = s.height;
                    LogUtil.v(TAG, "[find]... setPreviewSize.w=" + s.width + ",h=" + s.height);
                    break;
                }
            }

            if (!bSetPreviewSize) {
                LogUtil.v(TAG, "[no find]... setPreviewSize.w=" + resultWi + ",h=" + resultHi);
                size[0] = resultWi;
                size[1] = resultHi;
            }
            return size;
        }
        return size;
    }

    /**
     * 获取默认的视频参数
     * 
     * @return
     */
    public static VideoParam getDeafaulVideoParam(Context context) {
        // Returns a fresh VideoParam with the same defaults as loginSettingVideo, but without
        // preview-size snapping, color-space choice or applying it anywhere.
        VideoParam videoParam = new VideoParam();
        VideoParam remoteVideoParam = ConfConfig.getInstance().ReadVideoParam((byte) 0);
        // Without server parameters the VideoParam defaults stand in for them.
        if (null == remoteVideoParam) {
            remoteVideoParam = new VideoParam();
        }
        LogUtil.v(TAG, "update AudioSetting width=" + remoteVideoParam.nWidth + ",remoteVideoParam="
                + remoteVideoParam.nHeigth + ",nBitrate" + remoteVideoParam.nBitrate + ",nFrameRate="
                + remoteVideoParam.nFrameRate);
        videoParam.nFrameRate = remoteVideoParam.nFrameRate == 0 ? 10 : remoteVideoParam.nFrameRate;
        videoParam.nBitrate = remoteVideoParam.nBitrate == 0 ? 128 * 1000 : remoteVideoParam.nBitrate;
        videoParam.nWidth = remoteVideoParam.nWidth == 0 ? 320 : remoteVideoParam.nWidth;
        videoParam.nHeigth = remoteVideoParam.nHeigth == 0 ? 240 : remoteVideoParam.nHeigth;
        videoParam.nEncoderID = 6;
        videoParam.nKeyFrameInterval = videoParam.nFrameRate * 2;// 关键帧间隔
        return videoParam;

    }

    /**
     * Joins every size into one string, for example "width =640height480;", and writes it to
     * standard output rather than through LogUtil.
     */
    public static void display(List<Camera.Size> previewSizes) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < previewSizes.size(); i++) {
            Camera.Size size = previewSizes.get(i);
            builder.append("width =" + size.width + "height" + size.height + ";");
        }
        System.out.println(builder.toString());
    }
}
