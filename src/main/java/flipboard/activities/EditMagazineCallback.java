package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.service.MagazineEditListener;

/**
 * Callback for saving an existing magazine. Every UI step is posted to the main thread.
 */
final class EditMagazineCallback implements MagazineEditListener {
    final CreateMagazineFragment fragment;

    EditMagazineCallback(CreateMagazineFragment createMagazineFragment) {
        this.fragment = createMagazineFragment;
    }

    /**
     * The JSON is not read: the result uses the fragment's own magazine.
     */
    public final void onMagazineCreated(JsonObject jsonObject) {
        this.fragment.appServices.runOnMainThread(new EditMagazineSuccessRunnable(this));
    }

    /**
     * Failure and cancel do nothing once the fragment has no activity. Success always posts.
     */
    public final void onMagazineFailed(String error) {
        FlipboardActivity activity = (FlipboardActivity) this.fragment.getActivity();
        if (activity != null) {
            this.fragment.appServices.runOnMainThread(new EditMagazineErrorRunnable(this, activity));
        }
    }

    public final void cancel() {
        FlipboardActivity activity = (FlipboardActivity) this.fragment.getActivity();
        if (activity != null) {
            this.fragment.appServices.runOnMainThread(new EditMagazineCancelRunnable(this, activity));
        }
    }
}
