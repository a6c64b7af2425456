package com.priteren.flatfree.interactive.watchface.settings;

/**
 * One row of a settings list: an icon and its text.
 */
public class ListViewItem {
    int iconRes;
    String text;

    public ListViewItem(int iconRes, String text) {
        this.iconRes = iconRes;
        this.text = text;
    }
}
