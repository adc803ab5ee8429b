/*
 * The two ways a page turn can go; FlipView maps NEXT to +1 and PREVIOUS to -1 on the current
 * index.
 */
package flipboard.gui.flip;

public enum FlipDirection {
    NEXT,
    PREVIOUS
}
