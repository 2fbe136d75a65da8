/*
 * Plain message carried from a scene to its BackListener; AppState sends type 1 with a null
 * packageName.
 */
package event;

/** What a scene asks its host for: type 0 opens the app packageName, type 1 the scene's settings. */
public class BackBean {
    public int type;
    public String packageName;

    public BackBean(int type, String packageName) {
        this.type = type;
        this.packageName = packageName;
    }
}
