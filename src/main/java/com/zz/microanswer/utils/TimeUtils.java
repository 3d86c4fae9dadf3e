/*
 * Formats a chat timestamp relative to now, using the device's default time zone and locale.
 */
package com.zz.microanswer.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    public static String parseChatTime(Long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);

        calendar.setTimeInMillis(System.currentTimeMillis());
        int curDay = calendar.get(Calendar.DAY_OF_MONTH);
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int mi = calendar.get(Calendar.MINUTE);
        int offsetDay = curDay - day;
        // 不在同一个月时按完整日期显示
        if (calendar.get(Calendar.YEAR) != year || calendar.get(Calendar.MONTH) != month)
            offsetDay = -1;

        String formatType;

        // Within the same month, the same day gives HH:mm and the day before gives 昨天 HH:mm. Two
        // to five days back give the weekday and time, such as the 12th seen on the 15th. Anything
        // else uses the full date, including a later day, and also the last day of last month seen
        // on the 1st.
        if (offsetDay > 1 && offsetDay < 6)
            formatType = "E HH:mm";
        else if (offsetDay == 1)
            formatType = "HH:mm";
        else if (offsetDay == 0)
            formatType = "HH:mm";
        else
            formatType = "yyyy年MM月dd日 HH:mm";
        String returnTime = new SimpleDateFormat(formatType).format(new Date(time));
        if (offsetDay == 1)
            returnTime = "昨天 " + returnTime;
        return returnTime;
    }


}
