package flipboard.gui.actionbar;

import android.content.Context;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import flipboard.app.StringRes;

/**
 * The app's action bar: the screen's title, a button per menu entry that is shown as an action
 * (a toggle for a checkable one), and an overflow button that opens the other entries. The title
 * and the actions scroll in the room that the overflow button leaves them.
 */
public class FLActionBar extends LinearLayout {
    final ActionBarMenu menu;
    final TextView title;
    final LinearLayout actions;
    final Button more;

    public FLActionBar(Context context) {
        super(context);
        menu = new ActionBarMenu(context, this);
        title = new TextView(context);
        actions = new LinearLayout(context);
        actions.addView(title);
        HorizontalScrollView scroller = new HorizontalScrollView(context);
        scroller.addView(actions);
        addView(scroller, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        more = new Button(context);
        more.setText(StringRes.more_options);
        more.setOnClickListener(menu);
        more.setVisibility(GONE);
        addView(more);
    }

    public ActionBarMenu getMenu() {
        return menu;
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    /** Shows the actions again after the menu changed. */
    public void refresh() {
        actions.removeViews(1, actions.getChildCount() - 1);
        boolean overflow = false;
        for (ActionBarMenuItem item : menu.items) {
            boolean never = item.showAsAction == MenuItem.SHOW_AS_ACTION_NEVER;
            item.item.setVisible(never);
            overflow |= never;
            if (!never) {
                Button button;
                if (item.item.isCheckable()) {
                    ToggleButton toggle = new ToggleButton(getContext());
                    toggle.setTextOn(item.item.getTitle());
                    toggle.setTextOff(item.item.getTitle());
                    toggle.setChecked(item.item.isChecked());
                    button = toggle;
                } else {
                    button = new Button(getContext());
                    button.setText(item.item.getTitle());
                }
                button.setEnabled(item.actionEnabled);
                button.setOnClickListener(item);
                actions.addView(button);
            }
        }
        more.setVisibility(overflow ? VISIBLE : GONE);
    }
}
