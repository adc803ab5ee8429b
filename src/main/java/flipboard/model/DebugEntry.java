package flipboard.model;

import java.util.ArrayList;
import java.util.List;

/** A page layout shown on the debug layouts screen: its boxes in landscape and in portrait. */
public final class DebugEntry {
    public String name;
    public String description;
    public final List<RelativeRect> landscape = new ArrayList<>();
    public final List<RelativeRect> portrait = new ArrayList<>();

    public List<RelativeRect> getRects(boolean landscape) {
        return landscape ? this.landscape : this.portrait;
    }
}
