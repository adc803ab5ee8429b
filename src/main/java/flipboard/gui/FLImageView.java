package flipboard.gui;

import android.content.Context;
import android.widget.FrameLayout;

import flipboard.gui.host.MovieHost;
import flipboard.io.BitmapCache;
import flipboard.io.ImageBitmap;
import flipboard.io.ImageDownload;
import flipboard.io.ImageLoader;
import flipboard.io.LoadState;

/**
 * Shows an image from a URL or a resource through its BitmapView; a GIF URL plays as a movie while
 * the view is shown.
 */
public class FLImageView extends FrameLayout implements MovieHost {
    final BitmapView bitmapView;
    /** The bitmap last reported ready, or null. */
    ImageBitmap readyBitmap;

    public FLImageView(Context context) {
        super(context);
        bitmapView = new BitmapView(context, this);
        addView(bitmapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BitmapView getBitmapView() {
        return bitmapView;
    }

    public void setImageResource(int resource) {
        bitmapView.setResource(resource);
    }

    /** Downloads the image and shows it once it is there. */
    public void setImage(String url) {
        ImageDownload download = ImageLoader.instance.createRequest(url);
        if (download.isLoaded()) {
            show(download);
        } else {
            download.addListener(new ImageLoadedListener(this, download));
        }
    }

    void show(ImageDownload download) {
        if (download.getState() != LoadState.Loaded) {
            return;
        }
        if (download.getUrl().toLowerCase().endsWith(".gif")) {
            bitmapView.setMovieSource(download);
        } else {
            bitmapView.setImage(BitmapCache.cache.load(download));
        }
    }

    /** Called on the UI thread once a bitmap is ready to draw; null for a movie without a still. */
    public void onBitmapReady(ImageBitmap bitmap) {
        readyBitmap = bitmap;
    }

    /** The image is on the current page while the view is attached. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bitmapView.setPlaybackState(true, 0);
    }

    @Override
    public void onMovieAttached() {
        bitmapView.setPlaybackState(true, 0);
    }
}
