/*
 * Shows the local camera preview on this surface and feeds each preview frame into VideoDevice as
 * the outgoing local video. The surface callbacks drive the camera's life. surfaceCreated opens
 * the camera and binds the holder, surfaceChanged runs initCamera to pick the size, format and
 * frame rate and to start the preview, and surfaceDestroyed releases the camera. SwitchCamera,
 * openCamera and reSetVedioPrama reopen or reconfigure the camera through the same initCamera
 * path. That path also sets the display orientation and the flip flag in the conference video
 * parameters. While local video is turned off in the meeting activity, a scaled placeholder image
 * in NV21 is sent in place of camera frames.
 */
package com.drabefen.fastmeeting.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.function.ConfigEntity;
import com.drabefen.fastmeeting.function.ConfigService;
import com.drabefen.fastmeeting.function.UpdateMeetingInfo;
import com.drabefen.fastmeeting.nativeAdaptor.VideoParam;
import com.drabefen.fastmeeting.nativeClass.ConfConfig;
import com.drabefen.fastmeeting.nativeClass.ConfDataContainer;
import com.drabefen.fastmeeting.nativeClass.VideoDevice;
import com.drabefen.fastmeeting.ui.MainMeetingActivity;
import com.drabefen.fastmeeting.util.CameraUtil;
import com.drabefen.fastmeeting.util.ImageCacheUtil;
import com.drabefen.fastmeeting.util.LogUtil;
import com.drabefen.fastmeeting.util.ToastUtils;

import java.io.IOException;
import java.util.List;

/**
 * Camera Surface Created at the Meeting Interface
 *
 */
public class LocalVideoView extends SurfaceView implements SurfaceHolder.Callback {
    private static String TAG = "LocalVideoView";

    /**
     * Points to the most recently constructed view; the constructor sets it so other classes can
     * reach the view statically.
     */
    public static LocalVideoView instance;
    private Camera mCamera = null;

    private boolean bIfPreview = false;
    /**
     * Cleared when initCameraObj cannot open a camera; nothing in this class sets it back to true.
     */
    public static boolean HASCAMERAPERMISIION = true;
    private List<int[]> supportedPreviewFrameRates;
    private List<Camera.Size> supportedPreviewSizes;
    private List<Integer> pvFmts;
    private Camera.Parameters parameters;
    /**
     * Index passed to Camera.open. SwitchCamera toggles it between 0 and 1, and code here treats a
     * value equal to CAMERA_FACING_FRONT as the front camera.
     */
    public int iCurrentCameraId = 1;
    private SurfaceHolder currentHolder = null;
    // default resolution
    private int iSettingsWidth = 320;
    private int iSettingsHeight = 240;
    private int frameRate = 10;
    /**
     * NV21 bytes of the placeholder image, sent instead of camera frames while local video is off.
     * initCamera rebuilds it at the preview size, and closeLocalVideo rebuilds it at the settings
     * size.
     */
    private byte[] diableData = null;
    public Bitmap screenBitmap;
    /**
     * Requests one screenshot: the next preview frame becomes screenBitmap, and the flag drops to
     * false until it is set again.
     */
    public boolean screenShot = true;
    /**
     * Stream parameters whose width and height initCamera overwrites with the preview size it
     * actually chose.
     */
    private VideoParam videoParam;
    private Bitmap newBmap_disable;

    public LocalVideoView(Context context) {
        super(context);
        // Opens the camera before the holder callback is added, so surfaceCreated finds it already
        // open and only binds the holder.
        initCameraObj();
        instance = this;
        Log.v(TAG, "LocalVideoView 构造方法..");
        currentHolder = getHolder();
        currentHolder.addCallback(this);
        ConfigEntity configEntity = ConfigService.getConfigEntityInstance();
        String vedioSize = configEntity.vedioSize;
        if (!"".equalsIgnoreCase(vedioSize)) {
            // The size is stored as width*height, so "640*480" yields 640 and 480; otherwise the
            // 320x240 default stays.
            String[] size = vedioSize.split("\\*");
            iSettingsWidth = Integer.valueOf(size[0]);
            iSettingsHeight = Integer.valueOf(size[1]);
        }
        int vedioFrameRate = configEntity.vedioFrameRate;
        // Zero means unset and keeps the default of 10 fps.
        if (vedioFrameRate != 0) {
            frameRate = vedioFrameRate;
        }
        videoParam = UpdateMeetingInfo.getDeafaulVideoParam(context);
    }

