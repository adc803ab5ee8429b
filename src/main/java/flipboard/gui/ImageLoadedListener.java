/*
 * Carries a download's completion over to the UI thread: a state past Loading makes the listener
 * post itself, and when it runs it unhooks itself and hands the download to the view's show.
 */
package flipboard.gui;

import flipboard.io.ImageDownload;
import flipboard.io.LoadListener;
import flipboard.io.LoadState;
import flipboard.service.AppServices;

/** Shows a download in its image view, on the UI thread, once it has finished. */
final class ImageLoadedListener extends LoadListener implements Runnable {
    final FLImageView view;
    final ImageDownload download;

    ImageLoadedListener(FLImageView view, ImageDownload download) {
        this.view = view;
        this.download = download;
    }

    @Override
    public void onStateChanged(Object source, Object state, Object arg) {
        // Every state ordered after Loading counts as finished, failures included; show then draws
        // only a download whose state is Loaded.
        if (((LoadState) state).ordinal() > LoadState.Loading.ordinal()) {
            AppServices.instance.post(this);
        }
    }

    @Override
    public void run() {
        // Unhooked before showing, so later state changes on this download post nothing more.
        download.removeListener(this);
        view.show(download);
    }
}
