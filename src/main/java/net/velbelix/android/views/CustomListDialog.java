/*
 * Shows the names of a list of items in an AlertDialog's ListView. A tap closes the dialog and
 * hands the tapped item, not its name, to the given listener.
 */
package net.velbelix.android.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog listing items by name; a tap reports the item and closes the dialog.
 */
public class CustomListDialog extends AlertDialog {

    public interface OnListItemClickListener {
        void onItemClick(CustomListItem item);
    }

    public CustomListDialog(Context context) {
        super(context);
    }

    /**
     * Sets the dialog's view, so it must run before the dialog is shown; an empty list gives an
     * empty ListView.
     */
    public void init(final List<CustomListItem> items, final OnListItemClickListener listener) {
        // Names are added in item order, so an adapter position indexes items directly.
        List<String> names = new ArrayList<>();
        for (CustomListItem item : items) {
            names.add(item.getName());
        }
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the listener runs.
                dismiss();
                // The listener is called without a null check, so init needs a non-null one.
                listener.onItemClick(items.get(position));
            }
        });
        setView(listView);
    }
}
