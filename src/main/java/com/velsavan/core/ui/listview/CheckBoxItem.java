/*
 * A list row ending in a checkbox that starts in the given state and hands each toggle to a
 * ZenCallable, logging any exception with the row title.
 */
package com.velsavan.core.ui.listview;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.velsavan.core.LogTool;
import com.velsavan.core.ui.ZenCallable;

/**
 * The callable is called with the checkbox and its new state.
 */
public class CheckBoxItem extends ListItem {

    /**
     * Only the initial state: it is not updated on toggles, so a row built again from this item
     * shows this value again.
     */
    private final boolean checked;
    private final ZenCallable callable;

    public CheckBoxItem(String title, boolean checked, ZenCallable callable) {
        // Null value: the row's text is just the title.
        super(title, null);
        this.checked = checked;
        this.callable = callable;
    }

    @Override
    protected View createControl(Context context) {
        CheckBox checkBox = new CheckBox(context);
        // Set before the listener is attached, so applying the initial state does not fire the
        // callable.
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                try {
                    callable.call(view, isChecked);
                } catch (Exception e) {
                    LogTool.e("ZEN:", "%s failed: %s", title, e.toString());
                }
            }
        });
        return checkBox;
    }
}
