package pickerentity;

/**
 * One picked file: path is a copy of it in the app's cache, cutPath the cropped copy when the
 * picker crops (else the same as path).
 */
public class MediaItem {
    private final String path;
    private final String cutPath;

    public MediaItem(String path, String cutPath) {
        this.path = path;
        this.cutPath = cutPath;
    }

    public String getPath() {
        return path;
    }

    public String getCutPath() {
        return cutPath;
    }
}
