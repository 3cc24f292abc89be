/*
 * A list row that ends in a button. The click action is either a listener given directly or a
 * ZenCallable wrapped so that its exceptions are logged with the row title instead of escaping the
 * click handler.
 */
package com.velsavan.core.ui.listview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.velsavan.core.LogTool;
import com.velsavan.core.ui.ZenCallable;

public class ButtonItem extends ListItem {

    private final String buttonText;
    private final View.OnClickListener listener;

    public ButtonItem(String title, String buttonText, View.OnClickListener listener) {
        // Null value, so the row's text is only the title.
        super(title, null);
        this.buttonText = buttonText;
        this.listener = listener;
    }

    /**
     * The callable is called with the clicked view and the activity.
     */
    public ButtonItem(String title, String description, String buttonText, final ZenCallable callable, final Activity activity) {
        super(title, description);
        this.buttonText = buttonText;
        this.listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    callable.call(view, activity);
                } catch (Exception e) {
                    // The message names the row's title, so the failing action can be found in the
                    // log.
                    LogTool.e("ZEN:", "%s failed: %s", title, e.toString());
                }
            }
        };
    }

    @Override
    protected View createControl(Context context) {
        // A new Button is made on each call, because ListItem.getView builds each row anew and
        // never reuses an old one.
        Button button = new Button(context);
        button.setText(buttonText);
        button.setOnClickListener(listener);
        return button;
    }
}
