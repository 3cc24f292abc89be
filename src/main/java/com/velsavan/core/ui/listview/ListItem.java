/*
 * Base of the debug list rows: getView builds a horizontal row whose text fills the free width,
 * followed by whatever control a subclass returns from createControl.
 */
package com.velsavan.core.ui.listview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of a debug list: a title and a value, and what the item adds after them.
 */
public abstract class ListItem {

    protected final String title;
    protected final String value;

    protected ListItem(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public View getView(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Padding is in raw pixels, not dp.
        row.setPadding(16, 8, 16, 8);
        TextView text = new TextView(context);
        // A null value gives the title alone; otherwise the value goes on a second line, e.g.
        // title "User" and value "42" show as "User\n42".
        text.setText(value == null ? title : title + "\n" + value);
        // Width 0 with weight 1 makes the text take all the space the control leaves.
        row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        View control = createControl(context);
        if (control != null) {
            row.addView(control);
        }
        return row;
    }

    /**
     * Null means no control; subclasses override this to add one.
     */
    protected View createControl(Context context) {
        return null;
    }

    public void onItemClick(Context context, View view) {
    }

    @Override
    public String toString() {
        // A null value prints as the text null, e.g. "Title: null".
        return title + ": " + value;
    }
}
