/*
 * Runnable that retries startMovieTask once setPlaybackState's 500 ms delay has passed.
 */
package flipboard.gui;

final class ReloadTask implements Runnable {
    final BitmapView view;

    ReloadTask(BitmapView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.startMovieTask();
    }
}
