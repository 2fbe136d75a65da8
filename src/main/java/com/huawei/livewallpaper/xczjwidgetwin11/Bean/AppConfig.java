/*
 * Holds the app's user-adjustable settings as public mutable fields with preset defaults. Other
 * code reads and writes the fields directly, and toString renders them for logging.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

public class AppConfig {
    public int taskBarAppType=0;
    public boolean hidMagentText=false;
    public int themeType=1;
    public int themeStyle=0;

    public boolean closeWhenOpen=false;
    public boolean showTaskBar=false;
    public boolean floatQMOffsetX=false;
    public int curFloatType=0;
    public int curTaskBarY=0;
    /**
     * Float position value that starts at 0, separate from the int curTaskBarY above.
     */
    public float curTaskBarToTopYPercent=0;
    public int curXType=0;
    public String bgImg="";
    /**
     * Background alpha starts at 0.3f rather than fully opaque.
     */
    public float bgAlpha=0.3f;
    public boolean showBlurBg=false;
    /**
     * Both taskbar scale factors start at 1.
     */
    public float taskBarHeightScale=1;
    public float taskBarWidthScale=1;
    public boolean taskBarOnlyShowInHome=false;
    /**
     * Starts at -1, unlike the other int settings, so an untouched value can be told apart from an
     * explicit 0.
     */
    public int viewType=-1;

    @Override
    public String toString() {
        // Concatenates fields as name=value inside AppConfig{...}, with bgImg wrapped in single
        // quotes.
        return "AppConfig{" +
                "taskBarAppType=" + taskBarAppType +
                ", hidMagentText=" + hidMagentText +
                ", themeType=" + themeType +
                ", themeStyle=" + themeStyle +
                ", closeWhenOpen=" + closeWhenOpen +
                ", showTaskBar=" + showTaskBar +
                ", floatQMOfsetX=" + floatQMOffsetX +
                ", curFloatType=" + curFloatType +
                ", curTaskBarY=" + curTaskBarY +
                ", curTaskBarToTopYPercent=" + curTaskBarToTopYPercent +
                ", curXType=" + curXType +
                ", bgImg='" + bgImg + '\'' +
                ", bgAlpha=" + bgAlpha +
                ", showBlurBg=" + showBlurBg +
                ", taskBarHeightScale=" + taskBarHeightScale +
                ", taskBarOnlyShowInHome=" + taskBarOnlyShowInHome +
                ", viewType=" + viewType +
                '}';
    }
}
