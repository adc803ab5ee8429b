package flipboard.gui.actionbar;

import android.content.Context;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;

/** The app's action bar: a row with a button per menu entry that is shown as an action. */
public class FLActionBar extends LinearLayout {
    final ActionBarMenu menu;

    public FLActionBar(Context context) {
        super(context);
        menu = new ActionBarMenu(context, this);
    }

    public ActionBarMenu getMenu() {
        return menu;
    }

    /** Shows the actions again after the menu changed. */
    public void refresh() {
        removeAllViews();
        for (ActionBarMenuItem item : menu.items) {
            if (item.showAsAction != MenuItem.SHOW_AS_ACTION_NEVER) {
                Button button = new Button(getContext());
                button.setText(item.item.getTitle());
                button.setEnabled(item.actionEnabled);
                button.setOnClickListener(item);
                addView(button);
            }
        }
    }
}
