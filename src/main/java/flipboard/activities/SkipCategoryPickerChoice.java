package flipboard.activities;

/** Flow 5: the splash, where Create account makes the account at once. */
final class SkipCategoryPickerChoice extends LaunchChoice {
    SkipCategoryPickerChoice(ABTestPickActivity activity) {
        super(activity, 5);
    }
}
