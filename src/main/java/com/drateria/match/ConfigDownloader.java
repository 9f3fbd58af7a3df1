/*
 * Holds the static paths and URL shared with ConfigDownloadTask, resolves the config file's
 * location under external storage, and runs the download on a new thread. filePath is assigned
 * only in findConfigFile, so it must run before any download.
 */
package com.drateria.match;

import android.os.Environment;

import com.drateria.util.FileLogger;

import java.io.File;

public final class ConfigDownloader {
    public static String dirPath = "cyberixJJ";
    public static String filePath;
    private static Thread downloadThread;
    static String downloadUrl = "";
    private static Runnable downloadTask = new ConfigDownloadTask();

    public static String findConfigFile(String filename) {
        String cacheRoot;
        // dirPath is reset before it is prefixed, so repeated calls don't stack the storage root
        // onto an already absolute path.
        dirPath = "cyberixJJ";
        File root = Environment.getExternalStorageDirectory();
        cacheRoot = String.valueOf(root.getAbsolutePath()) + File.separator;
        dirPath = String.valueOf(cacheRoot) + dirPath + File.separator;
        filePath = String.valueOf(dirPath) + filename + File.separator;
        File f = new File(filePath);
        FileLogger.writeLog("checkFile path=" + filePath);
        return !f.exists() ? null : filePath;
    }

    public static void startDownload(String downUrl) {
        downloadUrl = downUrl;
        downloadThread = new Thread(downloadTask);
        downloadThread.start();
    }
}
