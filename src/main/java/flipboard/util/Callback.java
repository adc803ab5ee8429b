package flipboard.util;

/** A call made with one target. */
public interface Callback {
    void call(Object target);
}
