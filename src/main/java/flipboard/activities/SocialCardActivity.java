package flipboard.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import flipboard.app.IdRes;
import flipboard.app.LayoutRes;
import flipboard.model.FeedItem;
import flipboard.model.FlipEvent;
import flipboard.model.SectionListener;
import flipboard.util.SocialHelper;

/** The social card of the item in "extra_current_item": its author, its text and a like button. */
public class SocialCardActivity extends FeedActivity {
    /** Shows the item's like state whenever it changes, e.g. once a like that needed a login is done. */
    final SectionListener likeListener = event -> showLiked();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing() || currentItem == null) {
            return;
        }
        setContentView(LayoutRes.social_card);
        ((TextView) findViewById(IdRes.social_card_text)).setText(describe(currentItem));
        showLiked();
        currentItem.addListener(likeListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (currentItem != null) {
            currentItem.removeListener(likeListener);
        }
    }

    static String describe(FeedItem item) {
        return (item.authorDisplayName != null ? item.authorDisplayName + ": " : "") + (item.text != null ? item.getPlainText() : item.title);
    }

    void showLiked() {
        ((TextView) findViewById(IdRes.social_card_like)).setText(currentItem.isLiked() ? "Liked" : "Like");
    }

    public void onLikeClicked(View view) {
        SocialHelper.toggleLike(currentItem, this, section);
        showLiked();
    }
}
