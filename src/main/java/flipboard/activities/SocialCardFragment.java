package flipboard.activities;

import flipboard.gui.dialog.DialogBuilder;
import flipboard.model.FeedItem;
import flipboard.service.Section;

/** The social card of an item as a dialog: its author, text and like state. */
public class SocialCardFragment extends DialogBuilder {
    FeedItem feedItem;
    FeedItem socialItem;
    Section section;

    public void setItems(FeedItem feedItem, FeedItem socialItem) {
        this.feedItem = feedItem;
        this.socialItem = socialItem;
    }

    public void setSection(Section section) {
        this.section = section;
    }

    /** Builds the card's text from the items. */
    public void prepare() {
        FeedItem shown = socialItem != null ? socialItem : feedItem;
        setTitle(shown.authorDisplayName);
        setMessage(SocialCardActivity.describe(shown));
    }
}
