/*
 * Reads a raw resource as text line by line and returns it with a newline after every line, the
 * last one included. An empty resource gives an empty string. The renderer uses it to load shader
 * source.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Wallpaper;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Helper class to read text data for shader programs from file
 *
 */
public class RawResourceReader {
    public static String readTextFileFromRawResource(final Context context, final int resourceId) {
        final InputStream inputStream = context.getResources().openRawResource(resourceId);
        final InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

        final StringBuilder body = new StringBuilder();
        String nextLine;

        try (bufferedReader) { // closing it closes the resource's stream
            while ((nextLine = bufferedReader.readLine()) != null) {
                body.append(nextLine);
                body.append('\n');
            }
        } catch (final IOException e) {
            // A read failure throws away any lines already read and returns null.
            return null;
        }
        return body.toString();
    }
}
