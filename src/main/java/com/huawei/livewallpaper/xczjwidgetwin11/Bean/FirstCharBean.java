/*
 * Carries one first-character string as a bean with type code 4; the string is empty until set.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

public class FirstCharBean extends BaseBean{
    public String firstChar="";

    public FirstCharBean() {
        type=4;
    }

    public String getFirstChar() {
        return firstChar;
    }

    public void setFirstChar(String firstChar) {
        this.firstChar = firstChar;
    }
}
