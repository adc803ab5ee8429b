// Stand-in for the support library's FragmentTransaction: b(Fragment) puts the fragment's view in
// the activity's content, c() commits.
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Fragment> shown = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    /** replace the content with the fragment */
    public FragmentTransaction b(Fragment fragment) {
        shown.add(fragment);
        return this;
    }

    /** commit */
    public int c() {
        ViewGroup content = (ViewGroup) manager.activity.findViewById(android.R.id.content);
        for (Fragment fragment : shown) {
            manager.attach(fragment, null);
            View view = fragment.onCreateView(manager.activity.getLayoutInflater(), content, null);
            fragment.view = view;
            if (view != null) {
                content.removeAllViews();
                content.addView(view);
            }
        }
        return 0;
    }
}
