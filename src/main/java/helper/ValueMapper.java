/*
 * Linear remapping without clamping, e.g. map(15, 0, 10, 0, 100) gives 150. An empty input range
 * returns outMin instead of dividing by zero.
 */
package helper;

public class ValueMapper {
    /** v's place between inMin and inMax, put at the same place between outMin and outMax. */
    public static float map(float v, float inMin, float inMax, float outMin, float outMax) {
        if (inMax == inMin) {
            return outMin;
        }
        return outMin + (v - inMin) * (outMax - outMin) / (inMax - inMin);
    }
}
