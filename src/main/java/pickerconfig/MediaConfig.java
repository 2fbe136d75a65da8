package pickerconfig;

/**
 * What the media picker offers: a MIME type pattern.
 */
public class MediaConfig {
    public final String mimeType;

    private MediaConfig(String mimeType) {
        this.mimeType = mimeType;
    }

    public static MediaConfig ofImage() {
        return new MediaConfig("image/*");
    }

    public static MediaConfig ofVideo() {
        return new MediaConfig("video/*");
    }
}
