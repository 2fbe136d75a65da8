/*
 * Keeps one mutable Rect per adapter position. get hands out the stored instance, so a caller
 * fills or reads it in place and later calls for the same position see that change.
 */
package data;

import android.graphics.Rect;
import android.util.SparseArray;

/** The frame of each adapter position in content coordinates, as the grid laid it out. */
public class ItemPositions {
    private final SparseArray<Rect> frames = new SparseArray<>();

    /** The frame of position i, empty until the layout sets it. */
    public Rect get(int i) {
        Rect frame = frames.get(i);
        if (frame == null) {
            frame = new Rect();
            frames.put(i, frame);
        }
        return frame;
    }
}
