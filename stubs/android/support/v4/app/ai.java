// Stand-in for the support library's NotificationCompat.Builder (obfuscated as ai), built on the
// framework's Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class ai {
    final Notification.Builder builder;

    public ai(Context context) {
        builder = new Notification.Builder(context);
    }

    /** setContentIntent */
    public ai a(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    /** setSmallIcon */
    public ai a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    /** setLargeIcon */
    public ai a(Bitmap icon) {
        builder.setLargeIcon(icon);
        return this;
    }

    /** setWhen */
    public ai a(long when) {
        builder.setWhen(when);
        return this;
    }

    /** setContentTitle */
    public ai a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** setContentText */
    public ai b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    /** setTicker */
    public ai c(CharSequence ticker) {
        builder.setTicker(ticker);
        return this;
    }

    /** build */
    public Notification a() {
        return builder.build();
    }
}
