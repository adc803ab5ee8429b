package flipboard.activities;

/** The section screen on a tablet. */
public class DetailTabletActivity extends DetailActivity {
}
