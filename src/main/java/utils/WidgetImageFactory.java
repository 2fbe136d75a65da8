/*
 * Decodes the given drawable, copies it into a mutable ARGB_8888 bitmap and paints three text
 * lines on it. Every size and position is a fraction of the image height, so the layout keeps its
 * proportions at any resolution.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Pictures of the game-note tiles: a cover image with the tile's title, its value in the tile's
 * colour and the time line drawn onto it.
 */
public class WidgetImageFactory {
    public static Bitmap createImage(Context context, int drawableRes, String title, String value, String time, String color) {
        Bitmap cover = BitmapFactory.decodeResource(context.getResources(), drawableRes);
        // A decoded resource bitmap may be immutable, so a mutable copy is needed before a Canvas
        // can draw on it.
        Bitmap image = cover.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(image);
        float h = image.getHeight();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#4A3F35"));
        paint.setTextSize(h / 8);
        // For a 400-pixel-high cover, the title is 50 px text at x 40 with baseline 100, and the
        // value below is 100 px text with baseline 240.
        canvas.drawText(title, h / 10, h / 4, paint);
        // color must be a string that Color.parseColor accepts, such as #RRGGBB; any other string
        // throws IllegalArgumentException.
        paint.setColor(Color.parseColor(color));
        paint.setTextSize(h / 4);
        paint.setFakeBoldText(true);
        canvas.drawText(value, h / 10, h * 0.6f, paint);
        paint.setColor(Color.parseColor("#8C7B6B"));
        paint.setTextSize(h / 9);
        paint.setFakeBoldText(false);
        canvas.drawText(time, h / 10, h * 0.85f, paint);
        return image;
    }
}
