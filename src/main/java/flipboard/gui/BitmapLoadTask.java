package flipboard.gui;

import flipboard.io.BitmapCache;
import flipboard.io.ImageRequest;

/**
 * Posted when a movie decode runs out of memory, so the still image is shown instead.
 */
final class BitmapLoadTask implements Runnable {
    final BitmapView view;
    final ImageRequest source;

    BitmapLoadTask(BitmapView view, ImageRequest source) {
        this.view = view;
        this.source = source;
    }

    @Override
    public final void run() {
        this.view.setImage(BitmapCache.cache.load(this.source));
    }
}
