/*
 * Chained setters fill the package-private fields. forResult adds PickFragment, which reads those
 * fields through pickIntent when it resumes and through collect and cropped when the result comes
 * back. collect copies each chosen document byte for byte into cache/picker, so the rest of the
 * app works with plain file paths, then crops the copy when asked. All of this runs inside
 * onActivityResult, and any failure there turns into onCancel.
 */
package picker;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import pickerconfig.MediaConfig;
import pickerentity.MediaItem;
import pickerlistener.MediaResultCallback;
import utils.ErrorReporter;
import utils.MimeTypes;

/**
 * Options of one pick. forResult opens the system's document picker through a headless fragment;
 * each picked file is copied into the app's cache, cropped to the aspect ratio and size when crop
 * is on, and handed to the callback.
 */
public class MediaPickerBuilder {
    final Activity activity;
    final MediaConfig config;
    /**
     * Extra MIME types put in EXTRA_MIME_TYPES beside config.mimeType; null leaves only the
     * config's pattern.
     */
    String[] mimeTypes;
    /**
     * Sets both the picker's multi-select switch and how many picked files collect keeps.
     */
    int maxSelectNum = 1;
    boolean crop;
    /**
     * Only changes the JPEG quality of a cropped copy: 80 when set, else 100.
     */
    boolean compress;
    /**
     * Aspect ratio of the crop; when either value is 0 or less, the whole image is kept.
     */
    int aspectX;
    int aspectY;
    /**
     * Final pixel size of the crop; when either value is 0 or less, the cut keeps its own size.
     */
    int cropWidth;
    int cropHeight;

    MediaPickerBuilder(Activity activity, MediaConfig config) {
        this.activity = activity;
        this.config = config;
    }

    public MediaPickerBuilder imageEngine(MimeTypes types) {
        mimeTypes = types.types;
        return this;
    }

    public MediaPickerBuilder maxSelectNum(int max) {
        maxSelectNum = max;
        return this;
    }

    public MediaPickerBuilder enableCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public MediaPickerBuilder enableCompress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public MediaPickerBuilder withAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        return this;
    }

    public MediaPickerBuilder cropSize(int width, int height) {
        cropWidth = width;
        cropHeight = height;
        return this;
    }

    public void forResult(MediaResultCallback<MediaItem> callback) {
        PickFragment fragment = new PickFragment();
        fragment.builder = this;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, "MediaPicker").commitAllowingStateLoss();
    }

    Intent pickIntent() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(config.mimeType);
        if (mimeTypes != null) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        // The picker allows several selections only when more than one file is wanted.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum > 1);
        return intent;
    }

    List<MediaItem> collect(Intent data) throws Exception {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        // Several picks come as ClipData and a single one as getData. The clip is preferred when
        // both exist, and no URI at all gives an empty list, which the fragment reports as a
        // cancel.
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        File dir = new File(activity.getCacheDir(), "picker");
        dir.mkdirs();
        List<MediaItem> items = new ArrayList<>();
        // Documents beyond maxSelectNum are dropped without notice.
        for (int i = 0; i < uris.size() && i < maxSelectNum; i++) {
            // The current time plus the index keeps the copies of one pick apart from each other.
            File copy = new File(dir, System.currentTimeMillis() + "_" + i);
            // Both streams close even if the copy throws. The exception then leaves collect, and
            // the whole pick ends as a cancel.
            try (InputStream in = activity.getContentResolver().openInputStream(uris.get(i));
                 OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            String cut = copy.getPath();
            if (crop) {
                // The uncropped copy stays; cut then points at a separate JPEG beside it.
                cut = cropped(copy, new File(dir, copy.getName() + "_crop.jpg"));
            }
            // path is always the uncropped copy; cutPath is the cropped file or the same path.
            items.add(new MediaItem(copy.getPath(), cut, displayName(uris.get(i))));
        }
        return items;
    }

    /** The name the picked document has where it is, e.g. "clip.mp4". */
    String displayName(Uri uri) {
        // Asks the document's provider for its display name column. An empty answer or a failure
        // falls back to the URI's last path segment.
        try (android.database.Cursor c = activity.getContentResolver().query(uri,
                new String[] {android.provider.OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null) {
                return c.getString(0);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return uri.getLastPathSegment();
    }

    /** The middle of the image at the aspect ratio, scaled to the crop size when one is set. */
    String cropped(File source, File target) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath());
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            // Keeps the full height when the image is wider than the ratio, else the full width.
            // The products are computed in long so that they cannot overflow int. Example:
            // 4000x3000 at 9:16 gives 64000 > 27000, so w becomes 3000 * 9 / 16 = 1687 and the cut
            // starts at x = (4000 - 1687) / 2 = 1156.
            if (w * (long) aspectY > h * (long) aspectX) {
                w = (int) (h * (long) aspectX / aspectY);
            } else {
                h = (int) (w * (long) aspectY / aspectX);
            }
        }
        // Centred cut: equal margins are trimmed from both ends of the longer side.
        Bitmap cut = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
        if (cropWidth > 0 && cropHeight > 0) {
            // Scaling to an exact size stretches the cut when cropWidth:cropHeight differs from
            // the aspect ratio.
            cut = Bitmap.createScaledBitmap(cut, cropWidth, cropHeight, true);
        }
        try (OutputStream out = new FileOutputStream(target)) {
            // Always written as JPEG whatever the source format, so any transparency is lost.
            cut.compress(Bitmap.CompressFormat.JPEG, compress ? 80 : 100, out);
        }
        return target.getPath();
    }

    /**
     * Opens the picker once it is attached and hands the pick to the callback, then removes itself.
     */
    public static class PickFragment extends Fragment {
        MediaPickerBuilder builder;
        MediaResultCallback<MediaItem> callback;
        /**
         * Keeps the picker from being launched again on the onResume that follows its return.
         */
        boolean asked;

        @Override
        public void onResume() {
            super.onResume();
            if (builder != null && !asked) {
                asked = true;
                startActivityForResult(builder.pickIntent(), 0x91c);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Removed first in every case, so a cancelled, failed or successful pick leaves no
            // fragment behind.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback == null) {
                return;
            }
            List<MediaItem> items = null;
            // A result other than RESULT_OK, a null intent, an exception while copying or an empty
            // list all end in onCancel.
            if (resultCode == Activity.RESULT_OK && data != null) {
                try {
                    items = builder.collect(data);
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }
            if (items == null || items.isEmpty()) {
                callback.onCancel();
            } else {
                callback.onResult(items);
            }
        }
    }
}
