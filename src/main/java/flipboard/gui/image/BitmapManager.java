package flipboard.gui.image;

import android.graphics.Bitmap;

import flipboard.gui.toolbar.ToolbarView;
import flipboard.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves bitmaps to files and lets go of views' bitmaps. */
public final class BitmapManager {
    public static final BitmapManager instance = new BitmapManager();

    public static void saveToFile(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (IOException e) {
            Logger.MAIN.warn(e);
        }
    }

    /** Drops the view's reference to its bitmap. */
    public void release(ToolbarView view) {
        view.bitmap = null;
    }
}
