/*
 * Runnable posted by scheduleNotify that forwards a ready bitmap to the view's image view, unless
 * the view has detached since.
 */
package flipboard.gui;

import flipboard.io.ImageBitmap;

final class DrawBitmapTask implements Runnable {
    final ImageBitmap bitmap;
    final BitmapView view;

    DrawBitmapTask(BitmapView view, ImageBitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        if (this.view.position != Integer.MIN_VALUE) {
            this.view.notifyBitmap(this.bitmap);
        }
    }
}
