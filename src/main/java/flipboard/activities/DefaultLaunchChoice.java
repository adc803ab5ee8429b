package flipboard.activities;

/** The default flow: cover, then the category pages. */
final class DefaultLaunchChoice extends LaunchChoice {
    DefaultLaunchChoice(ABTestPickActivity activity) {
        super(activity, 0);
    }
}
