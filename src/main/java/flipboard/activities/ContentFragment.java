package flipboard.activities;

import android.support.v4.app.Fragment;

/** Base of the fragments that fill a screen's content; subclasses make the view. */
public class ContentFragment extends Fragment {
}
