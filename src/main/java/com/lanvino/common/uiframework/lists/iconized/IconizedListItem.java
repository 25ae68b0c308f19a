/*
 * Plain data for one row of the iconized list: an optional id, a display name and an icon resource
 * id.
 */
package com.lanvino.common.uiframework.lists.iconized;

public class IconizedListItem {

    public Object id;
    public String name;
    public int iconId;

    public IconizedListItem(Object id, String name, int iconId) {
        this.id = id;
        this.name = name;
        this.iconId = iconId;
    }

    public IconizedListItem(String name, int iconId) {
        this(null, name, iconId);
    }
}
