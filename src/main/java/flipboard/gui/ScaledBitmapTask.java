/*
 * Runs on the cache executor to compute the view's scaled bitmap, load it, request a redraw, and
 * notify once the bitmap is valid.
 */
package flipboard.gui;

import flipboard.io.ImageBitmap;

final class ScaledBitmapTask implements Runnable {
    final BitmapView view;

    ScaledBitmapTask(BitmapView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        ImageBitmap scaled = this.view.computeScaledBitmap();
        if (scaled != null) {
            scaled.load();
            this.view.postInvalidate();
            this.view.scheduleNotify(scaled);
        }
    }
}
