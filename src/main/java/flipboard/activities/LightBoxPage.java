package flipboard.activities;

/** The pages of the first-flip tutorial. */
public enum LightBoxPage {
    firstFlip_noAccount,
    firstFlip
}
