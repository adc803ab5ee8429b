/*
 * Declares three boolean reading settings with their defaults, maps each prefixed key to a string
 * resource, and on class initialization lets init overwrite the defaults with stored values.
 */
package flipboard.settings;

import flipboard.app.StringRes;

import java.util.HashMap;
import java.util.Map;

public class Googlereader extends Settings {

	public static boolean indicate_unread = true;
	public static boolean mark_read_after_flip = false;
	public static boolean show_only_unread = false;

	public static final Map<String, Integer> STRINGS = new HashMap<String, Integer>();

	static {
		STRINGS.put("googlereader_indicate_unread", StringRes.indicate_unread);
		STRINGS.put("googlereader_mark_read_after_flip", StringRes.mark_read_after_flip);
		STRINGS.put("googlereader_show_only_unread", StringRes.show_only_unread);
		init(Googlereader.class);
	}

}
