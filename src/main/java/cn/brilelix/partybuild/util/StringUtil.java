/*
 * Null-tolerant string checks built on TextUtils.isEmpty, plus a formatter that turns a
 * millisecond count into a clock-style string.
 */
package cn.brilelix.partybuild.util;

import android.text.TextUtils;

public class StringUtil {

    /**
     * 判断字符串是否不为空，且不为 "null"
     */
    public static boolean isNotNull(String str) {
        // So isNotNull(null), isNotNull("") and isNotNull("null") all give false.
        return !(TextUtils.isEmpty(str) || "null".equals(str));
    }

    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    public static boolean isEquals(String str1, String str2) {
        // An empty or null first argument gives false even when the second one matches, so
        // isEquals(null, null) and isEquals("", "") both return false.
        if (TextUtils.isEmpty(str1)) {
            return false;
        }
        return str1.equals(str2);
    }
    /**
     * 转化毫秒为时分秒格式
     */
    public static String secondToHMSTime(long time) {
        // Zero gives an empty string rather than "00:00", and the hour part appears only when
        // nonzero; e.g. 3725000 ms is 3725 s, which becomes 01:02:05, while 65000 ms becomes
        // 01:05.
        if (time == 0) {
            return "";
        }
        int seconds = (int) (time / 1000);
        StringBuffer sb = new StringBuffer();
        int hour = seconds / 3600;
        int minute = (seconds % 3600) / 60;
        int second = (seconds % 3600) % 60;
        if (hour != 0) {
            sb.append((hour < 10 ? "0" + hour : hour) + ":");
        }
        sb.append((minute < 10 ? "0" + minute : minute) + ":");
        sb.append((second < 10 ? "0" + second : second) + "");
        return sb.toString();
    }
}
