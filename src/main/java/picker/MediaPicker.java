/*
 * Entry point that only binds the activity. openGallery returns a fresh MediaPickerBuilder for
 * each pick, whose options are chained before forResult starts it.
 */
package picker;

import android.app.Activity;

import pickerconfig.MediaConfig;

/**
 * Picks media through the system's document picker:
 * MediaPicker.create(activity).openGallery(MediaConfig.ofImage()) ... .forResult(callback).
 */
public class MediaPicker {
    private final Activity activity;

    private MediaPicker(Activity activity) {
        this.activity = activity;
    }

    public static MediaPicker create(Activity activity) {
        return new MediaPicker(activity);
    }

    public MediaPickerBuilder openGallery(MediaConfig config) {
        return new MediaPickerBuilder(activity, config);
    }
}
