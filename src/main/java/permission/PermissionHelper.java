/*
 * Collects permission names on a builder, checks each with checkSelfPermission and hands only the
 * ungranted ones to RequestFragment. The fragment is added without a view, asks from onResume and
 * turns the system's per-permission answers into one or two callback calls.
 */
package permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions: PermissionHelper.with(activity).permission(p).request(callback).
 * Permissions already granted are reported at once; the others are asked through a headless
 * fragment that receives the system's answer.
 */
public class PermissionHelper {
    private final Activity activity;
    /**
     * Kept in the order given; a name added twice is checked and reported twice.
     */
    private final List<String> permissions = new ArrayList<>();

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper(activity);
    }

    public PermissionHelper permission(String... names) {
        for (String name : names) {
            permissions.add(name);
        }
        return this;
    }

    public void request(PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            // A copy goes out, so the callback can keep or change it without touching this
            // builder.
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.asked = missing.toArray(new String[0]);
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state.
        activity.getFragmentManager().beginTransaction().add(fragment, "PermissionHelper").commitAllowingStateLoss();
    }

    /**
     * Asks once it is attached and hands the answer to the callback, then removes itself.
     */
    public static class RequestFragment extends Fragment {
        /**
         * Set before the fragment is added. A fragment recreated by the system starts with both
         * fields null, so it neither asks nor calls back.
         */
        PermissionCallback callback;
        String[] asked;

        @Override
        public void onResume() {
            super.onResume();
            // asked is cleared once the answer arrives, so the onResume that follows the system
            // dialog does not ask again.
            if (asked != null) {
                requestPermissions(asked, 0x5e7);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (int i = 0; i < names.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(names[i]);
                } else {
                    denied.add(names[i]);
                    // A denied permission for which the system would no longer show a rationale
                    // counts as "don't ask again". One such permission makes never true for the
                    // whole result.
                    never |= !shouldShowRequestPermissionRationale(names[i]);
                }
            }
            asked = null;
            // The fragment removes itself before calling back, so the callback may start a new
            // request.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback == null) {
                return;
            }
            if (denied.isEmpty()) {
                callback.onGranted(granted, true);
            } else {
                if (!granted.isEmpty()) {
                    callback.onGranted(granted, false);
                }
                callback.onDenied(denied, never);
            }
        }
    }
}
