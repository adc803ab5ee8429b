/*
 * Limits a float to [min, max]; for example, clamp(5, 0, 3) gives min(3, 5) = 3, then max(0, 3) =
 * 3.
 */
package flipboard.util;

public final class MathUtil {
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
