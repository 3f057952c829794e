package net.velbelix.android.views;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The library's progress dialog shown while a request runs.
 */
public class CustomProgressDialog extends ProgressDialog {

    /**
     * Adds nothing to ProgressDialog; tests recognise the library's dialogs by this type.
     */
    public CustomProgressDialog(Context context) {
        super(context);
    }
}
