/*
 * Posts a status-bar notification for a message that can open a page URL and show a downloaded
 * image. Waiting for the image can block the caller for about three seconds. Each call uses nextId
 * as both the pending-intent request code and the notification id, then increments it, so new
 * notifications appear alongside earlier ones instead of replacing them.
 */
package flipboard.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import flipboard.app.DrawableRes;
import flipboard.app.StringRes;
import flipboard.io.ImageBitmap;
import flipboard.service.FlipboardUrlHandler;

public final class NotificationHelper {

	public static final Logger logger = Logger.getLogger("notification");

	public static int nextId = 0;

	public static void showNotification(Context context, String message, String pageUrl, String imageUrl, Bundle usage, long timestamp) {
		Bitmap bitmap = null;
		Intent intent = new Intent(context, FlipboardUrlHandler.class);
		intent.putExtra("extra_notification_usage", usage);
		if (pageUrl != null) {
			intent.setData(Uri.parse(pageUrl));
		}
		// FLAG_CANCEL_CURRENT discards any earlier pending intent with this request code, so the
		// new extras are the ones delivered.
		final PendingIntent contentIntent = PendingIntent.getActivity(context, nextId, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		NotificationCompat.Builder notify = new NotificationCompat.Builder(context);
		String appName = context.getString(StringRes.notification_title);
		ImageRequest request = imageUrl != null ? new ImageRequest(imageUrl) : null;
		if (request != null && request.waitForLoad()) {
			ImageBitmap image = request.getBitmap();
			if (image != null) {
				// Scaled to 200 by 200 for the large icon; if no image loaded the icon bitmap
				// stays null.
				bitmap = image.getScaled(200, 200, false);
			}
		}

		notify.setContentIntent(contentIntent);
		notify.setSmallIcon(DrawableRes.notification_icon);
		notify.setLargeIcon(bitmap);
		// timestamp is in seconds and becomes milliseconds, e.g. 1500 turns into 1,500,000; zero
		// or a negative value uses the current time.
		notify.setWhen(timestamp > 0 ? 1000l * timestamp : System.currentTimeMillis());
		notify.setContentTitle(appName);
		notify.setContentText(message);
		// The big-text style attaches itself to the builder, so the full message shows when the
		// notification is expanded.
		new NotificationCompat.BigTextStyle(notify).bigText(message);
		notify.setTicker(message);
		final NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification mNotification = notify.build();
		// Auto-cancel removes the notification once the user taps it.
		mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationMgr.notify(nextId, mNotification);
		nextId++;
	}

}
