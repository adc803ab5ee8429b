package flipboard.activities;

import android.view.View;

import flipboard.model.Magazine;

public interface CreateMagazineListener {
    void onCreateMagazineCanceled(View view);

    /**
     * magazine may be null when the created response had no parsable magazine.
     */
    void onMagazineCreated(Magazine magazine);
}
