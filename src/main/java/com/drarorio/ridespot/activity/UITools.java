/*
 * Static helpers check resident ID numbers and report the device model and OS release, while
 * instance methods shrink a Bitmap and encode it as JPEG in Base64.
 */
package com.drarorio.ridespot.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 工具类：身份证号校验、手机型号/系统版本、图片压缩和转 Base64。
 */
public class UITools {

    //校验身份证号（18 位含校验码，或 15 位旧号）；出生日期不合法时抛 ParseException
    public static boolean isIDCard(String id) throws ParseException {
        String birth;
        if (id.matches("\\d{17}[0-9Xx]")) {
            birth = id.substring(6, 14);
        } else if (id.matches("\\d{15}")) {
            // Old 15-digit numbers carry a six-digit birth date without century, so 19 is prefixed
            // before the same date check.
            birth = "19" + id.substring(6, 12);
        } else {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing makes impossible dates such as a February 30th throw ParseException
        // instead of rolling into March.
        format.setLenient(false);
        Date date = format.parse(birth);
        if (date.after(new Date()) || date.before(format.parse("19000101"))) {
            return false;
        }
        if (id.length() == 15) {
            return true;
        }
        //ISO 7064 MOD 11-2 校验码
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        // Digits 0 to 16 are weighted and summed; the remainder picks the expected last character,
        // e.g. a remainder of 2 requires X or x.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    //手机型号
    public static String getSystemModel() {
        return Build.MODEL;
    }

    //系统版本
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    //按比例缩小到长边不超过 800、短边不超过 480
    public Bitmap compressScale(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The scale is the smallest of 1, 800 over the long side and 480 over the short side, so
        // 1600×1200 gets 0.4 and becomes 640×480, while smaller images keep their size.
        float r = Math.min(1f, Math.min(800f / Math.max(w, h), 480f / Math.min(w, h)));
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * r)), Math.max(1, Math.round(h * r)), true);
    }

    //图片转 Base64 字符串（JPEG）
    public String get64img(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // JPEG quality 80; NO_WRAP keeps the Base64 text on one line.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
