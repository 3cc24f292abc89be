/*
 * A plain title-and-value row with no control after the text.
 */
package com.velsavan.core.ui.listview;

public class BasicInfoItem extends ListItem {

    public BasicInfoItem(String title, String value) {
        super(title, value);
    }
}
