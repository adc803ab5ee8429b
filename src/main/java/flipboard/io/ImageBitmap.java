/*
 * Holds one image's source (downloaded bytes, a resource, a ready Bitmap, or a parent with a
 * rectangle and a scale) and makes pixels only when load is called. The size comes from the given
 * Bitmap, from the part times the scale, or from a bounds-only decode on the first getWidth or
 * getHeight. A child's load loads its parent first and cuts from the parent's pixels, so parent
 * and child share one decode.
 */
package flipboard.io;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A bitmap that is decoded when first needed: from downloaded bytes, a resource, a Bitmap, or a
 * scaled part of another ImageBitmap. Its size is known before its pixels. Counted by references.
 */
public final class ImageBitmap {
    final byte[] bytes;
    final Resources resources;
    final int resource;
    final ImageBitmap parent;
    final Rect part;
    final float scale;
    Bitmap bitmap;
    /**
     * A width of -1 means the size is not known yet; readSize fills both fields on first use.
     */
    int width = -1;
    int height = -1;
    /**
     * Starts at one, counting the creator; retain and release change it under this object's lock.
     */
    int references = 1;

    ImageBitmap(byte[] bytes, Resources resources, int resource, Bitmap bitmap, ImageBitmap parent, Rect part, float scale) {
        this.bytes = bytes;
        this.resources = resources;
        this.resource = resource;
        this.bitmap = bitmap;
        this.parent = parent;
        this.part = part;
        this.scale = scale;
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        } else if (parent != null) {
            // For example, a 200x100 part at scale 0.5 gives 100x50; Math.max keeps each side at
            // least 1, so a 1-pixel side at 0.3 rounds to 0 and becomes 1.
            width = Math.max(1, Math.round(part.width() * scale));
            height = Math.max(1, Math.round(part.height() * scale));
        }
    }

    private void readSize() {
        if (width < 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds the decoder reads only the header into outWidth and
            // outHeight and allocates no pixels.
            options.inJustDecodeBounds = true;
            decode(options);
            width = options.outWidth;
            height = options.outHeight;
        }
    }

    private Bitmap decode(BitmapFactory.Options options) {
        // Bytes win over the resource; a child never gets here, because its size is set in the
        // constructor and load takes the parent branch.
        return bytes != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options)
                : BitmapFactory.decodeResource(resources, resource, options);
    }

    public int getWidth() {
        readSize();
        return width;
    }

    public int getHeight() {
        readSize();
        return height;
    }

    /** Decodes the pixels, if they are not there yet. */
    public synchronized void load() {
        // Under the lock, two threads calling load decode only once.
        if (bitmap == null) {
            if (parent != null) {
                // The parent must have pixels before the part can be cut from them.
                parent.load();
                // The part is in the parent's pixel coordinates and must lie inside it.
                Bitmap cut = Bitmap.createBitmap(parent.bitmap, part.left, part.top, part.width(), part.height());
                // At scale 1 the cut is kept as is; otherwise it is resized with filtering to the
                // width and height worked out in the constructor.
                bitmap = scale == 1f ? cut : Bitmap.createScaledBitmap(cut, width, height, true);
            } else {
                bitmap = decode(new BitmapFactory.Options());
            }
        }
    }

    public boolean isValid() {
        return bitmap != null && !bitmap.isRecycled();
    }

    /** A copy of the part at the scale, decoded when loaded; null for an empty part. */
    public ImageBitmap createScaled(Rect part, float scale) {
        // The Rect is copied, so later changes to the caller's Rect do not move the cut.
        return part.isEmpty() ? null : new ImageBitmap(null, null, 0, null, this, new Rect(part), scale);
    }

    /** The whole image scaled to the size. */
    public Bitmap getScaled(int width, int height, boolean filter) {
        load();
        // Returns a new Bitmap each call; this object's own pixels stay as they are.
        return Bitmap.createScaledBitmap(bitmap, width, height, filter);
    }

    public boolean hasAlpha() {
        return bitmap != null && bitmap.hasAlpha();
    }

    public void draw(Canvas canvas, Rect src, RectF dst, Paint paint) {
        // Expects load to have run, since it draws the held Bitmap directly.
        canvas.drawBitmap(bitmap, src, dst, paint);
    }

    synchronized ImageBitmap retain() {
        references++;
        return this;
    }

    public synchronized void release() {
        references--;
    }

    /**
     * Frees the pixels; afterwards isValid answers false.
     */
    void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    @Override
    public String toString() {
        // Does not call readSize, so an unmeasured image prints as -1x-1.
        return "ImageBitmap[" + width + "x" + height + (isValid() ? ", loaded]" : "]");
    }
}