    /**
     * Adopts the new stream size and frame rate and reruns initCamera so the preview follows them.
     * param becomes the object whose size initCamera rewrites.
     */
    public void reSetVedioPrama(VideoParam param) {
        Log.v(TAG, "reSetVedioPrama ncodec=" + param.nEncoderID);
        iSettingsWidth = param.nWidth;
        iSettingsHeight = param.nHeigth;
        frameRate = param.nFrameRate;
        videoParam = param;
        initCamera();
    }

    private void initCamera() {
        // The preview must be stopped before its size or format can be changed.
        if (bIfPreview) {
            mCamera.stopPreview();
        }
        // Does nothing when no camera is open; any exception in the setup is logged and swallowed.
        if (mCamera != null) {
            try {
                Camera.Parameters parameters = mCamera.getParameters();
                supportedPreviewSizes = mCamera.getParameters().getSupportedPreviewSizes();
                boolean bSetPreviewSize = false;
                int plusWi, plusHi, resultWi, resultHi;
                // The first listed size seeds the fallback candidate and its distances from the
                // wanted size.
                resultWi = supportedPreviewSizes.get(0).width;
                resultHi = supportedPreviewSizes.get(0).height;
                plusWi = Math.abs(resultWi - iSettingsWidth);
                plusHi = Math.abs(resultHi - iSettingsHeight);
                for (int i = 0; i < supportedPreviewSizes.size(); i++) {
                    Camera.Size s = supportedPreviewSizes.get(i);
                    LogUtil.v(TAG, "SupportedPreviewSizes....." + "w=" + s.width + ",h"
                            + s.height);
                    // Fallback rule: a size replaces the candidate when both its distances are no
                    // larger than those of the candidate. Example: wanted 320x240, list
                    // 640x480, 352x288, 176x144 gives 352x288. The first entry stays the candidate
                    // when no later entry qualifies.
                    if (Math.abs(s.width - iSettingsWidth) <= plusWi
                            && Math.abs(s.height - iSettingsHeight) <= plusHi) {
                        resultWi = s.width;
                        resultHi = s.height;
                        plusWi = Math.abs(s.width - iSettingsWidth);
                        plusHi = Math.abs(s.height - iSettingsHeight);
                    }

                    // An exact match wins at once, updates the stream parameters and ends the
                    // scan, so later sizes are not checked.
                    if (s.width == iSettingsWidth && s.height == iSettingsHeight) {
                        bSetPreviewSize = true;
                        parameters.setPreviewSize(iSettingsWidth, iSettingsHeight);
                        if (videoParam != null) {
                            videoParam.nWidth = iSettingsWidth;
                            videoParam.nHeigth = iSettingsHeight;
                        }
                        LogUtil.v(TAG, "[find]... setPreviewSize" + ".w=" + iSettingsWidth + ",h="
                                + iSettingsHeight);
                        break;
                    }
                }
                if (!bSetPreviewSize) {
                    LogUtil.v(TAG, "[no find]... setPreviewSize" + ".w=" + resultWi + ",h="
                            + resultHi);
                    parameters.setPreviewSize(resultWi, resultHi);
                    if (videoParam != null) {
                        videoParam.nWidth = resultWi;
                        videoParam.nHeigth = resultHi;
                    }
                }
                pvFmts = parameters.getSupportedPreviewFormats();
                // NV21 is preferred and YV12 comes next; with neither, the camera's default format
                // stays.
                if (pvFmts == null || !pvFmts.contains(ImageFormat.NV21)) {
                    LogUtil.v(TAG, "手机不支持ImageFormat.NV21");
                }
                if (pvFmts.contains(ImageFormat.NV21))
                    parameters.setPreviewFormat(ImageFormat.NV21);
                else if (pvFmts.contains(ImageFormat.YV12))
                    parameters.setPreviewFormat(ImageFormat.YV12);

                supportedPreviewFrameRates = parameters.getSupportedPreviewFpsRange();
                int min = 0;
                int max = 0;
                // The first range (in fps * 1000) that holds frameRate is requested; when none
                // holds it, the last range in the list is.
                for (int[] fpsRange : supportedPreviewFrameRates) {
                    min = fpsRange[0];
                    max = fpsRange[fpsRange.length - 1];
                    if (min <= frameRate * 1000 && frameRate * 1000 <= max) {
                        break;
                    }
                }
                // Example: frameRate 10 with ranges [5000,15000] and [15000,30000] requests 5000
                // to 15000; frameRate 60 falls through to the last range, 15000 to 30000.
                parameters.setPreviewFpsRange(min, max);
                PixelFormat pixelFmt = new PixelFormat();
                PixelFormat.getPixelFormatInfo(ImageFormat.NV21, pixelFmt);

                // The parameters are applied in one call, only after size, format and fps are all
                // set.
                mCamera.setParameters(parameters);

                // The placeholder frame uses the preview size chosen above, so it matches the
                // camera's frames.
                Camera.Size previewSize = parameters.getPreviewSize();
                Bitmap disableBitmap = ImageCacheUtil.saveAndGetLocalImg(getContext(), "meeting_bg_disable", R.drawable.meeting_bg_disable);
                newBmap_disable = ImageCacheUtil.saveAndGetScaleLocalImg(disableBitmap, "meeting_bg_disable", previewSize.width, previewSize.height);
                diableData = CameraUtil.getNV21(previewSize.width, previewSize.height, newBmap_disable);
                // Called for each preview frame; empty buffers are skipped.
                mCamera.setPreviewCallback(new Camera.PreviewCallback() {
                    @Override
                    public void onPreviewFrame(byte[] data, Camera camera) {
                        if (data.length != 0) {
                            if (screenShot) {
                                screenBitmap = CameraUtil.getScreenshot(camera, data, iCurrentCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT);
                                screenShot = false;
                            }

                            // The sample time is in whole seconds since the epoch.
                            long dblSampleTime = System.currentTimeMillis() / 1000;

                            // With local video off, the camera keeps running but the placeholder
                            // frame is written instead, so the stream keeps flowing.
                            if (MainMeetingActivity.instance.isLocalVideoOpen()) {
                                VideoDevice.getInstance().WriteVideoSample(dblSampleTime, data, data.length);
                            } else {
                                VideoDevice.getInstance().WriteVideoSample(dblSampleTime, diableData, diableData.length);
                            }
                        }
                    }
                });
                mCamera.startPreview();
                // Recording the running preview makes the next initCamera stop it first.
                bIfPreview = true;
                setDisplayOrientation();
            } catch (Exception e) {
                LogUtil.e(TAG, "initCamera exctption" + e);
            }
        }
    }

