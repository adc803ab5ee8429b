package flipboard.model;

/** Told when an item it listens to changes. */
public interface SectionListener {
    void onFlipEvent(FlipEvent event);
}
