package flipboard.util;

/** Observer of an Observable: told the source, the message and an argument. */
public interface ItemBindable<E, M, A> {
    void onStateChanged(E source, M message, A arg);
}
