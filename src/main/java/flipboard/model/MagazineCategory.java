package flipboard.model;

/** A category a magazine can be filed under. */
public final class MagazineCategory {
    public String id;
    public String title;

    public MagazineCategory(String id, String title) {
        this.id = id;
        this.title = title;
    }
}
