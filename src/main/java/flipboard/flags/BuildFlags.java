/*
 * Treats the build as internal only when AppServices.instance.forceInternal is set, because the
 * two literals never match.
 */
package flipboard.flags;

import flipboard.service.AppServices;

public abstract class BuildFlags {
    public static boolean isInternalBuild() {
        return "store".equals("internal") || AppServices.instance.forceInternal;
    }
}
