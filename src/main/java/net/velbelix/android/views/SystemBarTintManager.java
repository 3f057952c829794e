package net.velbelix.android.views;

import android.app.Activity;

/**
 * Status and navigation bar tinting, as provided by the systembartint library.
 */
public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {

    /**
     * Only forwards to the systembartint constructor, under the same simple name.
     */
    public SystemBarTintManager(Activity activity) {
        super(activity);
    }
}
