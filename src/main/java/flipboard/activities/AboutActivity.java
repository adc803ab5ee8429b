/*
 * Runs the About screen. onCreate fills the version, build and device-id text views from package
 * info and app services, and keeps the version name and code for createBugReportEmail to reuse.
 * The View-taking handlers open the terms and privacy URLs from the app config, or build a
 * multi-file send intent whose attachments are text files written to the external cache directory.
 * dispatchTouchEvent follows a three-gesture sequence across separate touches in tapCount and
 * swallows events once the sequence is under way.
 */
package flipboard.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import flipboard.app.FlipboardApplication;
import flipboard.app.IdRes;
import flipboard.app.LayoutRes;
import flipboard.app.StringRes;
import flipboard.gui.FlipboardTextView;
import flipboard.service.AppServices;
import flipboard.service.Section;
import flipboard.util.AndroidUtil;
import flipboard.util.StringUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AboutActivity extends FlipboardActivity {
    /**
     * Number of gestures in the current sequence; it is reset to 0 whenever the sequence breaks or
     * completes.
     */
    private int tapCount;
    /**
     * Down-event coordinates in pixels; the matching up event is measured against them.
     */
    private float touchStartX;
    private float touchStartY;
    /**
     * Set in onCreate and read again by createBugReportEmail; they keep their defaults if the
     * package lookup fails.
     */
    private String versionName;
    private int versionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops before inflating the layout when the activity is already finishing.
        if (isFinishing()) {
            return;
        }
        setContentView(LayoutRes.about);
        // These defaults remain if the lookup below throws, so the labels still get text.
        versionName = "";
        versionCode = 0;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            logger.warn(e);
        }
        FlipboardTextView textView = (FlipboardTextView) findViewById(IdRes.about_version);
        textView.setText(StringUtil.format("%s %s", getString(StringRes.about_version_label), versionName));
        textView = (FlipboardTextView) findViewById(IdRes.about_info);
        textView.setText(StringUtil.format("%s", getString(StringRes.about_info_text)));
        String version = FlipboardApplication.instance.getBuildDate();
        textView = (FlipboardTextView) findViewById(IdRes.about_build_info);
        // Produces text such as "<build date>, 123, release", with ", <suffix>" added when a
        // version suffix is set.
        StringBuilder buildInfo = new StringBuilder().append(version).append(", ").append(versionCode).append(", release");
        if (AppServices.instance.versionSuffix != null) {
            buildInfo.append(", ").append(AppServices.instance.versionSuffix);
        }
        textView.setText(buildInfo.toString());
        textView = (FlipboardTextView) findViewById(IdRes.about_device_id);
        textView.setText(appServices.getDeviceId());
    }

    public void openTermsOfUse(View view) {
        // A null URL in the app config makes this handler do nothing.
        String url = appServices.getAppConfig().termsOfUseUrl;
        if (url != null) {
            AndroidUtil.openUrl(this, url);
        }
    }

    public void openPrivacy(View view) {
        String url = appServices.getAppConfig().privacyPolicyUrl;
        if (url != null) {
            AndroidUtil.openUrl(this, url);
        }
    }

    public void createBugReportEmail(View v) {
        // ACTION_SEND_MULTIPLE lets several file URIs go in EXTRA_STREAM. The recipient and body
        // text are set even when no file can be written.
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("text/xml");
        String[] emailTo = new String[]{"bug-reports@mail.example"};
        intent.putExtra(Intent.EXTRA_EMAIL, emailTo);
        // Without an external cache directory, the intent carries only the recipient and body text
        // and has no attachments.
        File cacheDir = getExternalCacheDir();
        if (cacheDir != null) {
            String path = cacheDir.getAbsolutePath();
            // Adds a trailing slash so the path can be joined directly with a file name below.
            if (!path.endsWith("/")) {
                path = path + "/";
            }
            // Each key becomes an attachment file name and each value becomes that file's
            // contents. The logcat entry is present only when the log was read.
            Map<String, String> files = new HashMap<>();
            int androidSDKInt = Build.VERSION.SDK_INT;
            String androidVersionName = Build.VERSION.RELEASE;
            String deviceName = Build.MODEL;
            String device = Build.BRAND;
            String flipboardVersion = FlipboardApplication.instance.getVersion();
            String flipboardVersionName = versionName;
            int flipboardVersionCode = versionCode;
            String buildDate = FlipboardApplication.instance.getBuildDate();
            String deviceId = appServices.getDeviceId();
            String screenInfo = FlipboardApplication.instance.getScreenInfo();
            String systemInfo = FlipboardApplication.instance.getSystemInfo();
            String isCompatible = String.valueOf(FlipboardApplication.instance.isCompatible());
            StringBuilder appData = new StringBuilder()
                    .append("Android sdk int: ").append(androidSDKInt).append("\n")
                    .append("Android version name: ").append(androidVersionName).append("\n")
                    .append("Device name: ").append(deviceName).append("\n")
                    .append("Brand: ").append(device).append("\n")
                    .append("Version: ").append(flipboardVersion).append("\n")
                    .append("Version name: ").append(flipboardVersionName).append("\n")
                    .append("Version code: ").append(flipboardVersionCode).append("\n")
                    .append("Build date: ").append(buildDate).append("\n")
                    .append("Device Identifier: ").append(deviceId).append("\n")
                    .append("Screen info: ").append(screenInfo).append("\n")
                    .append("System info: ").append(systemInfo).append("\n")
                    .append("Launch count: ").append(FlipboardApplication.getLaunchCount()).append("\n")
                    .append("Screen size: ").append(FlipboardApplication.instance.getScreenSize()).append("\n")
                    .append("Is compatible: ").append(isCompatible);
            files.put("appData", appData.toString());

            // Writes every entry of the settings preferences, then every entry of the widget_state
            // preferences, as key: value lines in one file.
            Map<String, ?> prefsMap = settings.getAll();
            StringBuilder builder = new StringBuilder();
            builder.append("-- preferences --\n");
            for (String key : prefsMap.keySet()) {
                builder.append(StringUtil.format("%s: %s\n", key, prefsMap.get(key)));
            }
            builder.append("\n-- widget --\n");
            Map<String, ?> widgetMap = getSharedPreferences("widget_state", MODE_PRIVATE).getAll();
            for(String key : widgetMap.keySet()) {
                builder.append(StringUtil.format("%s: %s\n", key, widgetMap.get(key)));
            }
            files.put("preferences", builder.toString());

            StringBuilder sectionBuilder = new StringBuilder();
            // Relies on each Section's toString output, appended with no separator.
            for (Section section : appServices.getSections()) {
                sectionBuilder.append(section);
            }
            files.put("sections", sectionBuilder.toString());

            // Without READ_LOGS no logcat file is attached.
            if (checkCallingOrSelfPermission(Manifest.permission.READ_LOGS) == PackageManager.PERMISSION_GRANTED) {
                BufferedReader bufferedReader = null;
                Process process = null;
                try {
                    try {
                        // Reads the log tail from a logcat child process and buffers the whole
                        // output in memory.
                        process = Runtime.getRuntime().exec(new String[]{"logcat", "-t 400"});
                        bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 8192);
                        StringBuilder log = new StringBuilder();
                        // Collects lines until readLine returns null at the end of the process
                        // output.
                        while (true) {
                            String nextLine = bufferedReader.readLine();
                            if (nextLine == null) {
                                break;
                            }
                            log.append(nextLine).append("\n");
                        }
                        files.put("logcat", log.toString());
                    } finally {
                        if (bufferedReader != null) {
                            bufferedReader.close();
                        }
                        if (process != null) {
                            process.destroy();
                        }
                    }
                } catch (IOException e) {
                    logger.warn(e);
                }
            }
            ArrayList<Uri> uriList = new ArrayList<>();
            for (String key : files.keySet()) {
                // For a cache path of /cache/ and the key sections, this writes
                // /cache/sections.txt.
                File file = new File(StringUtil.format("%s%s.txt", path, key));
                // Removes any file left by an earlier report so old contents are replaced.
                file.delete();
                BufferedWriter bufferedWriter = null;
                try {
                    bufferedWriter = new BufferedWriter(new FileWriter(file));
                    bufferedWriter.write(files.get(key));
                    // The URI is added only if opening and writing did not throw, so a failed file
                    // is not attached; a failure on close is only logged.
                    uriList.add(Uri.fromFile(file));
                } catch (IOException e) {
                    logger.error(e);
                } finally {
                    if (bufferedWriter != null) {
                        try {
                            bufferedWriter.close();
                        } catch (IOException e) {
                            logger.error(e);
                        }
                    }
                }
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
        }
        intent.putExtra(Intent.EXTRA_TEXT, getString(StringRes.bug_report_text));
        startActivity(Intent.createChooser(intent, ""));
    }

    // Counts consecutive touches; a third rightward swipe opens the about page in the browser.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the action code is kept from the masked value.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            // Each down event advances the sequence counter and records where the touch started.
            case MotionEvent.ACTION_DOWN:
                tapCount++;
                touchStartX = ev.getX();
                touchStartY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Step one: a downward drag of more than 400 px with under 50 px sideways drift
                // passes the event on and keeps tapCount at 1. Any other first gesture falls
                // through and resets the count to 0.
                if (tapCount == 1 && Math.abs(ev.getX() - touchStartX) < 50.0f && ev.getY() > 400.0f + touchStartY) {
                    return super.dispatchTouchEvent(ev);
                }
                // Step two: a rightward drag of more than 100 px with under 50 px vertical drift
                // is consumed and keeps tapCount at 2, so the next down event makes it 3.
                if (tapCount == 2 && Math.abs(ev.getY() - touchStartY) < 50.0f && ev.getX() > touchStartX + 100.0f) {
                    return true;
                }
                // Step three: the same kind of rightward drag opens the page, after which the
                // check below resets the counter.
                if (tapCount == 3 && Math.abs(ev.getY() - touchStartY) < 50.0f && ev.getX() > touchStartX + 100.0f) {
                    AndroidUtil.openInBrowser(this, "http://links.example/about-android");
                }
                // A second or third gesture, whether it matched or not, resets the sequence and is
                // consumed.
                if (tapCount > 1) {
                    tapCount = 0;
                    return true;
                }
                tapCount = 0;
                break;
            default:
                break;
        }
        // While tapCount is above 1, down and move events are swallowed, so the views below see
        // nothing during steps two and three. For example, after a valid first drag the next down
        // event sets tapCount to 2 and is not dispatched.
        if (tapCount > 1 || super.dispatchTouchEvent(ev)) {
            return true;
        }
        return false;
    }
}
