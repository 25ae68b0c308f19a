package com.solmetro.gd.widget;

import android.widget.TextView;

/**
 * Process-wide switch for the private IME options set on every GD text view.
 */
public final class ImeOptionsController {

    /**
     * Singleton instance
     */
    private static ImeOptionsController instance;

    /**
     * Value indicating whether the controller is enabled
     */
    private boolean enabled = true;

    /**
     * Gets the singleton instance
     *
     * @return Instance
     */
    public static ImeOptionsController getInstance() {
        // Created lazily on the first call.
        if (instance == null) {
            instance = new ImeOptionsController();
        }
        return instance;
    }

    private ImeOptionsController() {
    }

    /**
     * Sets value indicating whether the controller is enabled
     *
     * @param enabled
     *            True to enable the controller
     */
    public final void setEnabled(boolean enabled) {
        // Only later apply calls see the change. Existing fields keep their options until they
        // apply again, for example on becoming visible.
        this.enabled = enabled;
    }

    /**
     * Gets value indicating whether controller is enabled
     *
     * @return True if enabled, otherwise false
     */
    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Applies private IME options to a text field, if the controller is
     * enabled; clears them otherwise.
     *
     * @param field
     *            Text field
     */
    public final void applyPrivateImeOptions(TextView field) {
        if (enabled) {
            field.setPrivateImeOptions("nm");
        } else {
            // Null clears any private options set earlier on this field.
            field.setPrivateImeOptions(null);
        }
    }
}
