package flipboard.model;

import java.util.ArrayList;
import java.util.List;

/** The categories offered on first launch, and the extra keywords. */
public final class FirstLaunchConfig {
    public final List<Category> categories = new ArrayList<>();
    public final List<Category> otherCategories = new ArrayList<>();
}
