package flipboard.service;

/** A request still running; cancel stops its result from being delivered. */
public interface CancellableRequest {
    void cancel();
}
