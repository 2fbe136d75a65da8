/*
 * Holds a fixed list of image MIME types; create() builds a new instance with the same five types
 * on every call.
 */
package utils;

/**
 * The formats that the app's image loading decodes; the media picker offers only these.
 */
public class MimeTypes {
    public final String[] types;

    private MimeTypes(String... types) {
        this.types = types;
    }

    public static MimeTypes create() {
        return new MimeTypes("image/jpeg", "image/png", "image/webp", "image/bmp", "image/gif");
    }
}
