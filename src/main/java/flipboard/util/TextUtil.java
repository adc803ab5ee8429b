package flipboard.util;

import flipboard.model.DebugEntry;
import flipboard.model.RelativeRect;

public final class TextUtil {
    /** A menu title: the text with its first letter capitalized. */
    public static CharSequence formatTitle(String title) {
        return capitalize(title);
    }

    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    /** A text dump of a debug layout entry and its rectangles. */
    public static CharSequence describe(DebugEntry entry) {
        StringBuilder text = new StringBuilder().append(entry.name).append('\n').append(entry.description).append('\n');
        for (boolean landscape : new boolean[]{true, false}) {
            text.append(landscape ? "landscape:" : "portrait:").append('\n');
            int i = 1;
            for (RelativeRect rect : entry.getRects(landscape)) {
                text.append(StringUtil.format("%d: %.2f,%.2f %.2fx%.2f\n", i++, rect.x, rect.y, rect.width, rect.height));
            }
        }
        return text;
    }
}
