package flipboard.model;

/** A first-launch category, read from the first-launch config. */
public final class Category {
    public String id;
    public String title;
    public String imageName;
    public String maskImageName;
    public boolean preselected;
}
