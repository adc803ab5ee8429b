// Stand-in for the support library's FragmentManager (obfuscated names as this app calls them):
// a(String) finds a fragment by tag, a() begins a transaction.
package android.support.v4.app;

import java.util.HashMap;
import java.util.Map;

public class FragmentManager {
    final FragmentActivity activity;
    final Map<String, Fragment> byTag = new HashMap<>();

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    /** findFragmentByTag */
    public Fragment a(String tag) {
        return byTag.get(tag);
    }

    /** beginTransaction */
    public FragmentTransaction a() {
        return new FragmentTransaction(this);
    }

    void attach(Fragment fragment, String tag) {
        fragment.manager = this;
        fragment.tag = tag;
        if (tag != null) {
            byTag.put(tag, fragment);
        }
    }

    void detach(Fragment fragment) {
        if (fragment.tag != null && byTag.get(fragment.tag) == fragment) {
            byTag.remove(fragment.tag);
        }
        fragment.manager = null;
    }
}
