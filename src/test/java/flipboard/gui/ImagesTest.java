/*
 * Robolectric tests for image display and loading, a notification and a drag-scrolling list, run
 * with native graphics so drawn pixels can be read back. setUp starts a loopback HTTP server that
 * serves an animated GIF, a generated still GIF or a generated PNG chosen by the request path, and
 * opens an empty activity. url() builds addresses on that server's port, and tearDown stops it.
 * Views go through show(), which lays them out at 300x300, and drawn(), which waits until they are
 * ready and renders them into a 300x300 bitmap whose pixels the tests check.
 */
package flipboard.gui;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sun.net.httpserver.HttpServer;

import flipboard.TestSupport;
import flipboard.app.FlipboardApplication;
import flipboard.io.ImageDownload;
import flipboard.io.ImageLoader;
import flipboard.io.LoadState;
import flipboard.service.FlipboardUrlHandler;
import flipboard.util.ImageRequest;
import flipboard.util.NotificationHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesTest {
    /** Two frames of 100 ms each. */
    static final byte[] ANIMATED_GIF = Base64.getDecoder().decode(
            "R0lGODlhAgABAPAAAP8AAAAA/yH/C05FVFNDQVBFMi4wAwEAAAAh+QQACgAAACwAAAAAAgABAAACAgQKACH5BAAKAAAALAAAAAACAAEAAAICTAoAOw==");
    HttpServer images;
    Activity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free loopback port, which url() reads back; backlog 0
        // means the system default.
        images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        images.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // A path ending in "anim.gif" gets the animated bytes, any other ".gif" a still GIF,
            // and everything else a PNG, both made by encode().
            byte[] body = path.endsWith("anim.gif") ? ANIMATED_GIF : encode(path.endsWith(".gif") ? "gif" : "png");
            // The length is sent before the body, so the whole body must be written before the
            // stream closes.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        images.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        images.stop(0);
    }

    /**
     * Encodes a 40x20 RGB picture with one red corner pixel in the given ImageIO format; tests
     * check that width and height after decoding.
     */
    static byte[] encode(String format) {
        BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 0xff0000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, format, out);
        } catch (java.io.IOException e) {
            // An encoding failure becomes an AssertionError, so the server handler need not
            // declare IOException.
            throw new AssertionError(e);
        }
        return out.toByteArray();
    }

    String url(String name) {
        return "http://127.0.0.1:" + images.getAddress().getPort() + "/" + name;
    }

    private FLImageView show(FLImageView image) {
        activity.setContentView(image, new ViewGroup.LayoutParams(300, 300));
        // Draining the main looper runs the pending layout and posted callbacks before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return image;
    }

    /** A 1000x500 picture: red left of x 500, blue right of it. */
    private static Bitmap halves() {
        Bitmap bitmap = Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888);
        // Blue fills everything first, then the left 500 columns are painted red, so x 500 is the
        // first blue column.
        bitmap.eraseColor(Color.BLUE);
        for (int x = 0; x < 500; x++) {
            for (int y = 0; y < 500; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        return bitmap;
    }

    private Bitmap drawn(FLImageView image) throws Exception {
        // Decoding happens off the calling thread, so this waits for both the ready bitmap and the
        // inner view; drawing earlier would give an empty shot.
        TestSupport.waitUntil(() -> image.readyBitmap != null && image.getBitmapView().isReady());
        Bitmap shot = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(shot));
        Bitmap direct = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        image.getBitmapView().draw(new Canvas(direct));
        Bitmap viaDispatch = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        image.getBitmapView().onDraw(new Canvas(viaDispatch));
        return shot;
    }

    @Test
    public void fillCropsAroundTheFocusAndFitLetterboxes() throws Exception {
        FLImageView centered = show(new FLImageView(activity));
        // With no focus given, filling 300x300 scales 1000x500 by 0.6 to 600x300 and keeps the
        // middle 300 columns, so x 20 shows source x about 283 (red) and x 280 about 717 (blue).
        centered.getBitmapView().setBitmapImage(halves());
        Bitmap shot = drawn(centered);
        assertEquals(Color.RED, shot.getPixel(20, 150));
        assertEquals(Color.BLUE, shot.getPixel(280, 150));

        FLImageView left = show(new FLImageView(activity));
        // A focus x of 0 moves the crop to the left edge, so view x 280 maps to source x about
        // 467, still red.
        left.getBitmapView().setImage(flipboard.io.BitmapCache.cache.fromBitmap(halves()), new PointF(0f, 0.3f), null);
        assertEquals(Color.RED, drawn(left).getPixel(280, 150));

        FLImageView fit = show(new FLImageView(activity));
        fit.getBitmapView().setScaleType(ScaleType.FIT);
        fit.getBitmapView().setBitmapImage(halves());
        shot = drawn(fit);
        // FIT scales by 0.3 to 300x150 and centres it: (300 - 150) / 2 = 75 rows above and below
        // stay transparent, so y 40 reads 0; describe() reports the same rectangle.
        assertEquals(0, shot.getPixel(150, 40));
        assertEquals(Color.RED, shot.getPixel(20, 150));
        assertEquals(Color.BLUE, shot.getPixel(280, 150));
        assertTrue(fit.getBitmapView().describe().contains("dstRect=[0.000000,75.000000,300.000000x150.000000]"));

        fit.getBitmapView().setBitmapImage(Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888));
        // With width fixed at 300 and height unspecified, the view keeps the 100x400 ratio: 300 *
        // 400 / 100 = 1200.
        fit.getBitmapView().measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), 0);
        assertEquals(1200, fit.getBitmapView().getMeasuredHeight());
    }

    @Test
    public void anAnimatedGifPlaysAsAMovie() throws Exception {
        FLImageView image = show(new FLImageView(activity));
        image.setImage(url("anim.gif"));
        TestSupport.waitUntil(() -> image.getBitmapView().isReady());
        // The movie is drawn through a software layer and no single ready bitmap is set; a still
        // GIF below keeps LAYER_TYPE_NONE.
        assertEquals(View.LAYER_TYPE_SOFTWARE, image.getBitmapView().getLayerType());
        assertNull(image.readyBitmap);
        int[] colors = new int[2];
        for (int i = 0; i < 2; i++) {
            Bitmap shot = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            image.getBitmapView().draw(new Canvas(shot));
            colors[i] = shot.getPixel(75, 200);
            // Advancing the fake clock by one frame's length moves the movie to its next frame
            // before the second shot.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // A zero first colour would mean nothing was drawn, which would let the inequality below
        // pass without showing animation.
        assertNotEquals(0, colors[0]);
        assertNotEquals(colors[0], colors[1]);
    }

    @Test
    public void aStillGifShowsAsABitmap() throws Exception {
        FLImageView image = show(new FLImageView(activity));
        image.setImage(url("still.gif"));
        TestSupport.waitUntil(() -> image.readyBitmap != null);
        assertEquals(40, image.readyBitmap.getWidth());
        assertEquals(View.LAYER_TYPE_NONE, image.getBitmapView().getLayerType());

        FLImageView unreadable = show(new FLImageView(activity));
        unreadable.getBitmapView().setPlaceholder(new ColorDrawable(Color.GREEN));
        // The test waits for this download to reach Failed before handing it to the view as a
        // movie source.
        ImageDownload failed = ImageLoader.instance.createRequest("http://127.0.0.1:1/lost.gif");
        TestSupport.waitUntil(() -> failed.getState() == LoadState.Failed);
        unreadable.getBitmapView().setMovieSource(failed);
        // The view must fall back to the green placeholder; the shot is retaken until the centre
        // pixel turns green.
        TestSupport.waitUntil(() -> {
            Bitmap shot = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            unreadable.getBitmapView().draw(new Canvas(shot));
            return shot.getPixel(150, 150) == Color.GREEN;
        });
    }

    @Test
    public void anImageRequestWaitsForTheDownloadAndALateOneDoesNot() {
        ImageRequest request = new ImageRequest(url("photo.png"));
        assertTrue(request.waitForLoad());
        assertEquals(20, request.getBitmap().getHeight());
        long start = System.currentTimeMillis();
        // A second request for the same URL must return within 500 ms, so it does not repeat the
        // full wait.
        assertTrue(new ImageRequest(url("photo.png")).waitForLoad());
        assertTrue(System.currentTimeMillis() - start < 500);
    }

    @Test
    public void withoutAConnectionTheRequestGivesUp() {
        // Clearing the active network makes the request give up instead of downloading.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ImageRequest request = new ImageRequest(url("offline.png"));
        assertFalse(request.waitForLoad());
        assertNull(request.getBitmap());
    }

    @Test
    public void aNotificationCarriesTheMessageTheImageAndThePage() {
        Context context = FlipboardApplication.instance;
        // The last argument is in seconds; the notification's when is in milliseconds, hence
        // 1700000000 * 1000 below.
        NotificationHelper.showNotification(context, "New stories", "https://flip.example/page", url("cover.png"), new Bundle(), 1700000000L);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New stories", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(1700000000000L, notification.when);
        assertNotNull(notification.getLargeIcon());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(FlipboardUrlHandler.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://flip.example/page", tap.getDataString());
        // Launching the handler with the tap intent must start a further activity carrying the
        // same page data.
        FlipboardUrlHandler handler = Robolectric.buildActivity(FlipboardUrlHandler.class, tap).setup().get();
        assertEquals("https://flip.example/page", shadowOf(handler).getNextStartedActivity().getDataString());
    }

    @Test
    public void draggingNearAnEdgeScrollsTheListToItsEnd() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            rows.add("row " + i);
        }
        EditableListView list = new EditableListView(activity, null);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        activity.setContentView(list, new ViewGroup.LayoutParams(300, 400));
        shadowOf(Looper.getMainLooper()).idle();
        // A long click on the first row starts a drag, which sets dragView.
        list.onItemLongClick(list, list.getChildAt(0), 0, 0);
        // y 395 lies within 5 px of the 400-high list's bottom, so the move starts downScroller.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 150, 395, 0));
        // Up to 3000 steps of 20 ms of fake time let the scroller reach the last of the 40 rows
        // and stop.
        for (int i = 0; i < 3000 && list.downScroller.running; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(39, list.getLastVisiblePosition());
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 150, 5, 0));
        for (int i = 0; i < 3000 && list.upScroller.running; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(0, list.getFirstVisiblePosition());
        // Releasing the finger ends the drag and clears dragView.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 150, 5, 0));
        assertNull(list.dragView);
    }
}
