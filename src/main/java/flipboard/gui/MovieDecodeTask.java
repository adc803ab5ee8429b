/*
 * AsyncTask that runs decodeMovie on a background thread. Then, on the UI thread, it redraws the
 * view, installs a fresh task for the next start, and clears the decoding flag.
 */
package flipboard.gui;

import android.os.AsyncTask;

final class MovieDecodeTask extends AsyncTask<Object, Object, Object> {
    final BitmapView view;

    MovieDecodeTask(BitmapView view) {
        this.view = view;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        this.view.decodeMovie();
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // A cancelled task, as after reset, leaves the view untouched.
        if (!isCancelled()) {
            this.view.invalidate();
            this.view.createMovieTask();
            if (!this.view.decoding.getAndSet(false)) {
                BitmapView.log.warn("Done loading movie, but according to the boolean we were already done");
            }
        }
    }
}
