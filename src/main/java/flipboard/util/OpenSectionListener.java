/*
 * Wraps the held SectionLink in a new Section and opens it through SocialHelper.openSection with
 * no extras. It does from a dialog entry what AuthorLinkSpan does when a name in a text is tapped.
 */
package flipboard.util;

import android.content.DialogInterface;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.LinkView;
import flipboard.model.SectionLink;
import flipboard.service.Section;

/** Opens the section the link points to. */
final class OpenSectionListener implements DialogInterface.OnClickListener {
    final LinkView linkView;
    final Section section;
    final SectionLink link;
    final FlipboardActivity activity;

    OpenSectionListener(LinkView linkView, Section section, SectionLink link, FlipboardActivity activity) {
        this.linkView = linkView;
        this.section = section;
        this.link = link;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SocialHelper.openSection(new Section(link), activity, null);
    }
}
