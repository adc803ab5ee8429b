package flipboard.service;

/** Finishes the setup of a new user on the main thread and runs what waited for it. */
final class SetupDoneRunnable implements Runnable {
    final AppServices services;

    SetupDoneRunnable(AppServices services) {
        this.services = services;
    }

    @Override
    public void run() {
        services.setupDone();
    }
}
