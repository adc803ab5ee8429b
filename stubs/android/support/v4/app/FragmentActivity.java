// Stand-in for the support library's FragmentActivity: a framework Activity that owns one
// FragmentManager. Only the members this app calls are here.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private final FragmentManager fragmentManager = new FragmentManager(this);

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }
}
