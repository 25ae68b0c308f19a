package com.lanvino.common.controller.callmonitor.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.lanvino.common.uiframework.coloring.Coloring;
import com.lanvino.common.util.Utils;

/**
 * Enum constructors run once, when the class is first loaded, so every color below stays fixed for
 * the life of the process.
 */
public enum EPhoneBoxCallState {
    /**
     * Call is in talking state, talking party is monitored party.
     */
    ACTIVE_LOCAL("#D32F2F", "#D32F2F", "ic_call_red"),
    /**
     * Call is in talking state, party is not monitored party.
     */
    ACTIVE_REMOTE("#252525", "#252525", "ic_bargein"),
    /**
     * Same bar as ACTIVE_REMOTE, but with the neutral icon background and no icon, so no action is
     * offered.
     */
    ACTIVE_REMOTE_NO_ACTION("#252525", "#F0F0F0", "transparent"),
    /**
     * Call is parked and available for pick up.
     */
    PARKED("#00BDF4", "#00BDF4", "ic_pickup_parked"),
    /**
     * Same bar as PARKED, but with no pickup icon or action.
     */
    PARKED_NO_ACTION("#00BDF4", "#F0F0F0", "transparent"),
    /**
     * Call is ringing and is available for pick up by monitored party.
     */
    INCOMING("#8BD85B", "#8BD85B", "ic_call_green"),
    /**
     * Call is exclusive and not available for any action.
     */
    EXCLUSIVE("#F0F0F0", "#F0F0F0", "transparent"),
    /**
     * Only the bar is visible, no action is available.
     */
    BAR_ONLY_GREEN("#8BD85B", "#F0F0F0", "transparent"),
    /**
     * Call is on hold by monitored user.
     */
    LOCAL_HOLD("#FFA500", "#F0F0F0", "transparent"),
    /**
     * Call is on hold by remote party.
     */
    REMOTE_HOLD("#AEAEAE", "#F0F0F0", "transparent"),
    /**
     * Call data is not available.
     */
    UNAVAILABLE("#EEEEEE", "#EEEEEE", "transparent");

    /**
     * Color used to represent users state.
     */
    private String mBarColorCode;
    /**
     * Resource name of the icon.
     */
    private String mIconResourceId;
    private int mVerticalBarColor;
    private int mIconBackColor;
    private int mHoverColor;
    private Coloring mColoring;

    EPhoneBoxCallState(String barCode, String iconBackCode, String iconResourceId) {
        mBarColorCode = barCode;
        mIconResourceId = iconResourceId;
        // Color.parseColor throws on a malformed code, which would fail initialization of the
        // whole enum.
        mVerticalBarColor = Color.parseColor(mBarColorCode);
        mIconBackColor = Color.parseColor(iconBackCode);
        // If Coloring is not ready at class load, the hover color falls back to the bar color and
        // mColoring is fetched on first use.
        try {
            mColoring = Coloring.get();
            mHoverColor = mColoring != null ? mColoring.lightenColor(getBarColor()) : mVerticalBarColor;
        } catch (IllegalStateException e) {
            mHoverColor = mVerticalBarColor;
        }
    }

    public int getBarColor() {
        return mVerticalBarColor;
    }

    public int getIconBackColor() {
        return mIconBackColor;
    }

    public int getHoverColor() {
        return mHoverColor;
    }

    public Drawable getIconBackground() {
        if (mColoring == null) {
            mColoring = Coloring.get();
        }
        return mColoring.createBackgroundDrawable(getIconBackColor(), mHoverColor, getIconBackColor(), true);
    }

    public Drawable getIcon() {
        return Utils.getResourceDrawable(mIconResourceId);
    }

    @Override
    public String toString() {
        return name() + " " + mBarColorCode;
    }
}
