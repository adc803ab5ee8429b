/*
 * Lets a caller block until one image URL finishes downloading and then read it from the bitmap
 * cache. The constructor sets pendingCount to 1 for a non-null URL; waitForLoad registers this
 * listener on the download, and a state past Loading lowers the count and wakes the waiter.
 * getBitmap returns an image only if it is already loaded.
 */
package flipboard.util;

import flipboard.io.BitmapCache;
import flipboard.io.ImageBitmap;
import flipboard.io.ImageDownload;
import flipboard.io.ImageLoader;
import flipboard.io.LoadListener;
import flipboard.io.LoadState;
import flipboard.io.NetworkState;

public final class ImageRequest extends LoadListener {

	final String url;

	int pendingCount;

	@Override
	public final void onStateChanged(Object source, Object state, Object arg) {
		onLoadStateChanged((ImageDownload) source, (LoadState) state);
	}

	public ImageRequest(String url) {
		if (url != null) {
			this.url = url;
			this.pendingCount++;
		}
		else {
			this.url = null;
		}
	}

	public final ImageBitmap getBitmap() {
		String url = this.url;
		if (url != null) {
			ImageDownload request = ImageLoader.instance.createRequest(url);
			if (request.isLoaded()) {
				return BitmapCache.cache.load(request);
			}
			else {
				// An unloaded request is released straight away instead of being waited on.
				request.release();
			}
		}
		return null;
	}

	private synchronized void onLoadStateChanged(ImageDownload source, LoadState state) {

		// Every state ordered after Loading counts as finished, whether or not the load succeeded.
		if (state.ordinal() > LoadState.Loading.ordinal()) {
			this.pendingCount--;
			notify();
		}
	}

	public final synchronized boolean waitForLoad() {
		// A null URL leaves the count at zero, so the call succeeds at once.
		if (pendingCount == 0) {
			return true;
		}
		setPriority(50);

		ImageDownload request = null;
		boolean ret = false;
		if (url != null) {
			request = ImageLoader.instance.getRequest(url);
			request.addListener(this);
		}
		try {
			// wait at most three seconds, and only while the network is connected
			final long timeout = 3000l;
			final long endTime = System.currentTimeMillis() + timeout;
			// wait releases the monitor so onLoadStateChanged can run; the one-second slices
			// recheck the deadline and connectivity even without a notify.
			while (pendingCount > 0 && System.currentTimeMillis() < endTime && NetworkState.instance.isConnected()) {
				this.wait(1000l);
			}
			// Success means the download is loaded, not just that the wait ended; a timeout or
			// lost connection returns false.
			if (request == null || request.isLoaded()) {
				ret = true;
			}
		} catch (InterruptedException e) {
			NotificationHelper.logger.warn(e);
		} finally {
			if (request != null) {
				request.removeListener(this);
				request.release();
			}
		}
		return ret;
	}

}
