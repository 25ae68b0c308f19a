/*
 * One row of the About list that holds plain text or a Spanned link, depending on which
 * constructor was used.
 */
package com.lanvino.voip.ui.settings.about;

import android.text.Spanned;

public class AboutText {

    public String text;
    public Spanned spanned;

    public AboutText(String text) {
        this.text = text;
    }

    public AboutText(Spanned spanned) {
        this.spanned = spanned;
    }

    public Spanned getSpanned() {
        return spanned;
    }
}
