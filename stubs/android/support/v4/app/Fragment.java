// Stand-in for the support library's Fragment: arguments, its activity and manager, and the view
// it creates.
package android.support.v4.app;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    FragmentManager manager;
    String tag;
    View view;
    private Bundle arguments;

    public FragmentActivity getActivity() {
        return manager == null ? null : manager.activity;
    }

    public FragmentManager getFragmentManager() {
        return manager;
    }

    public Resources getResources() {
        return getActivity().getResources();
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public View getView() {
        return view;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
