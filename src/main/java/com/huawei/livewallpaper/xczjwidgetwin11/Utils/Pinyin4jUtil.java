/*
 * Turns names into short pinyin-initial keys with pinyin4j, so Chinese and Latin names can sort
 * together.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * Pinyin keys of app names, for sorting and the letter headers.
 */
public class Pinyin4jUtil {
    /**
     * The first pinyin letter of each Chinese character, other characters as they are, all in
     * lower case: "微信" gives "wx", "QQ音乐" gives "qqyy".
     */
    public static String converterToFirstSpell(String chineseName) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder spell = new StringBuilder();
        for (char c : chineseName.toCharArray()) {
            String[] pinyin = null;
            // Characters up to 128 are kept as they are, lowercased; only higher characters are
            // looked up.
            if (c > 128) {
                try {
                    pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (pinyin != null && pinyin.length > 0 && !pinyin[0].isEmpty()) {
                // A character with several readings takes the first letter of the first reading. A
                // character with no reading, or whose lookup failed, is kept as itself,
                // lowercased.
                spell.append(pinyin[0].charAt(0));
            } else {
                spell.append(Character.toLowerCase(c));
            }
        }
        return spell.toString();
    }
}
