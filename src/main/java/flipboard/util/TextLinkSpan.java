package flipboard.util;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import flipboard.model.SectionLink;
import flipboard.service.Section;

/** A text link to a section: drawn in the link colour, opens the section when tapped. */
final class TextLinkSpan extends ClickableSpan {
    final SectionLink link;
    final Bundle extras;
    final int color;

    TextLinkSpan(SectionLink link, Bundle extras, int color) {
        this.link = link;
        this.extras = extras;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        SocialHelper.openSection(new Section(link), widget.getContext(), extras);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        paint.setColor(color);
    }
}
