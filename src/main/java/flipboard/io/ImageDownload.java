/*
 * Fetches one URL's bytes when run on a pool thread, moving from Waiting to Loading and then to
 * Loaded or Failed, and tells observers at each step. The state and bytes are volatile so other
 * threads see them. A listener added after the end hears the final state at once. Two downloads
 * are equal when their URLs are.
 */
package flipboard.io;

import flipboard.util.Observable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The download of one image URL, shared by everyone who asks for that URL and counted by
 * references. Its listeners hear each LoadState it passes.
 */
public final class ImageDownload extends Observable<ImageDownload, LoadState, Object> implements Runnable {
    final String url;
    volatile LoadState state = LoadState.Waiting;
    volatile byte[] bytes;
    int references;

    ImageDownload(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        setState(LoadState.Loading);
        // Without a network the download fails without trying; listeners have still heard Loading
        // first.
        if (!NetworkState.instance.isConnected()) {
            setState(LoadState.Failed);
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // The bytes are stored before Loaded is announced, so a listener reacting to
                // Loaded can read them.
                bytes = out.toByteArray();
            } finally {
                // Runs even when reading throws, so the connection is let go either way.
                connection.disconnect();
            }
            setState(LoadState.Loaded);
        } catch (Exception e) {
            // Any exception, such as a malformed URL, an HTTP error status thrown from
            // getInputStream, or a read error, ends in Failed with bytes left null.
            setState(LoadState.Failed);
        }
    }

    private void setState(LoadState state) {
        // The field is set before notifying, so getState inside a listener matches the state it
        // was told.
        this.state = state;
        notifyObservers(state, null);
    }

    public String getUrl() {
        return url;
    }

    public LoadState getState() {
        return state;
    }

    public boolean isLoaded() {
        return state == LoadState.Loaded;
    }

    public ImageData getData() {
        return new ImageData(this);
    }

    /** Adds a listener; one added after the download ended hears its final state at once. */
    public void addListener(LoadListener listener) {
        addObserver((flipboard.util.ItemBindable) listener);
        // The state is read once, so the check and the replay use the same value; ordinals above
        // Loading are Loaded and Failed.
        LoadState now = state;
        if (now.ordinal() > LoadState.Loading.ordinal()) {
            listener.onStateChanged(this, now, null);
        }
    }

    public void removeListener(LoadListener listener) {
        removeObserver((flipboard.util.ItemBindable) listener);
    }

    synchronized ImageDownload retain() {
        references++;
        return this;
    }

    public synchronized void release() {
        references--;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageDownload && ((ImageDownload) o).url.equals(url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }
}
