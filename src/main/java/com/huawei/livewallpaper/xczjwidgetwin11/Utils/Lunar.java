/*
 * Reads the lunar month, day and leap flag once, from android.icu's ChineseCalendar. toString then
 * spells them with the MONTHS and DIGITS tables.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Utils;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * The Chinese lunar date of a day, from the system's Chinese calendar: toString gives e.g. "冬月初八".
 */
public class Lunar {
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private final int month;
    private final int day;
    private final boolean leap;

    public Lunar(Calendar calendar) {
        ChineseCalendar chinese = new ChineseCalendar(calendar.getTime());
        // ChineseCalendar counts months from 0, so 1 is added here and toString indexes MONTHS
        // with month - 1.
        month = chinese.get(ChineseCalendar.MONTH) + 1;
        day = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        leap = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
    }

    @Override
    public String toString() {
        String dayText;
        if (day == 10) {
            dayText = "初十";
        } else if (day == 20) {
            dayText = "二十";
        } else if (day == 30) {
            dayText = "三十";
        } else {
            // Other days take a prefix by tens and then a digit: day 8 gives 初八, 15 gives 十五 and
            // 23 gives 廿三. Days 10, 20 and 30 are spelled out above because day % 10 - 1 would be
            // -1 for them.
            dayText = new String[]{"初", "十", "廿"}[day / 10] + DIGITS[day % 10 - 1];
        }
        return (leap ? "闰" : "") + MONTHS[month - 1] + "月" + dayText;
    }
}
