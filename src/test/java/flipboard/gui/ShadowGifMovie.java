/*
 * Decodes a GIF into a list of full-size frames and a list of their cumulative end times; setTime
 * stores a position in milliseconds and draw picks the frame whose span holds it.
 */
package flipboard.gui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;

/**
 * The host's GIF movie decoder, which Robolectric lacks; robolectric.properties registers it for
 * every run. It decodes GIFs with the JDK: the size, the frames and their delays are real, and
 * drawing draws the frame at the time last set.
 */
@Implements(Movie.class)
public class ShadowGifMovie {
    /**
     * Width and height come from the first frame, not from the GIF's logical screen.
     */
    int width;
    int height;
    int duration;
    int time;
    final List<Bitmap> frames = new ArrayList<>();
    /**
     * Cumulative end time of each frame in ms: two frames of 100 ms give [100, 200].
     */
    final List<Integer> frameEnds = new ArrayList<>();

    @Implementation
    protected static Movie decodeByteArray(byte[] data, int offset, int length) throws Exception {
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(new ByteArrayInputStream(data, offset, length)));
        // Building the Movie through its long-taking constructor lets Robolectric attach this
        // shadow, which Shadow.extract then returns.
        Movie movie = ReflectionHelpers.callConstructor(Movie.class, ReflectionHelpers.ClassParameter.from(long.class, 1L));
        ShadowGifMovie shadow = Shadow.extract(movie);
        shadow.width = reader.getWidth(0);
        shadow.height = reader.getHeight(0);
        // Every frame is painted onto this one canvas at its offset, so a frame covering only part
        // of the picture shows over the earlier frames.
        BufferedImage screen = new BufferedImage(shadow.width, shadow.height, BufferedImage.TYPE_INT_ARGB);
        int frames = reader.getNumImages(true);
        for (int i = 0; i < frames; i++) {
            IIOMetadataNode root = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
            IIOMetadataNode place = (IIOMetadataNode) root.getElementsByTagName("ImageDescriptor").item(0);
            screen.getGraphics().drawImage(reader.read(i), Integer.parseInt(place.getAttribute("imageLeftPosition")),
                    Integer.parseInt(place.getAttribute("imageTopPosition")), null);
            int[] pixels = screen.getRGB(0, 0, shadow.width, shadow.height, null, 0, shadow.width);
            shadow.frames.add(Bitmap.createBitmap(pixels, shadow.width, shadow.height, Bitmap.Config.ARGB_8888));
            IIOMetadataNode control = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
            // delayTime is in hundredths of a second, so 10 becomes 100 ms; a single-frame GIF
            // keeps duration 0.
            if (frames > 1 && control != null) {
                shadow.duration += 10 * Integer.parseInt(control.getAttribute("delayTime"));
            }
            shadow.frameEnds.add(shadow.duration);
        }
        return movie;
    }

    @Implementation
    protected int width() {
        return width;
    }

    @Implementation
    protected int height() {
        return height;
    }

    @Implementation
    protected int duration() {
        return duration;
    }

    @Implementation
    protected boolean setTime(int time) {
        this.time = time;
        return true;
    }

    @Implementation
    protected void draw(Canvas canvas, float x, float y) {
        draw(canvas, x, y, null);
    }

    @Implementation
    protected void draw(Canvas canvas, float x, float y, Paint paint) {
        int frame = 0;
        // Skips frames whose end has passed: with ends [100, 200], time 0 draws frame 0, 150 draws
        // frame 1, and times past the last end stay on the last frame.
        while (frame < frames.size() - 1 && time >= frameEnds.get(frame)) {
            frame++;
        }
        canvas.drawBitmap(frames.get(frame), x, y, paint);
    }
}
