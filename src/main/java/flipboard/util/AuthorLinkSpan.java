/*
 * A clickable text span that, on tap, wraps its stored section link in a new Section and opens it
 * through SocialHelper.openSection, with the stored context and extras.
 */
package flipboard.util;

import android.content.Context;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import flipboard.model.SectionLink;
import flipboard.service.Section;

/** An author's or magazine's name in a text: opens that section when tapped. */
final class AuthorLinkSpan extends ClickableSpan {
    final SectionLink link;
    final Bundle extras;
    final Context context;

    AuthorLinkSpan(SectionLink link, Bundle extras, Context context) {
        this.link = link;
        this.extras = extras;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        // A new Section is built from the link on every tap, so each tap starts from the link as
        // given at construction.
        SocialHelper.openSection(new Section(link), context, extras);
    }
}
