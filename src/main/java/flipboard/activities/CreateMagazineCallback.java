package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.json.MagazineParser;
import flipboard.model.Magazine;
import flipboard.service.AppServices;
import flipboard.service.MagazineEditListener;
import flipboard.util.Logger;

import java.io.IOException;

final class CreateMagazineCallback implements MagazineEditListener {
    final CreateMagazineFragment fragment;

    CreateMagazineCallback(CreateMagazineFragment createMagazineFragment) {
        this.fragment = createMagazineFragment;
    }

    /**
     * Posts the dialog dismissal first, then parses on the calling thread.
     */
    public final void onMagazineCreated(JsonObject jsonObject) {
        AppServices.instance.runOnMainThread(new CreateMagazineDismissRunnable(this));
        // Stays null when "magazine" is absent or parsing throws. The listener then receives null.
        Magazine newMagazine = null;
        try {
            JsonObject magazineObject = jsonObject.getObject("magazine");
            if (magazineObject != null) {
                newMagazine = new MagazineParser(magazineObject.toString()).parseMagazine();
                this.fragment.appServices.getAccountService().addMagazine(newMagazine);
                CreateMagazineFragment.applyMagazine(newMagazine);
            }
        } catch (IOException e) {
            Logger.MAIN.error(e);
        }
        if (this.fragment.listener != null) {
            this.fragment.listener.onMagazineCreated(newMagazine);
        }
    }

    /**
     * Nothing is shown if the fragment has no activity.
     */
    public final void onMagazineFailed(String error) {
        FlipboardActivity activity = (FlipboardActivity) this.fragment.getActivity();
        if (activity != null) {
            this.fragment.appServices.runOnMainThread(new CreateMagazineErrorRunnable(this, activity));
        }
    }

    /**
     * Cancellation has no effect on this callback.
     */
    public final void cancel() {
    }
}
