package flipboard.model;

/** A change that a SectionListener is told of. */
public interface FlipEvent {
}
