package flipboard.gui.actionbar;

import android.view.MenuItem;
import android.view.View;
import android.widget.Checkable;

/** An entry of an ActionBarMenu: its menu item, click listener and placement. */
public final class ActionBarMenuItem implements View.OnClickListener {
    final MenuItem item;
    MenuItem.OnMenuItemClickListener clickListener;
    boolean actionEnabled;
    int showAsAction;

    ActionBarMenuItem(MenuItem item) {
        this.item = item;
    }

    public ActionBarMenuItem setIcon(int icon) {
        item.setIcon(icon);
        return this;
    }

    public ActionBarMenuItem setClickListener(MenuItem.OnMenuItemClickListener listener) {
        clickListener = listener;
        item.setOnMenuItemClickListener(listener);
        return this;
    }

    public ActionBarMenuItem setActionEnabled(boolean enabled) {
        actionEnabled = enabled;
        return this;
    }

    public ActionBarMenuItem setShowAsAction(int flags) {
        showAsAction = flags;
        item.setShowAsAction(flags);
        return this;
    }

    public MenuItem getMenuItem() {
        return item;
    }

    @Override
    public void onClick(View view) {
        if (actionEnabled && clickListener != null) {
            clickListener.onMenuItemClick(item);
        }
        // A toggle flips itself when tapped; it shows the entry's checked state, which only the
        // listener's outcome sets.
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(item.isChecked());
        }
    }
}
