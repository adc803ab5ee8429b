/*
 * Runs on the posted thread to show a decoded movie, but only if the view's generation still
 * matches the one captured when decoding began.
 */
package flipboard.gui;

import android.graphics.Movie;

import flipboard.io.BitmapCache;

final class MovieShowTask implements Runnable {
    final BitmapView view;
    final int generation;
    final Movie movie;

    MovieShowTask(BitmapView view, int generation, Movie movie) {
        this.view = view;
        this.generation = generation;
        this.movie = movie;
    }

    @Override
    public final void run() {
        if (this.view.generation.get() == this.generation) {
            // A movie with zero duration is not animated: the download is loaded as a still image
            // instead and the movie source is cleared.
            if (this.movie.duration() > 0) {
                this.view.setMovie(this.movie);
            } else if (this.view.movieSource != null) {
                this.view.setImage(BitmapCache.cache.load(this.view.movieSource));
                this.view.movieSource = null;
            }
        }
    }
}
