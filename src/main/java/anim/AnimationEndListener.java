/*
 * Runs once the whole AnimatorSet of the builder's group has ended.
 */
package anim;

/**
 * Called when an AnimatorBuilder's animation has finished.
 */
public interface AnimationEndListener {
    void onEnd();
}
