/*
 * Callback reporting a button preference click by its preference key.
 */
package com.lanvino.voip.ui.settings.preferences.core;

interface IButtonPreferenceListener {
    void onButtonPreferenceClick(String key);
}
