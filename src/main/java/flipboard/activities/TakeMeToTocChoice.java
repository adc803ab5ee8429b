package flipboard.activities;

/** Flow 4: the splash, where Create account goes on to the table of contents. */
final class TakeMeToTocChoice extends LaunchChoice {
    TakeMeToTocChoice(ABTestPickActivity activity) {
        super(activity, 4);
    }
}
