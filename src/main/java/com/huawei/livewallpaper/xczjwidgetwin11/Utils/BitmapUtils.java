/*
 * Builds widget images from live device values. Each draw method decodes a drawable background and
 * copies it into a mutable ARGB_8888 bitmap. It then paints values onto it with a Canvas at fixed
 * pixel coordinates: alarm time, volume level, battery pie, date with lunar text, or memory, disk
 * and temperature rings. Decode options and an xfermode are static and created lazily on first
 * use, then shared by later calls. If any step throws, the exception is printed and the method
 * returns a plain copy of naozhong_bg instead.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.huawei.livewallpaper.xczjwidgetwin11.R;

import java.util.Calendar;

public class BitmapUtils {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so index 0 is Sunday.
     */
    public static String[] weekStr = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    /**
     * Single-character weekday names with the same Sunday-first indexing as weekStr.
     */
    public static String[] weekStro = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Maps DAY_OF_WEEK minus one to a Monday-first column. Sunday (0) goes to column 6 and Monday
     * (1) to column 0.
     */
    public static int[] weekInd = {6, 0, 1, 2, 3, 4, 5};
    public static PorterDuffXfermode xfermode;
    /**
     * inScaled false keeps bitmaps at the drawable's own pixel size rather than density-scaled.
     * Without it, the hard-coded drawing coordinates would not line up with the image.
     */
    public static BitmapFactory.Options bfoOptions;

    /**
     * Draws the next alarm's hour and minute, centred horizontally, on the alarm background.
     */
    public static Bitmap drawNaoZhong(Context context) {
        try {
            if (xfermode == null) {
                xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
            }
            if (bfoOptions == null) {
                bfoOptions = new BitmapFactory.Options();
                bfoOptions.inScaled = false;
            }

            String alarm = OSUtils.getAlarm(context);
            // The alarm string must contain a colon. Otherwise the [1] index throws, and the catch
            // returns the fallback image.
            String hour = alarm.split(":")[0];
            String minute = alarm.split(":")[1];


            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.naozhong_bg, bfoOptions).copy(Bitmap.Config.ARGB_8888, true);
            int mw = bitmap.getWidth();
            int mh = bitmap.getWidth();
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor("#85abdb"));
            paint.setTextSize(60);
            paint.setTextAlign(Paint.Align.CENTER);// 设置水印文字居中
            // The y values are text baselines, so the hour sits above the minute: 254 versus 369.
            canvas.drawText("" + hour, mw / 2, 254, paint);
            canvas.drawText("" + minute, mw / 2, 369, paint);

            MLog.i("绘制完成");
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This fallback decodes without bfoOptions, so its size may follow screen density.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.naozhong_bg).copy(Bitmap.Config.ARGB_8888, true);
        return bitmap;
    }

    /**
     * Recolours the top of the volume background above a level line and places a dot on that line.
     */
    public static Bitmap drawVolumn(Context context) {
        try {
            int volumn = OSUtils.getVolumn(context);
            if (bfoOptions == null) {
                bfoOptions = new BitmapFactory.Options();
                bfoOptions.inScaled = false;
            }

            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.volumn_bg, bfoOptions).copy(Bitmap.Config.ARGB_8888, true);
            Bitmap bitmap_up = BitmapFactory.decodeResource(context.getResources(), R.drawable.volumn_dot, bfoOptions).copy(Bitmap.Config.ARGB_8888, true);

            int mw = bitmap.getWidth();
            int mh = bitmap.getHeight();
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor("#85abdb"));
            paint.setTextSize(60);
            paint.setTextAlign(Paint.Align.CENTER);// 设置水印文字居中

            // With SRC_IN the fill colour only replaces pixels where the background already has
            // alpha, so the background's shape is kept.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            paint.setColor(Color.parseColor("#92a3d0"));
            paint.setStyle(Paint.Style.FILL);
            // The recoloured band runs from the top down to 284 - volume * 2.22. For volume 50
            // that is row 173, so a higher volume leaves a shorter band.
            Rect rect = new Rect(0, 0, mw, (int) ((284 - volumn * 222f / 100f)));

            canvas.drawRect(rect, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

            // The dot is centred vertically on the band edge at 284 - volume * 2.22. Its x sways
            // between 0 and 12 px around 95 through four cosine cycles over 0 to 100. For volume
            // 50, cos(4π) = 1, which gives a 12 px offset at y 173.
            canvas.drawBitmap(bitmap_up, (float) (95 - bitmap_up.getWidth() / 2 + 6 * (1 + Math.cos(volumn / 100f * 8 * Math.PI))), 284 - bitmap_up.getHeight() / 2 - volumn / 100f * 222, paint);
            MLog.i("绘制完成");
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.naozhong_bg).copy(Bitmap.Config.ARGB_8888, true);
        return bitmap;
    }

    /**
     * Draws the battery percentage as text and as a pie cut into a mask image.
     */
    public static Bitmap drawDianLian(Context context) {
        try {
            int level = OSUtils.getSystemBattery(context);
            if (xfermode == null) {
                xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
            }
            if (bfoOptions == null) {
                bfoOptions = new BitmapFactory.Options();
                bfoOptions.inScaled = false;
            }


            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianlian_bg, bfoOptions).copy(Bitmap.Config.ARGB_8888, true);
            Bitmap bitmap_up = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianci_mask_bg, bfoOptions).copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvasMask = new Canvas(bitmap_up);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor("#ffffff"));

            // This draws a filled white wedge (useCenter is true) from 3 o'clock clockwise,
            // sweeping the used share. At level 80 it sweeps 360 * 20 / 100 = 72 degrees. Both
            // sides use the width, so the pie is circular.
            canvasMask.drawArc(new RectF(0, 0, bitmap_up.getWidth(), bitmap_up.getWidth()), 0, (360f * ((100 - level) / 100f)), true, paint);


            int mw = bitmap.getWidth();
            int mh = bitmap.getWidth();
            Canvas canvas = new Canvas(bitmap);
            paint.setColor(Color.parseColor("#495b85"));
            paint.setTextSize(55);
            paint.setTextAlign(Paint.Align.CENTER);// 设置水印文字居中
            canvas.drawText("" + level + "%", mw / 2, 373, paint);
            // The mask is painted after the text, at a fixed offset of (34, 40) on the background.
            canvas.drawBitmap(bitmap_up, 34, 40, paint);

            MLog.i("绘制完成");
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.naozhong_bg).copy(Bitmap.Config.ARGB_8888, true);
        return bitmap;
    }

    /**
     * Paints today's day, its Gregorian and lunar date lines, and markers on a day grid and a
     * weekday row.
     */
    public static Bitmap drawCalander(Context context) {
        try {
            if (xfermode == null) {
                xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
            }
            if (bfoOptions == null) {
                bfoOptions = new BitmapFactory.Options();
                bfoOptions.inScaled = false;
            }

            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int week = calendar.get(Calendar.DAY_OF_WEEK); // get()中代表国内使用星期天是第一天

            Lunar lunar = new Lunar(calendar);
            String nongli = lunar.toString();

            MLog.i("农历 = " + nongli);

            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.calander_bg_src, bfoOptions).copy(Bitmap.Config.ARGB_8888, true);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            int mw = bitmap.getWidth();
            int mh = bitmap.getWidth();
            Canvas canvas = new Canvas(bitmap);
            paint.setColor(Color.parseColor("#4e659d"));
            paint.setTextSize(190);
            paint.setTextAlign(Paint.Align.CENTER);// 设置水印文字居中
            canvas.drawText("" + day, 181, 221, paint);

            paint.setTextSize(36);
            // Calendar.MONTH is zero-based, hence the +1. week - 1 indexes weekStr because
            // DAY_OF_WEEK runs from 1 to 7.
            canvas.drawText("" + (month + 1) + "月" + day + "日 " + weekStr[week - 1], 181, 304, paint);
            canvas.drawText("农历" + nongli, 181, 365, paint);

            MLog.i("绘制完成");

            //画日历
            paint.setColor(Color.parseColor("#FFFFFF"));
            // The today marker's position depends only on the day number. The column is (day-1)%7
            // and the row is (day-1)/7, starting at (394, 78) with steps of 70 px and 60 px. Day
            // 10 gives column 2, row 1, which is (534, 138).
            canvas.drawCircle(394 + (70 * ((day - 1) % 7)), 78 + (60 * (int) ((day - 1) / 7)), 30, paint);

            paint.setColor(Color.parseColor("#5988f9"));
            paint.setTextSize(30);
            // The baseline is 15 - 6 = 9 px below the circle centre, which roughly centres the
            // number in the 30 px radius circle.
            canvas.drawText(day + "", 394 + (70 * ((day - 1) % 7)), 78 + 15 + (60 * (int) ((day - 1) / 7)) - 6, paint);

            //画星期几
            paint.setColor(Color.parseColor("#FFFFFF"));
            // weekInd puts Monday first. Sunday maps to column 6, so its marker x is 394 + 420 =
            // 814.
            canvas.drawCircle(394 + (70 * (weekInd[week - 1] % 7)), 374, 25, paint);
            paint.setColor(Color.parseColor("#5988f9"));
            paint.setTextSize(30);
            canvas.drawText(weekStro[week - 1] + "", 394 + (70 * (weekInd[week - 1] % 7)), 382, paint);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.naozhong_bg).copy(Bitmap.Config.ARGB_8888, true);
        return bitmap;
    }

    /**
     * Draws three concentric progress rings and their labels, for memory, disk and battery
     * temperature.
     */
    public static Bitmap drawMemery(Context context) {
        try {
            float[] memeryInfo = OSUtils.getSysMemeryInfo(context);
            // The null fallback {1024, 1} gives a ratio of about 0.001, so the memory ring is
            // nearly empty. diskInfo has no such guard, so a null there throws, and the catch
            // returns the fallback image.
            if (memeryInfo == null) {
                memeryInfo = new float[]{1024f, 1f};
            }
            float[] diskInfo = OSUtils.getDiskInfo(context);

            int[] batteryInfo = OSUtils.getSystemBattery(context, true);


            if (xfermode == null) {
                xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
            }
            if (bfoOptions == null) {
                bfoOptions = new BitmapFactory.Options();
                bfoOptions.inScaled = false;
            }


            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.memery_bg, bfoOptions).copy(Bitmap.Config.ARGB_8888, true);

            Paint paint = new Paint();
            paint.setAntiAlias(true);

            int mw = bitmap.getWidth();
            int mh = bitmap.getWidth();
            Canvas canvas = new Canvas(bitmap);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(19);
            paint.setStrokeCap(Paint.Cap.ROUND);

            // Each ring draws a faint full circle at alpha 25, then the progress arc at full
            // alpha, clockwise from -90 degrees (12 o'clock).
            RectF rect = new RectF(43, 53, 380, 387); //绘制的圆弧矩形区域
            paint.setColor(Color.parseColor("#8674fe"));
            // With the 19 px round-cap stroke, drawPoint makes a round legend dot. Each dot sits
            // at x 433, beside its label.
            canvas.drawPoint(433, 87, paint);
            // setAlpha must come after setColor, because setColor resets alpha to the colour's own
            // alpha.
            paint.setAlpha(25);
            canvas.drawArc(rect, 0, 360f, false, paint);
            float blwRatio = memeryInfo[1] / memeryInfo[0];
            paint.setAlpha(255);
            canvas.drawArc(rect, -90, 360 * blwRatio, false, paint);


            rect.set(81, 88, 344, 353);
            paint.setColor(Color.parseColor("#4ebdff"));
            canvas.drawPoint(433, 137, paint);
            paint.setAlpha(25);
            canvas.drawArc(rect, 0, 360f, false, paint);
            float blwRatio2 = diskInfo[1] / diskInfo[0];
            paint.setAlpha(255);
            canvas.drawArc(rect, -90, 360 * blwRatio2, false, paint);


            rect.set(113, 122, 309, 319);
            paint.setColor(Color.parseColor("#fe68ac"));
            canvas.drawPoint(433, 183, paint);
            paint.setAlpha(25);
            canvas.drawArc(rect, 0, 360f, false, paint);
            MLog.i("batteryInfo = " + batteryInfo[2]);
            // batteryInfo[2] / 10 is treated as degrees and divided by 50 for the ring. A value of
            // 350 gives 35 degrees, a 0.7 ratio and a 252 degree arc.
            float blwRatio3 = batteryInfo[2] / 10f / 50f;
            paint.setAlpha(255);
            canvas.drawArc(rect, -90, 360 * blwRatio3, false, paint);


            paint.setColor(Color.parseColor("#575859"));
            paint.setTextSize(25);
            paint.setTextAlign(Paint.Align.LEFT);// 设置文字左对齐
            paint.setStyle(Paint.Style.FILL);
            // Switches back to a thin filled paint so the labels render as solid text.
            paint.setStrokeWidth(1f);
            // Index 1 over index 0 gives the remaining fraction, truncated to an int. For example,
            // 1.5 / 4 = 0.375 shows as 37%.
            canvas.drawText("剩余内存:" + (int) ((memeryInfo[1] / memeryInfo[0]) * 100) + "%", 453, 93, paint);
            canvas.drawText("剩余存储:" + (int) ((diskInfo[1] / diskInfo[0]) * 100) + "%", 453, 143, paint);

            float blwRatio4 = batteryInfo[2] / 10f / 50f;
            // Both parts use integer truncation. A value of 350 prints as 35℃/70%.
            canvas.drawText("机温:" + (batteryInfo[2] / 10) + "℃/" + (int) (blwRatio4 * 100) + "%", 453, 189, paint);

            // Totals are printed as floats, so a value of 8 shows as 8.0GB.
            canvas.drawText("总运行内存: " + memeryInfo[0] + "GB", 416, 344, paint);
            canvas.drawText("总存储空间: " + diskInfo[0] + "GB", 416, 382, paint);


            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.naozhong_bg).copy(Bitmap.Config.ARGB_8888, true);
        return bitmap;
    }
}
