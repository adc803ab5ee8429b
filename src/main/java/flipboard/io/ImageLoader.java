package flipboard.io;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Downloads images, one download per URL, on its own threads. */
public final class ImageLoader {
    public static final ImageLoader instance = new ImageLoader();
    private final Map<String, ImageDownload> downloads = new HashMap<>();
    private final ExecutorService threads = Executors.newFixedThreadPool(2);

    /** The download of the URL, started if it was not yet, with one more reference. */
    public synchronized ImageDownload getRequest(String url) {
        ImageDownload download = downloads.get(url);
        if (download == null || download.state == LoadState.Failed) {
            download = new ImageDownload(url);
            downloads.put(url, download);
            threads.execute(download);
        }
        return download.retain();
    }

    public ImageDownload createRequest(String url) {
        return getRequest(url);
    }
}
