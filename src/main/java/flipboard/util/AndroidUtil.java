package flipboard.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;
import android.widget.Toast;

import flipboard.app.DrawableRes2;
import flipboard.app.FlipboardApplication;
import flipboard.model.FeedItemContext;

import java.util.regex.Pattern;

public final class AndroidUtil {
    public static final Pattern URL_PATTERN = Patterns.WEB_URL;

    /** The activity a context belongs to, through any wrappers. */
    public static Activity getActivity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    /** Opens a URL in whatever app handles it. */
    public static void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Opens a URL in the browser. */
    public static void openInBrowser(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE));
    }

    /** The icon of a service's reply action. */
    public static int getContextIcon(FeedItemContext context, boolean alternate) {
        return alternate ? DrawableRes2.commentary_icon_alternate : DrawableRes2.commentary_icon;
    }

    /** Saves the edits in the background. */
    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }

    /** Saves the edits now. */
    public static void commit(SharedPreferences.Editor editor) {
        editor.commit();
    }

    public static void setupTextPaint(Paint paint) {
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
    }

    public static int getScreenHeight() {
        return FlipboardApplication.instance.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return FlipboardApplication.instance.getResources().getDisplayMetrics().widthPixels;
    }

    /** Whether the view and all its parents are shown. */
    public static boolean isVisible(View view) {
        return view.isShown();
    }

    /** Calls the callback with the nearest parent of the view that is a cls, if any. */
    public static void callOnParent(View view, Class<?> cls, Callback callback) {
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (cls.isInstance(parent)) {
                callback.call(parent);
                return;
            }
        }
    }

    /** Shows HTML with clickable links. */
    public static void setHtmlText(TextView view, String html) {
        view.setText(Html.fromHtml(html));
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Tells the user that the partner app is signed in to another account than this app. */
    public static void showAccountMismatch(String uid, String otherUid, Activity activity) {
        Context context = activity != null ? activity : FlipboardApplication.instance;
        Toast.makeText(context, StringUtil.format("Account mismatch: %s and %s", uid, otherUid), Toast.LENGTH_LONG).show();
    }
}
