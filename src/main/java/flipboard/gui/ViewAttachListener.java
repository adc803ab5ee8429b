/*
 * Callback that setMovieSource hands to a MovieHost ancestor when a movie source arrives on an
 * attached view; it calls onMovieAttached.
 */
package flipboard.gui;

import flipboard.gui.host.MovieHost;
import flipboard.util.Callback;

final class ViewAttachListener implements Callback {
    final BitmapView view;

    ViewAttachListener(BitmapView view) {
        this.view = view;
    }

    @Override
    public final void call(Object host) {
        ((MovieHost) host).onMovieAttached();
    }
}
