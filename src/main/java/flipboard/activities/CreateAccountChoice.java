package flipboard.activities;

/** Flow 2: the category pages, then the create-account page. */
final class CreateAccountChoice extends LaunchChoice {
    CreateAccountChoice(ABTestPickActivity activity) {
        super(activity, 2);
    }
}
