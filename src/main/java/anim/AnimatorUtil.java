/*
 * Starts a new group of one builder for the view; chain calls from it and then call start.
 */
package anim;

import android.view.View;

/**
 * Entry of the view animations: AnimatorUtil.with(view).alpha(1, 0).duration(400).start().
 */
public class AnimatorUtil {
    public static AnimatorBuilder with(View view) {
        return new AnimatorBuilder(view);
    }
}
