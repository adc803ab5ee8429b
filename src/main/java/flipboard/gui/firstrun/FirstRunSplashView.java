package flipboard.gui.firstrun;

import android.content.Context;
import android.widget.FrameLayout;

import flipboard.app.LayoutRes;

/** The splash of first-launch flows 4 and 5, with sign-in, create-account and facebook buttons. */
public final class FirstRunSplashView extends FrameLayout {
    public FirstRunSplashView(Context context) {
        super(context);
        inflate(context, LayoutRes.first_run_splash, this);
    }
}
