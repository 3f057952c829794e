/*
 * Delays a runnable on a view by 16 ms, the integer-rounded frame interval at sixty frames per
 * second.
 */
package net.velbelix.android.views.photo;

import android.view.View;

public class Compat {

    private static final int SIXTY_FPS_INTERVAL = 1000 / 60;

    public static void postOnAnimation(View view, Runnable runnable) {
        view.postDelayed(runnable, SIXTY_FPS_INTERVAL);
    }
}
