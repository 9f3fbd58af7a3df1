/*
 * Writes messages to Android logcat and to a text file under external storage, but only while
 * enabled is true. The first writeLog call prepares the log directory, which clears old files. It
 * then names the file after the current time and opens a buffered writer kept in static fields.
 * Later calls reuse that writer and flush a timestamped line for each message. Failures are caught
 * and only reported to logcat or standard output, so callers never get an exception.
 */
package com.drateria.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class FileLogger {
    /**
     * Off by default. While false, writeLog touches neither logcat, the file nor the directory.
     */
    public static boolean enabled = false;
    public static String logTag = "Majiong";
    public static FileWriter fileWriter;
    public static BufferedWriter writer;
    public static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Set after the first open attempt even when that attempt failed. The directory is cleared and
     * a file opened at most once per process.
     */
    public static boolean writerOpened = false;

    /**
     * Sets GameConfig.logDirectory. It then either creates the folder or, if the folder already
     * exists, deletes the files directly inside it, so old logs do not pile up. Errors are only
     * logged.
     */
    private static void prepareLogDirectory() {
        try {
            File externalDir = Environment.getExternalStorageDirectory();
            Log.v("loc", "SDFile.getAbsolutePath():" + externalDir.getAbsolutePath());

            String root = String.valueOf(externalDir.getAbsolutePath()) + File.separator;
            GameConfig.logDirectory = String.valueOf(root) + GameConfig.logSubfolder + File.separator;

            String dirPath = String.valueOf(root) + GameConfig.logSubfolder + File.separator;
            File dir = new File(dirPath);

            if (!dir.exists()) {
                boolean created = dir.mkdirs();
                if (created) {
                    Log.v("loc", "In Make_path 创建目录成功    目录:" + dirPath);
                }
            } else {
                File[] children = dir.listFiles();
                for (File child : children) {
                    child.delete();
                }
            }
        } catch (Exception e) {
            Log.v("loc", "In Service Make_Path err:" + e.toString());
        }
    }

    public static void writeLog(String message) {
        try {
            if (enabled) {
                // 第一步：创建日志文件（只执行一次）
                if (!writerOpened) {
                    try {
                        Date date = new Date();
                        // The file is named after the first call's time of day. A call at 14:05:09
                        // gives 14_05_09_log_dm.txt in logDirectory.
                        String filename = new SimpleDateFormat("HH_mm_ss").format(date);

                        // 准备目录（已存在时清空其中的文件）
                        prepareLogDirectory();

                        filename = String.valueOf(GameConfig.logDirectory) + filename + "_log_dm.txt";
                        System.out.println("文件名为:" + filename);

                        File logFile = new File(filename);
                        if (!logFile.exists()) {
                            try {
                                logFile.createNewFile();
                            } catch (IOException e) {
                                System.out.println("createLog 1111:" + e.toString());
                            }
                        }

                        try {
                            // FileWriter without an append flag truncates an existing file, so
                            // each run's log starts empty.
                            fileWriter = new FileWriter(filename);
                            writer = new BufferedWriter(fileWriter);
                        } catch (IOException e) {
                            System.out.println("createLog 2222:" + e.toString());
                        }
                    } catch (Exception e) {
                        Log.v("loc", "In Service createLog err:" + e.toString());
                    }
                    writerOpened = true;
                }

                // 第二步：写入日志内容（每次调用都执行）
                Date now2 = new Date();
                String ts = timestampFormat.format(now2);

                Log.v(logTag, String.valueOf(message) + "   time = " + ts);

                try {
                    writer.write(String.valueOf(message) + "  time = " + ts);
                    writer.newLine();
                    // Flushing after every line puts each message on disk at once, at the cost of
                    // one write per call.
                    writer.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    // 忽略异常
                }
            }
        } catch (Exception e) {
            // Outer guard so writeLog never throws; failures are only reported to logcat.
            Log.v("loc", "In Service createLog err:" + e.toString());
        }
    }
}
