/*
 * Callback handed to a MovieHost ancestor when a BitmapView holding a movie attaches; it tells
 * that host onMovieAttached.
 */
package flipboard.gui;

import flipboard.gui.host.MovieHost;
import flipboard.util.Callback;

final class AttachedViewCallback implements Callback {
    final BitmapView view;

    AttachedViewCallback(BitmapView view) {
        this.view = view;
    }

    @Override
    public final void call(Object host) {
        ((MovieHost) host).onMovieAttached();
    }
}
