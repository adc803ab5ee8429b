/*
 * Wraps a PopupMenu: add creates a framework item in the popup's menu, wraps it in an
 * ActionBarMenuItem and keeps that wrapper in items, which FLActionBar walks to build its buttons
 * and to decide which entries stay visible in the popup.
 */
package flipboard.gui.actionbar;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The action bar's menu: framework menu items with the app's listener and placement. Clicked, it
 * opens the entries that are not shown as actions in its popup.
 */
public final class ActionBarMenu implements View.OnClickListener {
    final Context context;
    final PopupMenu popup;
    final Menu menu;
    final List<ActionBarMenuItem> items = new ArrayList<>();

    ActionBarMenu(Context context, View anchor) {
        this.context = context;
        this.popup = new PopupMenu(context, anchor);
        this.menu = popup.getMenu();
    }

    /**
     * The list follows call order, not the order argument, which only the framework menu uses to
     * sort the popup.
     */
    public ActionBarMenuItem add(int group, int id, int order, CharSequence title, int flags) {
        ActionBarMenuItem item = new ActionBarMenuItem(menu.add(group, id, order, title));
        items.add(item);
        return item;
    }

    /**
     * The shorter overloads chain down to this one, defaulting group, id and order to Menu.NONE,
     * which is zero.
     */
    public ActionBarMenuItem add(int group, int id, int order, int titleId) {
        return add(group, id, order, context.getString(titleId), Menu.NONE);
    }

    public ActionBarMenuItem add(int group, int titleId) {
        return add(group, Menu.NONE, Menu.NONE, titleId);
    }

    public ActionBarMenuItem add(int titleId) {
        return add(Menu.NONE, titleId);
    }

    /**
     * Returns the framework item rather than its wrapper, and null when no item has that id.
     */
    public MenuItem findItem(int id) {
        return menu.findItem(id);
    }

    /**
     * Hands out the live list itself, so a caller's change to it also changes what refresh builds.
     */
    public List<ActionBarMenuItem> getItems() {
        return items;
    }

    @Override
    public void onClick(View view) {
        popup.show();
    }
}
