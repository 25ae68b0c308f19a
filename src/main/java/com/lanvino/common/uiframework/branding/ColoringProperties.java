package com.lanvino.common.uiframework.branding;

import android.view.View;

import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.uiframework.coloring.Coloring;

/**
 * Base class for the customizers. The setters only store values. Nothing reaches the view until
 * applyChanges runs, and it must run again after any later setter call.
 */
public abstract class ColoringProperties {

    /**
     * 
     * Let Coloring factory assign coloring strategy to the view based on tag
     * setup coloring strategy for the view - code that must be common for all views
     * set target and apply change
     * 
     * 
     */

    protected int     mTag;
    protected View    mTarget;
    /**
     * These are setting keys, not colors. They are resolved to colors through the settings
     * controller only when applyChanges runs.
     */
    protected ESetting mForegroundColor;
    protected ESetting mBackgroundColor;
    protected boolean mShouldFade;
    protected boolean mHasThinFont;
    protected boolean mIsInverse;

    /**
     * EditTextCustomizer, ImageViewCustomizer and ListViewCustomizer declare their own mFactory,
     * which hides this field inside those classes.
     */
    protected Coloring mFactory;

    public ColoringProperties() {
        mFactory = Coloring.get();
    }

    public abstract void applyChanges();

    public void setBackgroundColor(ESetting aColor) {
        mBackgroundColor = aColor;
    }

    /**
     * The foreground setting and the inverse flag are always set together. With inverse on,
     * EditTextCustomizer and ImageViewCustomizer take the text color from the contrast of the
     * background and ignore the foreground setting.
     */
    public void setForegroundColor(ESetting aColor, boolean isInverse) {
        mForegroundColor = aColor;
        mIsInverse = isInverse;
    }

    public void setShouldFade(boolean aFade) {
        mShouldFade = aFade;
    }

    /**
     * Tags are plain ints compared with ==. mTag starts at 0, which equals Tag.URIS, so a
     * customizer that never calls setTag behaves as URIS. NS is -1.
     */
    public void setTag(int aTag) {
        mTag = aTag;
    }

    public void setThinFont(boolean aFont) {
        mHasThinFont = aFont;
    }

    public void setTarget(View aView) {
        mTarget = aView;
    }

    /**
     * This defines strategies for tints, selectors, backgrounds for views. You
     * can create & set a combination using ColoringProperties and assigned a
     * tag to it, and then use this tag to apply styling to each view you need,
     * which would use this preset combination. Coloring combinations set within
     * presets instantly with one call. Examples can be found in various styles.
     * 
     */
    public static class Tag {

        /**
         * Third level text tint: Color/BrandDefault - on background with same color. Selector for text. When target view is
         * focused no selection for background is applied, selector for text shows color of BrandTint for text. (File field,
         * Search text, Phone number buttons on Settings top and dialpad)
         * 
         * *
         */

        static final public int CDBDC            = 1;

        /**
         * Second level text tint: Color/BrandTint - on background with same color. Selector for text. When target view is
         * focused no selection for background is applied, selector for text shows color of BrandDefault for text. (Search icon
         * in Menu drawer)
         * 
         */
        static final public int CDBTC            = 2;

        /**
         * Color/CallText - on background with Image/BackgroundCall image. Selector for text. When target view is focused no
         * selection for background if applied, selector for text shows color of Color/CallText color/brand/call line number and
         * color/brand/call line icon 1 . (Menu drawer current status)
         * 
         */
        static final public int CDCCT            = 3;

        /**
         * Color/Inverse (BrandDefault) - on Color/BrandDefault background. Selector for background. When target view is
         * focused background change to this one: Color/Inverse (BrandTint) - on Color/BrandTint background.
         * 
         * *
         */
        static final public int IBC             = 4;

        /**
         * Color/NavText - on OverlayDefault view background. Selector for background. When target view is focused background
         * change to this one: OverlayTint with default text color
         * 
         * *
         */
        static final public int OSO             = 5;

        /**
         * Color/BrandTint - on background with Color/BrandDefault color Selector for background. When target view is focused
         * background change to color/BrandTint with default text. (Send, Settings, Back & Save buttons on Bottom of the
         * screen)
         * 
         */

        static final public int DBC             = 6;

        /**
         * use raw logo
         */
        static final public int DNCF            = 7;

        /**
         * Color/BrandDefault - on Color/inverse background. Selection is the background. List item selection for pressed and
         * focused states. (Selectable row Menu item inActive state and SideMenu Menu item)
         * 
         */
        static final public int FCS             = 8;

        /**
         * Color/BrandTint - on Color/NavText background with contrast state colors (white or default) as text color. For
         * contextual menu buttons.
         * 
         */
        static final public int PDBC            = 9;

        /**
         * Color/BrandTint - on Color/ContrastDefault(white on ICS / dark on GB) for text and OverlayTint/contrast states for
         * background. Value needs to be set to the View prior to usage of PNFC
         * 
         * *
         */
        static final public int PDEBC           = 10;

        /**
         * Color/BrandTint - as background to Default text. For filter text above the button
         * 
         */
        static final public int PDDB            = 11;
        /**
         * Use Color/PhoneNumberText for text.
         * 
         * Adds contrast state color as background including Color/PhoneSelection
         * 
         * 
         * (Phone preview number, For tabs and Buttons & List item selectors in Popups plus text rows and radio buttons in
         * popups , mapped with ColoringFactory.Inverse)
         * 
         */
        static final public int PNFC            = 12;
        
        /**
         * Color/BrandTint - as background to Default text. For filter text above the button
         * 
         */
        static final public int FSC            = 13;
        
        /**
         * Color/Inverse - on Color/BrandTint background. Selection is the Color/Inverse background on Color/BrandTint background.
         * (Contextual menu bottom buttons, Inverse select of tab, For this combination can be used Contact Popup button)
         * 
         */
        static final public int AOBC            = 14;
        
        /**
         * Color/iconHighlight on OverlayDefaultnavbar background. Call this combination for DialPad&Back, Top menu icons,
         * Dialpad textview paint, MenuPofile
         */
        static final public int URIS             = 0;
        /**
         * Color/NavText on OverlayTint with tinted text (wake screen)
         */
        static final public int NS             = -1;

    }
}
