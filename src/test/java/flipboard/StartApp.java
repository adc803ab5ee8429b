/*
 * Launches the app under Robolectric against a freshly started local server and reports what the
 * first screen shows. Each visible, non-empty text is printed to standard output. The decor view
 * is then drawn into a bitmap and saved as PNG. The launcher class is resolved at run time from
 * the package manager's launch intent, so it follows whatever activity the manifest declares as
 * launcher.
 */
package flipboard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import flipboard.app.FlipboardApplication;
import flipboard.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: runs the app as a user would, in Robolectric. It starts the server stand-in on
 * loopback, opens the manifest's launcher activity, prints the texts on screen and writes
 * target/start.png. Not a test: mvn test skips it; `mvn -B test -Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // The server is started before any activity exists, so the server address property is
        // already set when the launched screen starts working.
        StandInServer server = TestSupport.startServer();
        System.out.println("Server stand-in: " + server.url());
        FlipboardApplication app = FlipboardApplication.instance;
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Class.forName returns Class<?>, so this cast is unchecked; that is the warning the
        // method suppresses.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() drives the activity through its creation and resume steps. visible() shows its
        // window, so isShown() and the view's width and height below give real values.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        View screen = activity.getWindow().getDecorView();
        System.out.println("On screen (" + launcher.getSimpleName() + "):");
        printTexts(screen);
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // zero.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The relative path is resolved against the working directory, so target must exist there.
        // try-with-resources closes the stream even if writing throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start.png");
    }

    /**
     * Depth-first walk that prints each shown TextView's non-empty text in view-tree order. A view
     * that is not shown ends the walk for its whole subtree, because isShown is false whenever any
     * ancestor is hidden.
     */
    static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
