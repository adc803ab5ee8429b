package flipboard.model;

/** A link inside an item to a section: a text link, a magazine or an author. */
public final class SectionLink {
    public String type;
    public String text;
    public String title;
    public String remoteId;

    public boolean isForSection(String sectionRemoteId) {
        return remoteId != null && remoteId.equals(sectionRemoteId);
    }
}
