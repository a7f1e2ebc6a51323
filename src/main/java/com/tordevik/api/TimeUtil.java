/*
 * Formats a Date either as a minutes:seconds countdown or as a full date and time, chosen by a
 * type code.
 */
package com.tordevik.api;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间格式化
 */
public class TimeUtil {

    /**
     * 按类型格式化时间；13：倒计时的 分:秒（按 GMT，Date 里放的是剩余毫秒）
     */
    public static String getDateConvert(Date date, int type) {
        SimpleDateFormat format;
        switch (type) {
            case 13:
                // In GMT a Date built from a remaining-milliseconds count is not shifted by the
                // local zone: 125000 ms gives "02:05". Minutes wrap past 59, so 3600000 ms gives
                // "00:00".
                format = new SimpleDateFormat("mm:ss", Locale.CHINA);
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                break;
            default:
                // Any other type, such as 0, uses the device's default time zone. A new formatter
                // is made on each call, so no SimpleDateFormat instance, which is not thread-safe,
                // is shared.
                format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                break;
        }
        return format.format(date);
    }
}
