/*
 * Runs when the builder group's AnimatorSet starts playing.
 */
package anim;

/**
 * Called when an AnimatorBuilder's animation starts.
 */
public interface AnimationStartListener {
    void onStart();
}
