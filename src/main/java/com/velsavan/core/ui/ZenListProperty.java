package com.velsavan.core.ui;

/**
 * One row of a module's debug properties: a value, optionally with a button or a checkbox whose
 * callable is called with the view and the activity (button) or the new checked state (checkbox).
 */
public class ZenListProperty {

    public final String name;
    public final String value;
    public final String buttonText;
    public final Boolean checked;
    public final ZenCallable callable;

    public ZenListProperty(String name, String value) {
        this(name, value, null, null, null);
    }

    public ZenListProperty(String name, String value, String buttonText, ZenCallable callable) {
        this(name, value, buttonText, null, callable);
    }

    public ZenListProperty(String name, String value, boolean checked, ZenCallable callable) {
        this(name, value, null, checked, callable);
    }

    public ZenListProperty(String name, String buttonText, ZenCallable callable) {
        this(name, null, buttonText, null, callable);
    }

    private ZenListProperty(String name, String value, String buttonText, Boolean checked, ZenCallable callable) {
        this.name = name;
        this.value = value;
        this.buttonText = buttonText;
        this.checked = checked;
        this.callable = callable;
    }
}
