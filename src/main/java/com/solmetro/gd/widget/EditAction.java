package com.solmetro.gd.widget;

/**
 * Edit actions of the GD text widgets that can be enabled or disabled one by one
 * (GDEditText.setEditActionEnabled).
 */
public enum EditAction {
    SELECT_ALL,
    CUT,
    COPY,
    PASTE
}
