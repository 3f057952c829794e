/*
 * Puts a single EditText inside an AlertDialog and passes each finished text change to the
 * listener that also handles its buttons; the watcher added in the constructor is the only path by
 * which changes reach that listener.
 */
package net.velbelix.android.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * A dialog with one text field; the listener hears every edit as well as the button presses.
 */
public class CustomInputDialog extends AlertDialog {

    /**
     * Adds onInputChanged to the plain button callback, so one object can take both the button
     * presses and the text changes.
     */
    public interface OnClickListener extends DialogInterface.OnClickListener {
        void onInputChanged(String input);
    }

    private EditText mInput;
    /**
     * Stays null until setButton runs; until then text changes are dropped.
     */
    private OnClickListener mListener = null;

    public CustomInputDialog(Context context) {
        super(context);
        mInput = new EditText(context);
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    mListener.onInputChanged(s.toString());
                }
            }
        });
        setView(mInput);
    }

    /**
     * Goes through the watcher like typing, so a listener already set by setButton hears this text
     * too.
     */
    public void setInput(String input) {
        mInput.setText(input);
    }

    /**
     * The last listener given also receives the input changes.
     */
    public void setButton(int whichButton, String text, OnClickListener listener) {
        // Each call replaces the change listener, while the buttons keep their own handlers.
        mListener = listener;
        super.setButton(whichButton, text, listener);
    }
}
