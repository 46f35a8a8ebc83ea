/*
 * Appends timestamped log lines to app_log.txt in the app's external files directory and does all
 * file work on one background thread. writeLog hands each line to a single-thread executor, which
 * first renames the file to a timestamped app_log_ backup once it has grown past 1,048,576 bytes,
 * then opens, appends to and closes the file; the outcome is reported to Logcat through a
 * main-thread Handler. Since the executor runs tasks in submission order, lines keep their order
 * and clearAllLogs deletes only after earlier writes. If no external directory is available,
 * logFile stays null and every write is skipped.
 */
package com.cyralix.bridge.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogToFileHelper {
    private static final String LOG_FILE_NAME = "app_log.txt";
    private static final String TAG = "LogToFileHelper";
    /**
     * 最大日志文件大小 (1024K)
     */
    private static final int MAX_LOG_FILE_SIZE_KB = 1024;   // (1024KB)
    private final Context context;
    /**
     * One worker thread serializes rotation, appends and deletion, so they never overlap on the
     * file.
     */
    private final ExecutorService executor;
    private final SimpleDateFormat dateFormatForName;
    /**
     * SimpleDateFormat is not thread-safe; this one is only used inside executor tasks, which all
     * run on the single worker thread.
     */
    private final SimpleDateFormat dateFormatForContent;
    private final Handler mainHandler;
    /**
     * Stays null when no external directory exists; writeLog checks this, but getLogFilePath and
     * the delete methods dereference it directly.
     */
    private File logFile = null;

    /**
     * 构造函数
     *
     * @param context Android上下文，用于获取外部存储目录
     */
    public LogToFileHelper(Context context) {
        // Holding the application context means the helper does not keep a passed Activity alive.
        this.context = context.getApplicationContext();
        this.executor = Executors.newSingleThreadExecutor();
        this.mainHandler = new Handler(Looper.getMainLooper()); // 初始化主线程Handler

        // 初始化日期格式化
        this.dateFormatForName = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        this.dateFormatForContent = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

        // 获取日志文件路径
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir == null) {
            Log.w(TAG, "无法获取应用专属外部目录");
        } else {
            // 确保目录存在
            if (!externalFilesDir.exists()) {
                externalFilesDir.mkdirs();
            }
            // 创建日志文件对象
            logFile = new File(externalFilesDir, LOG_FILE_NAME);
        }
    }

    /**
     * 清空应用专属外部存储中的所有日志文件
     *
     * @param logToFileHelper LogToFileHelper实例
     */
    public static void clearLogs(LogToFileHelper logToFileHelper) {
        // Runs on the calling thread, unlike clearAllLogs, which queues the deletion behind
        // pending writes.
        logToFileHelper.deleteLogFiles();
    }

    /**
     * 检查日志文件是否超过指定大小的方法
     */
    private void checkAndRotateLogFile() {
        if (logFile.exists()) {
            // Checked before each append, so the file can end up one line over the limit before
            // the next write rotates it.
            if (logFile.length() > MAX_LOG_FILE_SIZE_KB * 1024L) {
                // 文件超过上限，进行备份 (这里用时间戳命名备份文件)
                String backupFileName = "app_log_" + new SimpleDateFormat("yyyy-MM-dd_HHmmss", Locale.getDefault()).format(new Date()) + ".txt";
                File backupFile = new File(logFile.getParent(), backupFileName);

                // If the rename fails, writing continues into the oversized file and rotation is
                // tried again on the next write.
                if (logFile.renameTo(backupFile)) {
                    Log.d(TAG, "日志已轮转，旧文件备份为: " + backupFile.getName());
                } else {
                    Log.w(TAG, "日志轮转失败，旧文件未重命名");
                }
            }
        }
    }

    /**
     * 删除日志文件及备份文件
     */
    private void deleteLogFiles() {
        // 删除主日志文件
        if (logFile.exists()) {
            if (logFile.delete()) {
                Log.d(TAG, "日志文件已清空: " + logFile.getAbsolutePath());
            }
        }
        // 删除所有以 app_log_ 开头的备份文件
        File logDir = logFile.getParentFile();
        if (logDir != null && logDir.isDirectory()) {
            // The prefix matches only backups: the main file name has a dot, not an underscore,
            // after app_log and is deleted above.
            File[] backupFiles = logDir.listFiles((dir, name) -> name.startsWith("app_log_"));
            if (backupFiles != null) {
                for (File bak : backupFiles) {
                    bak.delete();
                }
            }
        }
    }

    /**
     * 处理日志写入成功
     *
     * @param logLine 成功写入的日志行
     */
    private static void logWritten(String logLine) {
        Log.d(TAG, "日志已写入: " + logLine.trim());
    }

    /**
     * 处理日志写入失败
     *
     * @param e 写入过程中发生的异常
     */
    private static void logWriteFailed(IOException e) {
        Log.e(TAG, "写入日志失败: " + e.getMessage());
    }

    /**
     * 写入 DEBUG 级别日志
     *
     * @param tag     日志标签
     * @param message 日志内容
     */
    public void debug(String tag, String message) {
        writeLog("DEBUG", tag, message);
    }

    /**
     * 写入 ERROR 级别日志
     *
     * @param tag     日志标签
     * @param message 日志内容
     */
    public void error(String tag, String message) {
        writeLog("ERROR", tag, message);
    }

    /**
     * 写入 INFO 级别日志
     *
     * @param tag     日志标签
     * @param message 日志内容
     */
    public void info(String tag, String message) {
        writeLog("INFO", tag, message);
    }

    /**
     * 写入 WARN 级别日志
     *
     * @param tag     日志标签
     * @param message 日志内容
     */
    public void warn(String tag, String message) {
        writeLog("WARN", tag, message);
    }

    /**
     * 写入一条日志到文件。
     * 方法会在后台线程执行写入操作。
     *
     * @param level   日志级别 (例如 "DEBUG", "INFO", "WARN", "ERROR")
     * @param tag     日志TAG
     * @param message 日志信息
     */
    public void writeLog(String level, String tag, String message) {
        // 无可用的日志文件时不写入
        if (logFile == null) {
            return;
        }
        // 提交任务到后台线程执行I/O操作
        executor.execute(() -> {
            // Each task opens the file in append mode and closes it after one line, so no handle
            // stays open between writes, the rotation rename can move the file, and the next open
            // creates a fresh app_log.txt.
            try {
                // 检查并执行日志轮转（如果需要）
                checkAndRotateLogFile();

                // 使用 try-with-resources 确保资源关闭
                try (FileOutputStream fos = new FileOutputStream(logFile, true);
                     OutputStreamWriter writer = new OutputStreamWriter(fos, StandardCharsets.UTF_8)) {

                    // 格式化日志行: 时间 [级别] [TAG] 信息
                    String timestamp = dateFormatForContent.format(new Date());
                    // Produces "timestamp [LEVEL] [tag] message" ending in a newline, which
                    // logWritten trims for Logcat.
                    String logLine = String.format("%s [%s] [%s] %s\n", timestamp, level, tag, message);
                    writer.write(logLine);

                    // 写入后立即刷新，确保数据被写入到文件系统
                    writer.flush();

                    // 通知主线程写入成功
                    mainHandler.post(() ->
                            LogToFileHelper.logWritten(logLine)
                    );

                }
            } catch (IOException e) {
                // Catches failures both in opening and in writing; the exception is passed to the
                // main thread for a Logcat error.
                e.printStackTrace();

                // 通知主线程写入失败
                mainHandler.post(() ->
                        LogToFileHelper.logWriteFailed(e)
                );
            }
        });
    }

    /**
     * 清空所有日志文件
     */
    public void clearAllLogs() {
        // Queued behind lines already submitted, so those are written first and then deleted with
        // the rest.
        executor.execute(this::deleteLogFiles);
    }

    /**
     * 获取日志文件的完整路径
     */
    public String getLogFilePath() {
        return logFile.getAbsolutePath();
    }
}
