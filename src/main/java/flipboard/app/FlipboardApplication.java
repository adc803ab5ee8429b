/*
 * On creation the application stores itself in a static field, makes sure an AppServices instance
 * exists and starts it, bumps a launch counter in private preferences, and loads the debug layouts
 * from an asset. Its other methods report on the build, the installed version, the screen and the
 * device. Static helpers such as getLaunchCount go through instance, so they only work after
 * onCreate has run.
 */
package flipboard.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import flipboard.json.JsonObject;
import flipboard.model.DebugEntry;
import flipboard.model.RelativeRect;
import flipboard.service.AppServices;
import flipboard.util.Logger;

import java.util.ArrayList;
import java.util.List;

/** The application: starts the services and answers questions about the build and the device. */
public class FlipboardApplication extends Application {
    /**
     * Set in onCreate and null until then; getPrefs dereferences it.
     */
    public static FlipboardApplication instance;
    static final String BUILD_DATE = "2026-12-16";
    /** The page layouts the debug layouts screen shows, from the debug_layouts.json asset. */
    public final List<DebugEntry> layouts = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // An existing AppServices instance is kept, so one set up earlier is started rather than
        // replaced.
        if (AppServices.instance == null) {
            AppServices.instance = new AppServices();
        }
        AppServices.instance.start(this);
        // The old count is read before writing, so the first launch stores 1; commit writes
        // synchronously.
        getPrefs().edit().putInt("launch_count", getLaunchCount() + 1).commit();
        try {
            // The asset text is wrapped as {"layouts": ...} so that its content can be read as a
            // list through JsonObject.getList.
            for (JsonObject json : new JsonObject("{\"layouts\":" + AppServices.instance.readAsset("debug_layouts.json") + "}").getList("layouts")) {
                DebugEntry entry = new DebugEntry();
                entry.name = json.getString("name");
                entry.description = json.getString("description");
                readRects(json.getList("landscape"), entry.landscape);
                readRects(json.getList("portrait"), entry.portrait);
                layouts.add(entry);
            }
        } catch (Exception e) {
            // Any failure while reading or parsing is logged and ends the loop, and entries added
            // before it stay in layouts.
            Logger.MAIN.error(e);
        }
    }

    private static void readRects(List<JsonObject> list, List<RelativeRect> into) {
        for (JsonObject json : list) {
            RelativeRect rect = new RelativeRect();
            // Values are read as percentages of the page: x 25 becomes 0.25, and width 50 becomes
            // 0.5.
            rect.x = json.getInt("x") / 100f;
            rect.y = json.getInt("y") / 100f;
            rect.width = json.getInt("width") / 100f;
            rect.height = json.getInt("height") / 100f;
            into.add(rect);
        }
    }

    private static android.content.SharedPreferences getPrefs() {
        return instance.getSharedPreferences("app_state", Context.MODE_PRIVATE);
    }

    public String getBuildDate() {
        return BUILD_DATE;
    }

    public String getVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns null when the package manager cannot find this package.
            return null;
        }
    }

    public String getScreenInfo() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Gives text such as "1080x1920, density 3.0".
        return metrics.widthPixels + "x" + metrics.heightPixels + ", density " + metrics.density;
    }

    public String getSystemInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
    }

    public boolean isCompatible() {
        // True from API level 21 (Lollipop) on.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static int getLaunchCount() {
        return getPrefs().getInt("launch_count", 0);
    }

    public String getScreenSize() {
        // Reports the smallest screen width in dp, for example "360dp".
        return getResources().getConfiguration().smallestScreenWidthDp + "dp";
    }

    public boolean isTablet() {
        Configuration configuration = getResources().getConfiguration();
        // A smallest width of 600dp counts as a tablet; 599dp does not.
        return configuration.smallestScreenWidthDp >= 600;
    }

    public boolean isSwipeHintDisabled() {
        // Reads the flag from the AppServices preferences, not from app_state, and a missing key
        // means false.
        return AppServices.instance.prefs.getBoolean("swipe_hint_disabled", false);
    }
}
