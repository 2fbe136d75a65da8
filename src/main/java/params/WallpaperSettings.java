/*
 * Plain flags held per scene, plus one static path shared by all scenes. AppState prefixes image
 * names with assetsPath, so the empty default resolves them against the local files root.
 */
package params;

/**
 * What a scene's Node.xml turns on (its root's sensor and showFrame attributes), and the folder of
 * the scene under the app's files, ending with "/".
 */
public class WallpaperSettings {
    public static String assetsPath = "";
    public boolean ready;
    public boolean gravityEnabled;
    public boolean timeEnabled;
    public boolean touchEnabled;
    public boolean offsetChangeEnabled;
    public boolean musicEnabled;
    public boolean showFrame;
}
