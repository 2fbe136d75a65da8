package permission;

import java.util.List;

/**
 * Result of a PermissionHelper request.
 */
public interface PermissionCallback {
    /** all: every asked permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** never: the user chose "don't ask again" for one of them, so only the app's settings page can grant it. */
    void onDenied(List<String> permissions, boolean never);
}
