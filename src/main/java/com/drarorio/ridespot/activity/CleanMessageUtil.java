/*
 * Adds up the byte size of the app's internal cache directory and, when external storage is
 * mounted, its external cache directory by walking each tree recursively, then formats the total
 * in KB, MB or GB.
 */
package com.drarorio.ridespot.activity;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 缓存大小统计（内部缓存 + 外部缓存）。
 */
public class CleanMessageUtil {

    public String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    //如 0.0KB、1.2MB
    String getFormatSize(long size) {
        // Each step divides by 1024 and keeps one decimal: 1536 bytes gives 1.5KB, 0 gives 0.0KB
        // and 1048576 gives 1.0MB.
        double kb = size / 1024.0;
        if (kb < 1024) {
            return String.format("%.1fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format("%.1fMB", mb);
        }
        return String.format("%.1fGB", mb / 1024);
    }
}
