// Stand-in for the support library's NotificationCompat.BigTextStyle (obfuscated as ah).
package android.support.v4.app;

import android.app.Notification;

public class ah {
    private final Notification.BigTextStyle style = new Notification.BigTextStyle();

    public ah(ai builder) {
        builder.builder.setStyle(style);
    }

    /** bigText */
    public ah a(CharSequence text) {
        style.bigText(text);
        return this;
    }
}
