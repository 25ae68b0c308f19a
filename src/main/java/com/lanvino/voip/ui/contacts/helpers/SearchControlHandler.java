/*
 * Slides a search bar in and out above a contact list as the user scrolls: moving toward later
 * rows hides it, and moving back toward earlier rows shows it. The handler registers itself as the
 * list's scroll listener, as its finger callback, and as the listener of both translate
 * animations. The animating flag, set in onAnimationStart and cleared in onAnimationEnd, keeps a
 * second slide from starting mid-animation. The bar's visibility is the state that show and hide
 * test, and within this class it changes only in the animation callbacks. A jump of more than ten
 * rows asks the all-contacts screen to reload photos.
 */
package com.lanvino.voip.ui.contacts.helpers;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;

import com.lanvino.common.customelements.internal.views.ObservableListView;
import com.lanvino.common.customelements.internal.views.ScrollCallback;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.BaseScreen;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.contacts.base.ContactScreen;

public class SearchControlHandler implements Animation.AnimationListener, AbsListView.OnScrollListener, ScrollCallback {
    private final static String LOG_TAG = "SearchControlHandler";
    private ViewGroup searchView;
    private ObservableListView list;
    private MainActivity mainActivity;

    private final int ANIM_DURATION = 200;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * True from onAnimationStart until onAnimationEnd of either animation.
     */
    private boolean animating;

    /**
     * Starts at 0, the first visible row before any scrolling.
     */
    private int lastFirstVisibleIndex;


    public SearchControlHandler(ViewGroup searchView, ObservableListView list, MainActivity mainActivity) {
        this(searchView, list, mainActivity, true);
    }

    /**
     *
     * @param searchView the search view
     * @param list the list to be observed for scrolling events
     * @param mainActivity  the main activity
     * @param showWhenNotEmpty set to false to make the Search Box invisible upon handler creation.
     * Use for the "Choose Contact" action.
     */
    public SearchControlHandler(ViewGroup searchView, ObservableListView list, MainActivity mainActivity, boolean showWhenNotEmpty) {

        // Each null argument is logged separately before a single exception is thrown, so the log
        // shows every missing argument.
        if (searchView == null || list == null || mainActivity == null) {
            if (searchView == null)
                Log.d(LOG_TAG, "searchView is null");
            if (list == null)
                Log.d(LOG_TAG, "list is null");
            if (mainActivity == null)
                Log.d(LOG_TAG, "mainActivity is null");
            throw new IllegalArgumentException("All params must be non-null values!");
        }

        this.searchView = searchView;
        this.list = list;
        this.mainActivity = mainActivity;

        // Finger events arrive through the ObservableListView callback and row positions through
        // the standard scroll listener, and both go to this object. setOnScrollListener replaces
        // any scroll listener set earlier on the list.
        this.list.addCallback(this);
        this.list.setOnScrollListener(this);

        // Moves the bar from one full height of itself above its place (Y -1.0 relative to self)
        // down to its place. hideAnimation below runs the reverse.
        showAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        showAnimation.setDuration(ANIM_DURATION);
        showAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimation.setAnimationListener(this);

        hideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        hideAnimation.setDuration(ANIM_DURATION);
        hideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        hideAnimation.setAnimationListener(this);

        // Even when the flag is true, the bar is shown only if the list already has an adapter
        // with at least one item.
        if (showWhenNotEmpty) {
            if (this.list.getAdapter() != null && !this.list.getAdapter().isEmpty()) // show on view creation because there is something to search for; otherwise skip showing
                showSearchBar();
        }
    }

    @Override
    public void onFingerDown() {
        // Any touch on the list hides the soft keyboard.
        mainActivity.forceHideKeyboard();
    }

    @Override
    public void onFingerUp() { }

    @Override
    public void onCancel() { }

    @Override
    public void onScrollChanged(float scrollY) { }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Acts only when the first visible row changes, so scroll events that keep the same first
        // row start no animation.
        if (lastFirstVisibleIndex != firstVisibleItem) {
            // For example, the first row going from 3 to 5 hides the bar, and going from 5 to 3
            // shows it.
            if (lastFirstVisibleIndex <= firstVisibleItem) {
                hideSearchBar();
            } else {
                showSearchBar();
            }
            // On a fast scroll, ask the contacts screen to reload photos.
            if (Math.abs(lastFirstVisibleIndex - firstVisibleItem) > 10) {
                BaseScreen baseScreen = mainActivity.getScreenManager().getScreen(EScreenContainer.DetailsScreen);
                if (baseScreen != null && baseScreen.getScreen() == EScreen.AllContacts) {
                    ContactScreen contactScreen = (ContactScreen) baseScreen;
                    contactScreen.setReloadPhotos(true);
                }
            }
            // Updated after both checks, so the next change is compared with this position.
            lastFirstVisibleIndex = firstVisibleItem;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            Log.i(LOG_TAG, "Stopped scrolling");
        } else {
            Log.i(LOG_TAG, "Started scrolling");
        }
    }

    /**
     * Public way to show or hide the bar. The request is still ignored while an animation runs or
     * when the bar is already in the requested state.
     */
    public void forceShowSearchBar(boolean show) {
        if (show) {
            showSearchBar();
        } else {
            hideSearchBar();
        }
    }

    private void showSearchBar() {
        // Both animations are cancelled and reset, so the show animation starts from its first
        // frame.
        if (nothingIsAnimating() && !isSearchVisible() && showAnimation != null) {
            hideAnimation.cancel();
            hideAnimation.reset();
            showAnimation.cancel();
            showAnimation.reset();
            // Visibility becomes VISIBLE in onAnimationStart, so isSearchVisible is already true
            // during the slide-in.
            searchView.startAnimation(showAnimation);
        }
    }

    private void hideSearchBar() {
        // Requires VISIBLE. After a hide finishes the bar is GONE, so a second hide does nothing.
        if (nothingIsAnimating() && isSearchVisible() && hideAnimation != null) {
            hideAnimation.cancel();
            hideAnimation.reset();
            showAnimation.cancel();
            showAnimation.reset();
            searchView.startAnimation(hideAnimation);
        }
    }
    
    public boolean isSearchVisible() {
        return searchView.getVisibility() == View.VISIBLE;
    }

    private boolean nothingIsAnimating() {
        return !animating;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        animating = true;

        // Set for both animations. The show animation needs the bar visible to be seen, and during
        // hide the bar is already visible.
        searchView.setVisibility(View.VISIBLE);
        mainActivity.forceHideKeyboard();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animating = false;

        if (animation == hideAnimation) {
            // GONE removes the bar from layout so the list takes its space. isSearchVisible then
            // returns false, which lets the next show run.
            searchView.setVisibility(View.GONE);
            // Disable focus when invisible
            searchView.setFocusable(false);
            searchView.setClickable(false);
        } else if (animation == showAnimation) {
            // Enable focus when visible
            searchView.setFocusable(true);
            searchView.setClickable(true);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}
