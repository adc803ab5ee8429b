/*
 * Scans the format string with one regex and copies the literal text between matches unchanged.
 * Each conversion is handled on its own. %%, %n, %t and width-less %-e or %-E are written
 * directly. Every other conversion with an argument is rebuilt as a one-spec string and run
 * through String.format in Locale.US, so a single bad spec affects only its own output.
 */
package flipboard.util;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * printf-style formatting that never throws. Besides java.util.Formatter's conversions it has %-e (a
 * throwable in one line), %-E (a throwable with its stack trace) and %t (the current thread). A
 * conversion without an argument is left as written.
 */
public final class StringUtil {
    /**
     * The groups are: 1 the explicit index such as 2$, 2 the flags, 3 the width, 4 the precision
     * with its dot, 5 a single conversion letter. Because only one letter is taken, %tY matches as
     * %t followed by a literal Y.
     */
    private static final Pattern SPEC = Pattern.compile("%(\\d+\\$)?([-#+ 0,(]*)(\\d+)?(\\.\\d+)?([a-zA-Z%])");

    public static String format(String format, Object... args) {
        if (format == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        Matcher m = SPEC.matcher(format);
        int next = 0;
        int last = 0;
        while (m.find()) {
            out.append(format, last, m.start());
            last = m.end();
            String conversion = m.group(5);
            String flags = m.group(2);
            if (conversion.equals("%")) {
                out.append('%');
                continue;
            }
            if (conversion.equals("n")) {
                out.append('\n');
                continue;
            }
            if (conversion.equals("t")) {
                out.append(Thread.currentThread().getName());
                continue;
            }
            // Explicit indexes are 1-based, so %2$s gives group "2$" and index 1. Only implicit
            // specs advance next. %0$s gives index -1.
            int index = m.group(1) != null ? Integer.parseInt(m.group(1).substring(0, m.group(1).length() - 1)) - 1 : next++;
            // A null args array or an out-of-range index keeps the spec as written. For example,
            // format("%s %s", "a") gives "a %s", because the second index, 1, is not below the
            // length, 1.
            if (args == null || index < 0 || index >= args.length) {
                out.append(m.group());
                continue;
            }
            Object arg = args[index];
            // This path needs exactly the "-" flag and no width; a precision is accepted and
            // ignored. %-E of a Throwable gives the Log stack-trace text. %-e, or %-E of anything
            // else, gives String.valueOf(arg).
            if ((conversion.equals("e") || conversion.equals("E")) && flags.equals("-") && m.group(3) == null) {
                out.append(arg instanceof Throwable && conversion.equals("E") ? Log.getStackTraceString((Throwable) arg) : String.valueOf(arg));
                continue;
            }
            // The index group is dropped because the rebuilt spec receives only its own argument.
            String spec = "%" + flags + (m.group(3) != null ? m.group(3) : "") + (m.group(4) != null ? m.group(4) : "") + conversion;
            try {
                out.append(String.format(Locale.US, spec, arg));
            } catch (IllegalFormatException e) {
                out.append(arg);
            }
        }
        // Copies the text after the last match; if nothing matched, this is the whole format.
        out.append(format.substring(last));
        return out.toString();
    }
}
