/*
 * Counts whole calendar days between two dates, given as yyyy-MM-dd text or as Date objects; the
 * text version parses with the shared format and hands the results to the Date version.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    public static int daysBetween(String pM21, String pM31) {
        try {
            // Text that does not match yyyy-MM-dd throws ParseException, and the method returns 0.
            Date date1 = format.parse(pM21);
            Date date2 = format.parse(pM31);
            int days = daysBetween(date1, date2);
            return days;
        } catch (ParseException pE) {
            pE.printStackTrace();
            return 0;
        }
    }

    public static int daysBetween(Date mDat1, Date mDat2) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = mDat1;
            Date date2 = mDat2;
            try {
                // Formatting then parsing drops the time of day, so 23:59 on one day to 00:01 on
                // the next still counts as 1. The result is signed, negative when mDat2 is
                // earlier.
                date1 = sdf.parse(sdf.format(mDat1));
                date2 = sdf.parse(sdf.format(mDat2));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(date1);

            long firstMiliseconds = cal.getTimeInMillis();
            cal.setTime(date2);

            long nextMiilSecond = cal.getTimeInMillis();

            long diff = nextMiilSecond - firstMiliseconds;
            long day = Math.round(diff / (24 * 60 * 60 * 1000.0)); // a day of a clock change is 23 or 25 hours
            return Integer.parseInt(String.valueOf(day));
        } catch (Exception pE) {
            return 0;
        }
    }
}
