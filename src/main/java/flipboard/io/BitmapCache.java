package flipboard.io;

import android.graphics.Bitmap;

import flipboard.app.FlipboardApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's bitmaps: one per downloaded image, counted by references, and a thread to scale them on. */
public final class BitmapCache {
    public static final BitmapCache cache = new BitmapCache();
    private final Map<ImageDownload, ImageBitmap> loaded = new HashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** The still bitmap of a finished download. */
    public synchronized ImageBitmap load(ImageDownload download) {
        ImageBitmap bitmap = loaded.get(download);
        if (bitmap == null) {
            bitmap = new ImageBitmap(download.bytes, null, 0, null, null, null, 1f);
            loaded.put(download, bitmap);
        }
        return bitmap.retain();
    }

    public ImageBitmap fromResource(int resource) {
        return new ImageBitmap(null, FlipboardApplication.instance.getResources(), resource, null, null, null, 1f);
    }

    public ImageBitmap fromBitmap(Bitmap bitmap) {
        return new ImageBitmap(null, null, 0, bitmap, null, null, 1f);
    }

    public ImageBitmap retain(ImageBitmap bitmap) {
        return bitmap.retain();
    }

    public void recycle(ImageBitmap bitmap) {
        bitmap.recycle();
    }

    /** Drops the cached bitmaps down to the count given. */
    public synchronized void trim(int count) {
        while (loaded.size() > count) {
            loaded.remove(loaded.keySet().iterator().next());
        }
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
