package flipboard.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.DrawableRes;
import flipboard.gui.FLStaticTextView;
import flipboard.model.DebugEntry;
import flipboard.util.TextUtil;

/**
 * Shows TextUtil.describe of one debug entry as a single text view on the debug background. The
 * entry arrives through the constructor.
 */
final class DebugLayoutDetailFragment extends ContentFragment {
    final DebugLayoutAdapter parent;
    final DebugEntry entry;

    DebugLayoutDetailFragment(DebugLayoutAdapter debugLayoutAdapter, DebugEntry debugEntry) {
        this.parent = debugLayoutAdapter;
        this.entry = debugEntry;
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FLStaticTextView view = new FLStaticTextView(inflater.getContext());
        view.setBackgroundResource(DrawableRes.debugBackground);
        view.setText(TextUtil.describe(this.entry));
        return view;
    }
}
