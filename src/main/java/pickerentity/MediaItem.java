/*
 * Immutable result of one pick, built by MediaPickerBuilder.collect. Both paths point into the
 * cache folder "picker", and fileName comes from the provider's display name or the URI's last
 * segment.
 */
package pickerentity;

/**
 * One picked file: path is a copy of it in the app's cache, cutPath the cropped copy when the
 * picker crops (else the same as path), fileName the picked file's own name.
 */
public class MediaItem {
    private final String path;
    private final String cutPath;
    private final String fileName;

    public MediaItem(String path, String cutPath, String fileName) {
        this.path = path;
        this.cutPath = cutPath;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPath() {
        return path;
    }

    public String getCutPath() {
        return cutPath;
    }
}
