package flipboard.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/** A web address in a text: drawn in the link colour, opened in the browser when tapped. */
final class UrlSpan extends ClickableSpan {
    final String url;
    final int color;

    UrlSpan(String url, int color) {
        this.url = url;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        AndroidUtil.openInBrowser(AndroidUtil.getActivity(widget.getContext()), url);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        paint.setColor(color);
    }
}
