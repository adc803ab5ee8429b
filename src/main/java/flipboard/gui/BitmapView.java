/*
 * Displays either a still bitmap or an animated Movie, preparing the bitmap off the UI thread and
 * decoding movies in the background. setImage releases the old bitmaps and queues a
 * ScaledBitmapTask on the cache executor; that task runs computeScaledBitmap, which works out the
 * source and destination rectangles and may make a resized copy, and onDraw then draws that bitmap
 * or a placeholder. For movies, setMovieSource creates a MovieDecodeTask whose decodeMovie reads
 * the bytes, caches the Movie softly, and posts a MovieShowTask, which calls setMovie only if the
 * generation counter has not changed. The position field is set by setPlaybackState and reset to
 * Integer.MIN_VALUE on detach, and it gates scaling, animation and bitmap notifications.
 */
package flipboard.gui;

import android.animation.TimeInterpolator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import flipboard.io.BitmapCache;
import flipboard.io.ErrorReporter;
import flipboard.io.ImageBitmap;
import flipboard.io.ImageData;
import flipboard.io.ImageDownload;
import flipboard.gui.host.MovieHost;
import flipboard.service.AppServices;
import flipboard.util.AndroidUtil;
import flipboard.util.Logger;
import flipboard.util.StringUtil;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class BitmapView extends ContainerView implements ImageSink {
    /**
     * Also used by MovieDecodeTask to warn about an unexpected decoding-flag state.
     */
    public static Logger log = Logger.getLogger("image");
    /**
     * Focus used when none is given, as fractions of the image size: horizontally centred and 30%
     * down. FILL crops centre their window on this point.
     */
    static final PointF DEFAULT_FOCUS = new PointF(0.5f, 0.3f);
    static final Paint sPaint = new Paint();
    /**
     * Decoded movies shared by all views, keyed by download and held through soft references so
     * the garbage collector can reclaim them; every access locks the map because decodeMovie runs
     * on pool threads.
     */
    private static final HashMap<ImageDownload, Reference<Movie>> movieCache = new HashMap<>();
    /**
     * Largest absolute position at which a movie may animate: 1 on Jelly Bean and later, 0 before.
     */
    private static final int maxAnimLevel = VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN ? 1 : 0;
    private boolean attachListenerRegistered;
    private boolean attached;
    /**
     * Bumped by reset. Decodes remember the value seen when they start, and their result is
     * dropped if the value has changed since.
     */
    AtomicInteger generation = new AtomicInteger();
    private Paint highlightPaint;
    private RectF highlightRect;
    /**
     * A fresh flag comes from each setMovieSource. startMovieTask sets it with compareAndSet so
     * that only one caller starts the current task, and MovieDecodeTask clears it when the task
     * finishes.
     */
    AtomicBoolean decoding;

    boolean fadeIn;

    private FLImageView imageView;

    private TimeInterpolator interpolator = new DecelerateInterpolator();
    private Matrix matrix;
    private Movie movie;
    ImageDownload movieSource;
    private AsyncTask<Object, Object, Object> movieTask;
    private Drawable overlay;
    /**
     * Offset from the current item as given by setPlaybackState, where 0 is the current item.
     * Integer.MIN_VALUE means detached or not yet positioned, which makes DrawBitmapTask skip
     * notifying and keeps scheduleScaling outside its -4..6 window.
     */
    protected int position = Integer.MIN_VALUE;
    private boolean preload;
    private Drawable placeholder;
    private boolean placeholderShown;
    private boolean playing;
    private boolean scheduled;
    /**
     * Bitmap that is actually drawn: a cropped or resized copy made by computeScaledBitmap, or
     * else a second retained reference to source. srcRect is relative to whichever of the two this
     * is.
     */
    ImageBitmap scaled;
    private ScaleType scaleType;
    ImageBitmap source;
    /**
     * Intrinsic image size, used by onMeasure for the aspect ratio and by onDraw to scale movies.
     */
    Point size;
    private Rect srcRect;

    private RectF dstRect;
    /**
     * Where the whole image lands in view coordinates; for FILL crops it can extend past the
     * view's edges.
     */
    private RectF viewRect;
    private PointF focus;
    boolean recycleOnDetach;
    private boolean cacheEnabled;

    static {
        // Scaled bitmaps are smoothed.
        sPaint.setFlags(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    }

    public BitmapView(Context context, FLImageView imageView) {
        super(context);
        this.scaleType = ScaleType.FILL;
        this.cacheEnabled = true;

        this.imageView = imageView;
        setWillNotDraw(false);
    }

    public final void setPreload(boolean preload) {
        this.preload = preload;
    }

    public final boolean isPreload() {
        return this.preload;
    }

    public final void setRecycleOnDetach(boolean limitedVMHeap) {
        this.recycleOnDetach = limitedVMHeap;
    }

    public final void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public final ScaleType getScaleType() {
        return this.scaleType;
    }

    public final void disableCache() {
        this.cacheEnabled = false;
    }

    public final boolean isCacheEnabled() {
        return this.cacheEnabled;
    }

    /**
     * An identity matrix is stored as null so onDraw skips the concatenation. The matrix is stored
     * as a copy so later changes by the caller do not leak in, and only a real change posts a
     * redraw.
     */
    public final synchronized void setMatrix(Matrix matrix) {
        if (matrix != null) {
            if (matrix.isIdentity()) {
                matrix = null;
            }
        }
        if (this.matrix != matrix && (this.matrix == null || matrix == null || !this.matrix.equals(matrix))) {
            this.matrix = matrix != null ? new Matrix(matrix) : null;
            postInvalidate();
        }
    }

    public final RectF getViewRect() {
        return this.viewRect;
    }

    public final synchronized void setPlaceholder(Drawable drawable) {
        if (this.placeholder != drawable) {
            this.placeholder = drawable;
            postInvalidate();
        }
    }

    public final Drawable getPlaceholder() {
        return this.placeholder;
    }

    /**
     * The check compares references, so changing the same rect and passing it again does not
     * redraw.
     */
    public final synchronized void setHighlight(RectF rect, Paint paint) {
        if (this.highlightRect != rect || this.highlightPaint != paint) {
            this.highlightRect = rect;
            this.highlightPaint = paint;
            postInvalidate();
        }
    }

    /**
     * The generation is bumped first so movie decodes already running discard their result. Also
     * drops the layer and cancels any pending movie task.
     */
    public final void reset() {
        this.generation.incrementAndGet();
        setImage(null, null, null);
        this.movie = null;
        this.movieSource = null;
        if (VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB_MR2) {
            setLayerType(LAYER_TYPE_NONE, null);
        }
        this.size = null;
        if (this.movieTask != null) {
            this.movieTask.cancel(true);
            this.movieTask = null;
        }
    }

    public final void setResource(int resource) {
        setImage(BitmapCache.cache.fromResource(resource), null, null);
    }

    public final void setBitmapImage(Bitmap bitmap) {
        setImage(BitmapCache.cache.fromBitmap(bitmap), null, null);
    }

    public final void setImage(ImageBitmap bitmap) {
        setImage(bitmap, null, null);
    }

    /**
     * Passing the current source again does nothing. Otherwise both old bitmaps are released
     * before the new one is taken, and a missing size falls back to the bitmap's own dimensions.
     */
    public final synchronized void setImage(ImageBitmap bitmap, PointF focus, Point size) {
        AppServices.instance.checkThread("FLBitmapView:setBitmap");
        if (this.source != bitmap) {
            if (this.source != null) {
                this.source.release();
                this.source = null;
            }
            if (this.scaled != null) {
                this.scaled.release();
                this.scaled = null;
            }
            this.source = bitmap;
            if (focus == null) {
                focus = DEFAULT_FOCUS;
            }
            this.focus = focus;
            if (size == null && bitmap != null) {
                size = new Point(bitmap.getWidth(), bitmap.getHeight());
            }
            setSize(size);
            // Clearing this lets scheduleNotify post one new DrawBitmapTask for the new image.
            this.scheduled = false;
            scheduleScaling();
        }
    }

    /**
     * Keeps the image's aspect ratio within the measure spec.
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // With no known or with a degenerate size, the view takes the spec sizes unchanged.
        if (this.size == null || this.size.x == 0 || this.size.y == 0) {
            setMeasuredDimension(widthSize, heightSize);
            return;
        }
        float aspectRatioSource = ((float) this.size.x) / ((float) this.size.y);
        if (widthMode == MeasureSpec.EXACTLY) {
            // Example: width EXACTLY 400 with an 800x600 image gives fittedHeight 300. With height
            // AT_MOST 250 the view becomes 400x250; with height UNSPECIFIED it becomes 400x300.
            int fittedHeight = (int) (((float) widthSize) / aspectRatioSource);
            if (heightMode != MeasureSpec.EXACTLY) {
                if (heightMode == MeasureSpec.AT_MOST) {
                    heightSize = Math.min(heightSize, fittedHeight);
                } else {
                    heightSize = fittedHeight;
                }
            }
        } else if (widthMode == MeasureSpec.AT_MOST) {
            if (heightMode == MeasureSpec.EXACTLY) {
                widthSize = (int) Math.min((float) widthSize, ((float) heightSize) * aspectRatioSource);
            } else if (heightMode == MeasureSpec.AT_MOST) {
                // When both limits exceed the image, the view uses the image's natural size and
                // does not upscale.
                if (heightSize > this.size.y && widthSize > this.size.x) {
                    widthSize = this.size.x;
                    heightSize = this.size.y;
                } else {
                    // Otherwise the image shrinks by the larger ratio so both sides fit. Example:
                    // a 1000x500 image within at most 400x400 gives scale max(2.5, 1.25) = 2.5, so
                    // the view is 400x200.
                    float scale = Math.max(((float) this.size.x) / ((float) widthSize), ((float) this.size.y) / ((float) heightSize));
                    widthSize = (int) (((float) this.size.x) / scale);
                    heightSize = (int) (((float) this.size.y) / scale);
                }
            } else {
                heightSize = (int) (((float) widthSize) / aspectRatioSource);
            }
        } else {
            // When the width is unspecified, the height comes from the spec or from the image
            // (capped under AT_MOST), and the width follows from the aspect ratio.
            if (heightMode != MeasureSpec.EXACTLY) {
                if (heightMode == MeasureSpec.AT_MOST) {
                    heightSize = Math.min(heightSize, this.size.y);
                } else {
                    heightSize = this.size.y;
                }
            }
            widthSize = (int) (((float) heightSize) * aspectRatioSource);
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // New bounds make the old crop stale, so the scaled copy is dropped. setPlaybackState then
        // reschedules scaling when the view is visible, or drops the movie when it is not.
        if (changed && this.scaled != null) {
            this.scaled.release();
            this.scaled = null;
        }
        if (changed && this.source != null) {
            setPlaybackState(AndroidUtil.isVisible(this), this.position);
        }
    }

    @Override
    protected final synchronized void onAttachedToWindow() {
        this.attached = true;
        // A view with a movie, or one pending, hands a callback to its MovieHost ancestor at most
        // once; the flag is shared with setMovieSource.
        if ((this.movie != null || this.movieSource != null) && !this.attachListenerRegistered) {
            this.attachListenerRegistered = true;
            AndroidUtil.callOnParent((View) this, MovieHost.class, new AttachedViewCallback(this));
        }
        super.onAttachedToWindow();
    }

    @Override
    protected final synchronized void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Marks the view as off-screen, so any DrawBitmapTask still queued does nothing.
        this.position = Integer.MIN_VALUE;
        if (this.scaled != null) {
            // With recycleOnDetach set, each bitmap is also passed to the cache's recycle before
            // this view releases its reference.
            if (this.recycleOnDetach) {
                BitmapCache.cache.recycle(this.scaled);
            }
            this.scaled.release();
            this.scaled = null;
        }
        if (this.source != null) {
            if (this.recycleOnDetach) {
                BitmapCache.cache.recycle(this.source);
            }
            this.source.release();
            this.source = null;
        }
    }

    @Override
    public final synchronized void setPlaybackState(boolean playing, int position) {
        this.position = position;
        this.playing = playing;
        if (playing) {
            scheduleScaling();
            // A playing current item with an animated movie needs one invalidate to start onDraw's
            // frame loop.
            if (this.position == 0 && this.movie != null && this.movie.duration() > 0) {
                invalidate();
            }
            // Example with maxAnimLevel 1: position 0 starts decoding now, positions -1 and 1
            // start after 500 ms through ReloadTask, and position 2 drops the movie.
            if (Math.abs(position) <= maxAnimLevel) {
                if (position == 0) {
                    startMovieTask();
                } else {
                    AppServices.instance.postDelayed(new ReloadTask(this), 500);
                }
            } else {
                this.movie = null;
            }
        } else {
            this.movie = null;
        }
    }

    /**
     * Called from ScaledBitmapTask on a cache thread and from onDraw on the UI thread, and kept
     * consistent with the setters by the lock. It returns the existing scaled bitmap. It returns
     * null while there is no source, or while the view has no content area and nothing is scaled
     * yet.
     */
    @TargetApi(VERSION_CODES.HONEYCOMB)
    final synchronized ImageBitmap computeScaledBitmap() {
        if (this.source == null || this.scaled != null) {
            return this.scaled;
        }
        int viewWidth = (getWidth() - (getPaddingLeft() + getPaddingRight()));
        int viewHeight = (getHeight() - (getPaddingTop() + getPaddingBottom()));
        if (viewWidth <= 0 || viewHeight <= 0) {
            return this.scaled;
        }
        int imageWidth = this.source.getWidth();
        int imageHeight = this.source.getHeight();
        this.srcRect = new Rect(0, 0, imageWidth, imageHeight);
        this.dstRect = new RectF((float) getPaddingLeft(), (float) getPaddingTop(), (float) (getPaddingLeft() + viewWidth), (float) (getPaddingTop() + viewHeight));
        switch (this.scaleType) {
            case FILL:
                int focused;
                // Example of a FILL of a 1000x500 image into 200x200: ratio 2 > 1, so cropWidth =
                // 200*500/200 = 500 and focus x 0.5 gives 500 - 250 = 250. srcRect becomes
                // [250,0,750,500], and viewRect runs from -100 to 300.
                if (((float) imageWidth) / ((float) imageHeight) > ((float) viewWidth) / ((float) viewHeight)) {
                    // image is wider than the view: crop horizontally around the focus point
                    int cropWidth = viewWidth * imageHeight / viewHeight;
                    focused = (int) Math.max(0.0f, Math.min((float) (imageWidth - cropWidth), ((float) imageWidth) * this.focus.x - (((float) cropWidth) / 2.0f)));
                    this.srcRect = new Rect(focused, 0, cropWidth + focused, imageHeight);
                    this.viewRect = new RectF(-this.srcRect.left * viewHeight / imageHeight, getPaddingTop(), (imageWidth + -this.srcRect.left) * viewHeight / imageHeight, viewHeight + getPaddingTop());
                    break;
                } else {
                    // image is taller than the view: crop vertically around the focus point
                    int cropHeight = viewHeight * imageWidth / viewWidth;
                    // The same clamp keeps the crop window inside the image: it starts at focus.y
                    // of the height minus half the window, but never above 0 and never past the
                    // bottom.
                    focused = (int) Math.max(0.0f, Math.min((float) (imageHeight - cropHeight), ((float) imageHeight) * this.focus.y - (((float) cropHeight) / 2.0f)));
                    this.srcRect = new Rect(0, focused, imageWidth, cropHeight + focused);
                    this.viewRect = new RectF(getPaddingLeft(), -this.srcRect.top * viewWidth / imageWidth, getPaddingLeft() + viewWidth, viewWidth * (imageHeight + -this.srcRect.top) / imageWidth);
                    break;
                }
            case FIT:
                float scale;
                // FIT keeps the whole image as srcRect. A relatively narrower image fills the
                // height and is centred horizontally; otherwise it fills the width and is centred
                // vertically. Example: 100x200 into 300x300 gives scale 1.5, width 150 and left
                // 75.
                if (((float) imageWidth) / ((float) imageHeight) < ((float) viewWidth) / ((float) viewHeight)) {
                    float scalarW = ((float) viewHeight) / ((float) imageHeight);
                    int left = (viewWidth - ((int) (((float) imageWidth) * scalarW))) / 2;
                    this.dstRect = new RectF((float) left, (float) getPaddingTop(), ((float) left) + ((float) imageWidth) * scalarW, (float) (viewHeight + getPaddingTop()));
                } else {
                    float scaleW = ((float) viewWidth) / ((float) imageWidth);
                    scale = ((float) imageHeight) * scaleW;
                    int top = (viewHeight - ((int) scale)) / 2;
                    this.dstRect = new RectF((float) getPaddingLeft(), (float) top, (float) (viewWidth + getPaddingLeft()), ((float) top) + scaleW * ((float) imageHeight));
                }
                this.viewRect = new RectF(this.dstRect);
                break;
        }
        if (this.cacheEnabled) {
            // With a crop no wider than the destination, or on a hardware canvas, a copy at scale
            // 1 is cut only when the crop area exceeds the destination area by more than 50000
            // pixels. Example: a 500x500 crop minus a 200x200 destination is 210000, so a copy is
            // made.
            if ((this.srcRect.width() <= this.dstRect.width()) || (VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB && isHardwareAccelerated())) {
                float areaSource = ((float) (this.srcRect.width() * this.srcRect.height())) - (((float) this.dstRect.width()) * ((float) this.dstRect.height()));
                if (areaSource > 50000.0f) {
                    this.source = BitmapCache.cache.retain(this.source);
                    this.scaled = this.source.createScaled(this.srcRect, 1.0f);
                    // The copy holds only the cropped area, so later draws read it from its
                    // origin.
                    this.srcRect = new Rect(0, 0, this.srcRect.width(), this.srcRect.height());
                }
            } else {
                this.source = BitmapCache.cache.retain(this.source);
                // Otherwise the crop is resized to the destination width, for example a 500-wide
                // crop into 200 uses factor 0.4. If createScaled returns null, the source-relative
                // srcRect is kept.
                this.scaled = this.source.createScaled(this.srcRect, this.dstRect.width() / ((float) this.srcRect.width()));
                if (this.scaled != null) {
                    this.srcRect = new Rect(0, 0, this.scaled.getWidth(), this.scaled.getHeight());
                }
            }
        }
        // When no copy was made, scaled is the source itself retained again, which matches the
        // source-relative srcRect.
        if (this.scaled == null) {
            this.scaled = BitmapCache.cache.retain(this.source);
        }
        scheduleNotify(this.source);
        return this.scaled;
    }

    private synchronized void scheduleScaling() {
        // Scaling is queued only for items from -4 to 6 around the current one, and only if there
        // is no valid scaled bitmap. Otherwise the current one is offered to scheduleNotify, which
        // ignores null or invalid bitmaps.
        if (this.position >= -4 && this.position <= 6 && (this.scaled == null || !this.scaled.isValid())) {
            BitmapCache.cache.execute(new ScaledBitmapTask(this));
        } else {
            scheduleNotify(this.scaled);
        }
    }

    final void startMovieTask() {
        // An AsyncTask can run only once, so MovieDecodeTask installs a new task through
        // createMovieTask when it finishes.
        if (this.movieTask != null && this.decoding != null && this.decoding.compareAndSet(false, true)) {
            if (VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB) {
                // Since Honeycomb plain execute runs tasks one at a time, so the thread pool lets
                // decodes run side by side.
                this.movieTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[]{null});
            } else {
                this.movieTask.execute(new Object[]{null});
            }
        }
    }

    final void decodeMovie() {
        Movie newMovie;
        // The generation is read before any slow work, so a reset during decoding is detected at
        // the end.
        int currentGeneration = this.generation.get();
        if (this.movieSource != null && this.movie == null) {
            Reference<Movie> movieReference;
            synchronized (movieCache) {
                movieReference = movieCache.get(this.movieSource);
            }
            if (movieReference != null) {
                newMovie = movieReference.get();
            } else {
                newMovie = null;
            }
            // On a cache miss, or when the soft reference has been cleared, the bytes are read and
            // decoded, and entries whose movies were collected are pruned before the new one is
            // stored.
            if (newMovie == null) {
                ImageData data = this.movieSource.getData();
                try {
                    byte[] byteImageData = data.readBytes();
                    newMovie = Movie.decodeByteArray(byteImageData, 0, byteImageData != null ? byteImageData.length : 0);
                    synchronized (movieCache) {
                        // drop entries whose movies have been garbage collected
                        LinkedList<ImageDownload> toRemove = new LinkedList<>();
                        for (ImageDownload key : movieCache.keySet()) {
                            if (movieCache.get(key).get() == null) {
                                toRemove.add(key);
                            }
                        }
                        for (ImageDownload key : toRemove) {
                            movieCache.remove(key);
                        }
                        movieCache.put(this.movieSource, new SoftReference<>(newMovie));
                    }
                } catch (IOException e) {
                    // movieSource is cleared so that onDraw takes the still path and the
                    // placeholder shows.
                    this.movieSource = null;
                    newMovie = null;
                } catch (OutOfMemoryError e) {
                    // fall back to showing a still image
                    BitmapCache.cache.trim(0);
                    ImageDownload failedSource = this.movieSource;
                    this.movieSource = null;
                    AppServices.instance.post(new BitmapLoadTask(this, failedSource));
                    newMovie = null;
                }
            }
            // The result is posted only if no reset has happened; MovieShowTask checks again
            // because a reset can still come before it runs.
            if (newMovie != null && this.generation.get() == currentGeneration) {
                AppServices.instance.post(new MovieShowTask(this, currentGeneration, newMovie));
            }
        }
    }

    public final boolean isReady() {
        // True once a valid scaled bitmap or a movie is present.
        return (this.scaled != null && this.scaled.isValid()) || this.movie != null;
    }

    @Override
    protected final synchronized void onDraw(Canvas canvas) {
        // The view's own matrix is applied on top of the canvas's current matrix.
        if (this.matrix != null && !this.matrix.isIdentity()) {
            Matrix out = canvas.getMatrix();
            out.preConcat(this.matrix);
            canvas.setMatrix(out);
        }
        if (this.movie != null) {
            // The frame comes from elapsed real time modulo the duration, not from when playback
            // began. Redraws are reposted about every 44 ms only while the current item is
            // playing.
            if (this.movie.duration() > 0) {
                this.movie.setTime((int) (SystemClock.elapsedRealtime() % this.movie.duration()));
                if (this.position == 0 && this.playing) {
                    postInvalidateDelayed(44);
                }
            }
            canvas.save();


            // The movie is centred and scaled about its own centre: FIT uses the smaller ratio so
            // it fits, and FILL uses the larger so it covers. Example: a 200x100 movie in 400x400
            // has ratios 2 and 4, so FIT scales by 2 and FILL by 4.
            if (this.size != null && this.size.x > 0 && this.size.y > 0) {
                float scalarW = ((float) getWidth()) / ((float) this.size.x);
                float scalarH = ((float) getHeight()) / ((float) this.size.y);
                canvas.translate((float) ((getWidth() - this.size.x) / 2), (float) ((getHeight() - this.size.y) / 2));
                float scale;
                if (this.scaleType == ScaleType.FIT) {
                    scale = Math.min(scalarW, scalarH);
                } else {
                    scale = Math.max(scalarW, scalarH);
                }
                this.movie.width();
                canvas.scale(scale, scale, (float) (this.size.x / 2), (float) (this.size.y / 2));
            }
            this.movie.draw(canvas, 0.0f, 0.0f);
            canvas.restore();
        } else if (this.movieSource == null) {
            try {
                computeScaledBitmap();
                // With preload, an invalid scaled bitmap for the current item is loaded here,
                // during drawing.
                if (this.preload && this.position == 0 && this.scaled != null && !this.scaled.isValid()) {
                    this.scaled.load();
                    scheduleNotify(this.scaled);
                }
                // Fades in only once a valid bitmap exists. A hardware layer serves the
                // 300 ms alpha animation, and the listener removes the layer. This frame draws
                // nothing more.
                if (this.fadeIn && VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB_MR1) {
                    if (this.scaled == null || !this.scaled.isValid()) {
                        return; // bitmap not yet ready for fade
                    }
                    this.fadeIn = false;
                    if (this.position == 0 && canvas.isHardwareAccelerated()) {
                        setLayerType(LAYER_TYPE_HARDWARE, null);
                        setAlpha(0.0f);
                        animate().alpha(1.0f).setDuration(300).setInterpolator(this.interpolator).setListener(new LayerAnimationListener(this));
                        return; // fade animation started
                    }
                }
                // The background is drawn only where the bitmap may not cover the view: FIT
                // letterboxing, a missing, invalid or transparent bitmap, or a fade still pending
                // on pre-Honeycomb-MR1 devices.
                if (this.fadeIn || this.scaleType == ScaleType.FIT || this.scaled == null || !this.scaled.isValid() || this.scaled.hasAlpha()) {
                    super.onDraw(canvas);
                }
                if (this.scaled == null || !this.scaled.isValid()) {
                    this.placeholderShown = true;
                    if (this.placeholder != null) {
                        this.placeholder.setBounds(0, 0, getWidth(), getHeight());
                        this.placeholder.draw(canvas);
                    }
                    // A scaled reference that has become invalid is queued for scaling again.
                    if (this.scaled != null) {
                        scheduleScaling();
                    }
                } else {
                    this.placeholderShown = false;
                    this.scaled.draw(canvas, this.srcRect, this.dstRect, sPaint);
                }
                if (this.overlay != null) {
                    this.overlay.setBounds(0, 0, getWidth(), getHeight());
                    this.overlay.draw(canvas);
                }
                if (this.highlightRect != null && this.highlightPaint != null) {
                    canvas.drawRect(this.highlightRect, this.highlightPaint);
                }
            } catch (RuntimeException e) {
                // Only exceptions whose message mentions a recycled bitmap are logged, and the
                // rest of that frame is skipped; any other RuntimeException is rethrown.
                if (e.getMessage() == null || !e.getMessage().contains("recycled bitmap")) {
                    throw e;
                }
                Logger.MAIN.error(e);
            }
        }
    }

    /**
     * Posts at most one DrawBitmapTask between calls to setImage, because only setImage clears
     * scheduled. Null or invalid bitmaps are ignored.
     */
    synchronized void scheduleNotify(ImageBitmap bitmap) {
        if (bitmap != null) {
            if (bitmap.isValid()) {
                if (!this.scheduled) {
                    this.scheduled = true;
                    AppServices.instance.post(new DrawBitmapTask(this, bitmap));
                }
            }
        }
    }

    protected final void notifyBitmap(ImageBitmap bitmap) {
        imageView.onBitmapReady(bitmap);
    }

    @Override
    public final boolean isOpaque() {
        // Always false, so the framework also draws whatever is behind this view.
        return false;
    }

    @Override
    public final void postInvalidate() {
        // A NullPointerException from the framework call is logged as a warning instead of
        // propagating.
        try {
            super.postInvalidate();
        } catch (NullPointerException e) {
            Logger.MAIN.warn(e);
        }
    }

    @Override
    public final String describe() {
        // Returns null when neither bitmap is set.
        String description = null;
        if (this.scaled != null) {
            Rect src = this.srcRect;
            String srcText = StringUtil.format("[%d,%d,%dx%d]", src.left, src.top, src.width(), src.height());
            RectF dst = this.dstRect;
            String dstText = StringUtil.format("[%f,%f,%fx%f]", dst.left, dst.top, dst.width(), dst.height());
            description = "scaled=" + this.scaled + ",srcRect=" + srcText + ",dstRect=" + dstText;
        } else if (this.source != null) {
            return "bitmap=" + this.source;
        }
        return description;
    }

    final void setFadeIn(boolean animate) {
        this.fadeIn = animate;
    }

    final void setSize(Point imageSize) {
        AppServices.instance.checkThread("FLBitmapView:setSize");
        // Only a non-null size that differs from the current one triggers a relayout; null leaves
        // the old size in place.
        if (imageSize != null && (this.size == null || !imageSize.equals(this.size))) {
            this.size = imageSize;
            requestLayout();
        }
    }

    /**
     * The movie's own dimensions replace any size given before, and a mismatch is reported. The movie
     * is drawn on a software layer.
     */
    final void setMovie(Movie movie) {
        AppServices.instance.checkThread("FLBitmapView:setMovie");
        this.movie = movie;
        // Starts playback from the first frame.
        movie.setTime(0);
        if (this.size == null) {
            this.size = new Point(movie.width(), movie.height());
        } else if (this.size.x != movie.width() || this.size.y != movie.height()) {
            this.size = new Point(movie.width(), movie.height());
            ErrorReporter.reportUnwanted("unwanted.wrong_image_size_gif");
        }
        this.fadeIn = false;
        if (VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB && getLayerType() != LAYER_TYPE_SOFTWARE) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        // The image view is notified with the still source, not with the movie.
        notifyBitmap(this.source);
    }

    final void setMovieSource(ImageDownload movieSource) {
        // Each new source gets a fresh flag and a fresh task.
        this.decoding = new AtomicBoolean();
        this.movieSource = movieSource;
        createMovieTask();
        if (this.attached) {
            // When the view is already attached, decoding starts now only for positions 0 through
            // maxAnimLevel; otherwise setPlaybackState starts it later.
            if (this.position >= 0 && this.position <= maxAnimLevel) {
                startMovieTask();
            }
            if (!this.attachListenerRegistered) {
                this.attachListenerRegistered = true;
                AndroidUtil.callOnParent((View) this, MovieHost.class, new ViewAttachListener(this));
            }
        }
    }

    final void createMovieTask() {
        this.movieTask = new MovieDecodeTask(this);
    }
}
