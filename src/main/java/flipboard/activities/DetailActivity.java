/*
 * Builds the screen in onCreate from the section and currentItem fields inherited from
 * FeedActivity. With no current item it lists the section's items: a click opens one, a long click
 * offers its actions, and the list is rebuilt when the section changes. A metered item the
 * metering check refuses gets the roadblock. Any other item is recorded as read and shown with its
 * title, text, source, optional image and an action bar holding a Like entry and the section menu.
 * Long-pressing its content opens the item's actions.
 */
package flipboard.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import flipboard.app.IdRes;
import flipboard.app.LayoutRes;
import flipboard.gui.FLImageView;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.model.FeedItem;
import flipboard.util.MeteringManager;
import flipboard.util.MeteringState;
import flipboard.util.MeteringTag;
import flipboard.util.SocialHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The section screen: the items of the section in "sid", or, with "extra_current_item", that item
 * with the section menu. A metered item past its free reads shows the roadblock instead.
 */
public class DetailActivity extends FeedActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        View.OnLongClickListener, MenuItem.OnMenuItemClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent's onCreate can finish the screen or leave no section, and nothing below can
        // work without a section.
        if (isFinishing() || section == null) {
            return;
        }
        setTitle(section.getTitle(this));
        if (currentItem == null) {
            showItems();
        } else if (currentItem.metered && MeteringManager.checkMeteringState(this, currentItem) == MeteringState.NONE) {
            setContentView(LayoutRes.metering_roadblock);
            ((TextView) findViewById(IdRes.roadblock_explanation)).setText(MeteringManager.getExplanation(currentItem.getItemContext()));
            // Both roadblock buttons carry the same tag of item id, service and the section's
            // remote id for their click handlers.
            MeteringTag tag = new MeteringTag(currentItem.id, currentItem.service, section.getRemoteId());
            findViewById(IdRes.roadblock_sign_in).setTag(tag);
            findViewById(IdRes.roadblock_subscribe).setTag(tag);
        } else {
            // A read is recorded only on this path, never for a roadblocked item.
            MeteringManager.recordItemRead(this, currentItem);
            setContentView(LayoutRes.detail);
            ((TextView) findViewById(IdRes.detail_title)).setText(currentItem.title);
            ((TextView) findViewById(IdRes.detail_text)).setText(currentItem.getPlainText());
            ((TextView) findViewById(IdRes.detail_source)).setText(currentItem.getSourceName());
            if (currentItem.imageURL != null) {
                FLImageView image = new FLImageView(this);
                ((ViewGroup) findViewById(IdRes.detail_image)).addView(image);
                image.setImage(currentItem.imageURL);
            }
            FLActionBar actionBar = getFLActionBar();
            // Entry id 1 is checkable and has this activity as its click listener; onMenuItemClick
            // toggles the like without checking the id.
            actionBar.getMenu().add(Menu.NONE, 1, Menu.NONE, "Like", Menu.NONE).setClickListener(this).setActionEnabled(true)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM).getMenuItem().setCheckable(true);
            addSectionMenu(actionBar.getMenu(), currentItem, currentItem.getItemContext(), false);
            // Sets the Like entry's state and shows the actions.
            onFlipEvent(currentItem);
            getContentView().setOnLongClickListener(this);
        }
    }

    /** Lists the section's items by title, or by their text when they have none. */
    void showItems() {
        List<String> titles = new ArrayList<>();
        for (FeedItem item : section.items) {
            // One row per item, in order, so a row's position indexes section.items in the click
            // handlers below.
            titles.add(item.title != null ? item.title : item.getPlainText());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(this);
        list.setOnItemLongClickListener(this);
        setContentView(list);
    }

    @Override
    protected void onSectionChanged() {
        // Only the list view depends on the section's contents; an open item is left as it is.
        if (currentItem == null && !isFinishing()) {
            showItems();
        }
    }

    /** The like entry toggles the item's like. */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        SocialHelper.toggleLike(currentItem, this, section);
        return true;
    }

    @Override
    public void onMagazineEdited() {
        // The title is read again because an edit can rename the magazine.
        setTitle(section.getTitle(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openItemDetail(section.items.get(position), section);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        onItemAction(section.items.get(position), section);
        return true;
    }

    @Override
    public boolean onLongClick(View view) {
        onItemAction(currentItem, section);
        return true;
    }
}
