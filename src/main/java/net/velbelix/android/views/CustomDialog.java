package net.velbelix.android.views;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The library's message dialog; its buttons close it.
 */
public class CustomDialog extends AlertDialog {

    /**
     * Adds nothing to AlertDialog's constructor.
     */
    public CustomDialog(Context context) {
        super(context);
    }
}
