/*
 * Small helpers for files. Their failures are reported through ErrorReporter and turned into
 * return values instead of exceptions.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files in the app's storage.
 */
public class FileUtil {
    /** Writes the bitmap as a JPEG into the files folder; its path, or "" when that failed. */
    public static String saveBitmap(Context context, Bitmap bitmap, String name) {
        File file = new File(context.getFilesDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            // Uses JPEG quality 95 of 100. When compress returns false, no path is returned and
            // the method gives "".
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                return file.getPath();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return "";
    }

    /** Copies source over destPath; false when the copy failed. */
    public static boolean copyFile(File source, String destPath) {
        // An existing destination file is truncated and overwritten.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            ErrorReporter.report(e);
            return false;
        }
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteFile(File file) {
        // listFiles gives null for a plain file, so the recursion stops there. Children are
        // deleted first because a folder can only be deleted once it is empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
