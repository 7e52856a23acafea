/*
 * Checks whether external storage is mounted and builds or creates directories under its root,
 * mostly inside the app's 4UClient folder and its crash and cache subfolders. Each path is the
 * storage root path joined with a relative part. Every method that touches storage first calls
 * isExistSD and reports false or null when storage is not mounted.
 */
package com.drabefen.fastmeeting.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * @ClassName: SDUtils
 * @Function: SDUtils 判断SD卡是否存在
 *            通过getExternalStorageDirectory获取存储卡的目录
 *            通过createDirInSDRoot创建一级的文件夹
 *            通过createDirInHst创建二级文件夹的路径
 *
 */
public class SDUtils {
    /**
     * Each constant starts with a separator, so it is appended directly to the storage root path,
     * for example root + /4UClient/cache.
     */
    public static final String FSMEETING_DIR = File.separator + "4UClient";
    public static final String FSMEETING_CRASH = FSMEETING_DIR + File.separator + "crash";
    public static final String FSMEETING_CACHE = FSMEETING_DIR + File.separator + "cache";

    /**
     * 判断SD卡是否存在
     *
     * @return true：存在，false 不存在
     */
    public static boolean isExistSD() {
        boolean isExit = false;
        String sdExit = android.os.Environment.MEDIA_MOUNTED;
        String state = android.os.Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only mount or any other state gives false.
        if (state.equals(sdExit)) {
            isExit = true;
        }
        return isExit;
    }

    /**
     * 在SD卡根目录下创建文件夹
     *
     * @param filePath
     * @return true:创建成功
     */
    public static boolean createDirInSDRoot(String filePath) {
        boolean state = false;
        if (isExistSD()) {
            File fileRoot = Environment.getExternalStorageDirectory();
            String subFilePath = fileRoot.getPath() + "/" + filePath;

            File subFile = new File(subFilePath);

            // An existing path counts as success; otherwise the result of mkdirs, which also
            // creates missing parents, decides.
            if (subFile.exists()) {
                state = true;
            } else {
                boolean flag = subFile.mkdirs();
                if (flag) {
                    state = true;
                }
            }
        }
        return state;
    }

    /**
     * 创建二级目录的文件夹
     *
     * @param filePath
     * @return true:创建成功
     */
    public static boolean createDirInHst(String filePath) {
        boolean state = false;
        if (isExistSD()) {
            File fileRoot = Environment.getExternalStorageDirectory();
            // filePath is placed under 4UClient, so createDirInHst("logs") targets
            // root/4UClient/logs and creates 4UClient too if it is missing.
            String subFilePath = fileRoot.getPath() + FSMEETING_DIR + File.separator + filePath;

            File subFile = new File(subFilePath);

            if (subFile.exists()) {
                state = true;
            } else {
                boolean flag = subFile.mkdirs();
                if (flag) {
                    state = true;
                }
            }
        }

        return state;
    }

    /**
     * 创建文件
     *
     * @param file
     * @return true:创建成功
     */
    public static boolean writeFileToHstCache(File file) {
        boolean state = false;

        // Returns false for null, for a file that already exists, and when createNewFile throws,
        // for example because the parent directory is missing; no directories are created here.
        if (file != null) {
            try {
                if (file.createNewFile()) {
                    state = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return state;
    }

    /**
     * 获得缓存文件夹路径
     *
     * @return cache file path
     */
    public static String getCacheDir() {
        if (!isExistSD()) {
            return null;
        }

        String sdPath = android.os.Environment.getExternalStorageDirectory().getPath();
        // mkdirs also creates 4UClient; its result is ignored and the path is returned either way.
        File file = new File(sdPath + FSMEETING_CACHE);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getPath();
    }

    /**
     * 获得Crash文件夹路径
     *
     * @return crash file path
     */
    public static String getCrashDir() {
        if (!isExistSD()) {
            return null;
        }

        String sdPath = android.os.Environment.getExternalStorageDirectory().getPath();
        File file = new File(sdPath + FSMEETING_CRASH);
        if (!file.exists()) {
            // mkdir creates only the crash folder itself, so it succeeds only when 4UClient
            // already exists; the path is returned whether or not creation worked.
            file.mkdir();
        }
        return file.getPath();
    }
}
