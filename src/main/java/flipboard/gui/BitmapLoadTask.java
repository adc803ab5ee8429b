/*
 * Runnable that loads a download through the shared bitmap cache and sets the result as the view's
 * still image; decodeMovie posts it after running out of memory.
 */
package flipboard.gui;

import flipboard.io.BitmapCache;
import flipboard.io.ImageDownload;

final class BitmapLoadTask implements Runnable {
    final BitmapView view;
    final ImageDownload source;

    BitmapLoadTask(BitmapView view, ImageDownload source) {
        this.view = view;
        this.source = source;
    }

    @Override
    public final void run() {
        this.view.setImage(BitmapCache.cache.load(this.source));
    }
}
