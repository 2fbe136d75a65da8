/*
 * Callback from a scene to whatever hosts it; AppState calls onBack with type 1 after a long
 * press.
 */
package listener;

import event.BackBean;

/** The host of a scene, which carries out what the scene asks for. */
public interface BackListener {
    void onBack(BackBean backBean);
}