    /**
     * These getters return lists cached by initCameraObj or initCamera; they stay null until a
     * camera has been opened.
     */
    public List<int[]> getSupportedPreviewFrameRates() {
        return supportedPreviewFrameRates;
    }

    public List<Camera.Size> getSupportedPreviewSizes() {
        return supportedPreviewSizes;
    }

    // Format list description
    public List<Integer> getSupportedPreviewFormats() {
        return pvFmts;
    }

    // Camera number
    public int GetCameraNumber() {
        return Camera.getNumberOfCameras();
    }

    /**
     * No-op without an open camera; no callback is passed, so the focus result is not reported.
     */
    public void CameraAutoFocus() {
        if (mCamera != null) {
            mCamera.autoFocus(null);
        }
    }

    /**
     * Toggles between camera indexes 0 and 1 and reopens the camera. It does nothing with a single
     * camera or before the holder exists.
     */
    public void SwitchCamera() {
        if (Camera.getNumberOfCameras() == 1 || currentHolder == null) {
            return;
        }
        iCurrentCameraId = (iCurrentCameraId == 0) ? 1 : 0;
        LogUtil.v(TAG, "SwitchCamera.....iCurrentCameraId="
                + iCurrentCameraId);
        // The current camera is fully released first, because opening another one while it is held
        // can fail.
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            bIfPreview = false;
            mCamera.release();
            mCamera = null;
        }
        try {
            mCamera = Camera.open(iCurrentCameraId);
            mCamera.setPreviewDisplay(currentHolder);

            initCamera();
        } catch (Exception e) {
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
        }
    }

    /**
     * Runs after surfaceCreated and on every size change, so the preview is configured here rather
     * than in surfaceCreated.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        initCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.v(TAG, "surfaceCreated.....");
        // Reopens the camera if surfaceDestroyed released it. This step only binds the holder; the
        // preview starts in surfaceChanged.
        initCameraObj();
        try {
            if (mCamera != null) {
                mCamera.setPreviewDisplay(holder);
            }
        } catch (IOException e) {
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.v(TAG, "surfaceDestroyed.....");
        if (mCamera != null) {
            // The callback is cleared before stopping so no frame arrives during release.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            bIfPreview = false;
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Same teardown as surfaceDestroyed, for callers outside the surface life; openCamera reverses
     * it.
     */
    public void stopCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            bIfPreview = false;
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Reopens the current camera id after stopCamera. It returns at once on devices without a
     * camera.
     */
    public void openCamera() {
        if (Camera.getNumberOfCameras() == 0 || currentHolder == null) {
            return;
        }

        // Any camera still open is released first, so the call also restarts a running camera.
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            bIfPreview = false;
            mCamera.release();
            mCamera = null;
        }
        try {
            mCamera = Camera.open(iCurrentCameraId);
            mCamera.setPreviewDisplay(currentHolder);
            initCamera();
        } catch (Exception e) {
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }

        }
    }

    /**
     * Does nothing while a camera is open. With fewer than two cameras the back camera is opened
     * and becomes iCurrentCameraId, otherwise iCurrentCameraId is opened.
     */
    public void initCameraObj() {
        if (mCamera != null) {
            return;
        }
        try {
            if (Camera.getNumberOfCameras() < 2) {
                iCurrentCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
                mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            } else {
                mCamera = Camera.open(iCurrentCameraId);
            }
        } catch (Exception e) {
            ToastUtils.shortToast(getContext(), R.string.camera_forbidden);
            MainMeetingActivity.instance.topToolView.setVideoState(false);
            closeLocalVideo();
            HASCAMERAPERMISIION = false;
        }
        // Caches the lists of the new camera; errors here are ignored and the earlier lists
        // remain.
        try {
            if (mCamera != null) {
                parameters = mCamera.getParameters();
                supportedPreviewSizes = mCamera.getParameters()
                        .getSupportedPreviewSizes();
                supportedPreviewFrameRates = parameters
                        .getSupportedPreviewFpsRange();
                pvFmts = parameters.getSupportedPreviewFormats();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the placeholder at the settings size and writes one frame of it to VideoDevice. It
     * also replaces the diableData that the preview callback sends.
     */
    public void closeLocalVideo() {
        long dblSampleTime = System.currentTimeMillis() / 1000;

        Bitmap disableBitmap = ImageCacheUtil.saveAndGetLocalImg(getContext(), "meeting_bg_disable", R.drawable.meeting_bg_disable);
        newBmap_disable = ImageCacheUtil.saveAndGetScaleLocalImg(disableBitmap, "meeting_bg_disable", iSettingsWidth, iSettingsHeight);
        diableData = CameraUtil.getNV21(iSettingsWidth, iSettingsHeight, newBmap_disable);
        VideoDevice.getInstance().WriteVideoSample(dblSampleTime, diableData, diableData.length);
    }

    public Bitmap getScreenBitmap() {
        return screenBitmap;
    }

    /**
     * Sets the display orientation method.
     */
    public void setDisplayOrientation() {
        // Nothing happens without an open camera. Reads the parameters of video stream 0 and
        // applies them back with bVSlip set.
        if (mCamera != null) {
            boolean isSpecail = ConfigService.getConfigEntityInstance().isFlipUpAndDown;
            boolean isFront = iCurrentCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
            VideoParam videoParam = ConfConfig.getInstance().ReadVideoParam((byte) 0);
            // With the flip setting on, the front camera is turned 180 degrees and bVSlip is set;
            // every other case uses 0 degrees and clears bVSlip.
            if (isSpecail) {
                if (isFront) {
                    mCamera.setDisplayOrientation(180);
                    videoParam.bVSlip = true;
                } else {
                    mCamera.setDisplayOrientation(0);
                    videoParam.bVSlip = false;
                }
                ConfDataContainer.getInstance().ApplyVideoParam(videoParam);
            } else {
                mCamera.setDisplayOrientation(0);
                videoParam.bVSlip = false;
                ConfDataContainer.getInstance().ApplyVideoParam(videoParam);
            }
        }
    }
}
