/*
 * Base class for screens, binding an Android view hierarchy to a presenter. The constructor gets
 * the shared singletons and runs annotation parsing on predefined fields. If getLayoutId() is
 * positive, it then inflates the layout, binds annotated views and builds the toolbar menu. The
 * presenter is fetched from PresenterManager under the presenter class's full name, so every
 * screen using the same presenter class shares one instance. onStart registers the screen for
 * UiManager menu clicks and refreshes the title, up navigation and view colors; onStop unregisters
 * it. EScreenState.canTransition encodes the lifecycle moves that are allowed.
 */
package com.lanvino.common.uiframework.screens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.lanvino.common.controller.ClientConfig;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.uiframework.annotations.AnnotationParser;
import com.lanvino.common.uiframework.annotations.Inject;
import com.lanvino.common.uiframework.helpers.UiStorage;
import com.lanvino.common.uiframework.presenters.AbstractPresenter;
import com.lanvino.common.uiframework.presenters.IPresenterObserver;
import com.lanvino.common.uiframework.presenters.PresenterManager;
import com.lanvino.common.util.Log;
import com.solmetro.gd.R;

import java.util.Arrays;

public abstract class AbstractScreen<Presenter extends AbstractPresenter>
		implements	PopupMenu.OnMenuItemClickListener,
					Toolbar.OnMenuItemClickListener,
					View.OnClickListener,
					View.OnLongClickListener,
                    IPresenterObserver<Presenter>,
					IScreenActions<Presenter>
{
	/**
	 * Passed to updateMenuItems on the first inflation, so subclasses can tell it apart from
	 * invalidateMenu calls, which pass "" or the caller's argument.
	 */
	private static final String 				MENU_INFLATION_COMPLETE = "inflation complete";

	protected UiStorage 				        mCache;
    protected UiManager					        mScreenManager;
	protected PresenterManager                  mPresenterManager;
    protected Controllers		                mControllers;
    protected Context					        mContext;
	protected FragmentManager					mChildFragmentManager;
    protected Handler				    	    mHandler;
    protected EScreenState				        mScreenState = EScreenState.NONE;

	protected ViewGroup					        mLayout;
	protected int						        mLayoutId;
	protected int						   		mMenuId;
	protected boolean					        mIsShown;
	protected boolean					        mIsCached;
	protected String					        mName;
	protected ICoordinator				        mCoordinator;
	protected IScreenEnum				        mDescriptor;
	protected IScreenEnum				        mParent;

	@Inject(back = ESetting.ColorNavBar, col = true, name="screen_toolbar_left")
	private com.lanvino.common.customelements.internal.views.Toolbar	mToolbar;

	protected PopupMenu				    		mPopupMenu;

	protected AbstractScreen()
	{
		mCache = UiStorage.get();
		mScreenManager = UiManager.get();
		mPresenterManager = PresenterManager.get();
		mControllers = Controllers.get();

		mContext = mScreenManager.getContext();
		mHandler = mScreenManager.getHandler();

		AnnotationParser.parsePredefinedFields(this);

		// This runs before any subclass field initializer or constructor body, and mLayoutId is
		// still 0 at this point. Inflation therefore happens only when a subclass overrides
		// getLayoutId() to return a value that needs no subclass state.
		if (getLayoutId() > 0) {
			mLayout = (ViewGroup) View.inflate(mContext, getLayoutId(), null);
			// The first view pass uses false; recolorAll repeats the same pass over mLayout with
			// true.
			AnnotationParser.parseViews(this, mLayout, false);

			inflateMenu(MENU_INFLATION_COMPLETE);
		}
    }

    public void recolorAll(){
		AnnotationParser.parseViews(this, mLayout, true);
	}

    // ****************************** Presenter related ******************************************

	@Override
    public String getPresenterName() {
        // The fully qualified class name is the registry key, not the screen's own name. For that
        // reason, screens of different types that share a presenter class also share its state.
        return getPresenterClass().getName();
    }

	@Override
    public Presenter getPresenter() {
        // The first call for a presenter class instantiates it by reflection; later calls return
        // the cached instance.
        return mPresenterManager.getPresenter(this);
    }

    @Override
    public boolean destroyPresenter() {
        return mPresenterManager.destroyPresenter(this);
    }

	// ************************************* low-level handler interfaces ***************************************

	@Override
	public void onClick(View v) { }

	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	// *************************************** Caching stuff **************************************

	protected void save(String key, Object o) {
		// Unlike a presenter's persist, these keys are not prefixed, so every screen shares a
		// single key space in UiStorage.
		mCache.save(key, o);
	}

	protected void save(int uniqueId, Object o) {
		mCache.save(uniqueId, o);
	}

	protected Object restore(String id) {
		return mCache.restore(id);
	}

	protected Object restore(int uniqueId) {
		return mCache.restore(uniqueId);
	}

	// **************** getters/setters *********************

	@Override
	public boolean isCached() {
		return mIsCached;
	}

	@Override
	public void setCached(boolean isCached) {
		mIsCached = isCached;
	}

	@Override
	public String getName() {
		return mName;
	}

	@Override
	public void setName(String name) {
		mName = name;
	}

	@Override
	public ICoordinator getCoordinator() {
		return mCoordinator;
	}

	@Override
	public void setCoordinator(ICoordinator coordinator) {
		mCoordinator = coordinator;
	}

	@Override
	public IScreenEnum getDescriptor() {
		return mDescriptor;
	}

	@Override
	public void setDescriptor(IScreenEnum descriptor) {
		mDescriptor = descriptor;
	}

	@Override
	public IScreenEnum getParent() {
		return mParent;
	}

	@Override
	public void setParent(IScreenEnum parent) {
		mParent = parent;
	}

	@Override
	public boolean isShown()
	{
		return mIsShown;
	}

	@Override
	public void setIsShown(boolean isShown)
	{
		mIsShown = isShown;
	}

	@Override
	public void setContext(Context context) {
		mContext = context;
	}

	@Override
	public void setChildFragmentManager(FragmentManager fragmentManager) {
		mChildFragmentManager = fragmentManager;
	}

	@Override
	public void setState(EScreenState state) {
		mScreenState = state;
	}

	@Override
	public EScreenState getState() {
		return mScreenState;
	}

	@Override
	public ViewGroup getLayout() {
		return mLayout;
	}

	@Override
	public int getLayoutId() {
		return mLayoutId;
	}

	@Override
	public com.lanvino.common.customelements.internal.views.Toolbar getToolbar() {
		// Before the layout is inflated there is nothing to search, so null is returned. Once
		// found, the toolbar is kept in mToolbar.
		if (mLayout == null)
			return null;

		if (mToolbar == null)
			mToolbar = (com.lanvino.common.customelements.internal.views.Toolbar) mLayout.findViewById(R.id.screen_toolbar_left);

		return mToolbar;
	}

	@Override
	public void updateTitle() {
		// This reads the field directly, so it does nothing until the toolbar has been injected or
		// looked up. A null title is shown as an empty string.
		if (mToolbar != null)
			mToolbar.setTitle(getTitle() == null ? "" : getTitle());
	}

	// *************************************** Menu Handling ****************************************

	private void inflateMenu(String arg) {
		// Becomes true when either the screen's own menu or the shared default menu is inflated.
		// Only then is UiManager's click handler attached to the toolbar.
		boolean isDefaultMenuItemsAdded = false;
		MenuInflater inflater = new SupportMenuInflater(mContext);

		if (mToolbar != null) {
			Menu menu = mToolbar.getMenu();
			if (menu != null) {
				// -1 means the screen has no menu of its own.
				if (mMenuId != -1) {
					// inflate "top" menu
					inflater.inflate(mMenuId, menu);

					isDefaultMenuItemsAdded = true;
				}

				// inflate default menu on top of main menu
				if (mScreenManager.isDefaultMenuInUse()) {
					// The default menu is inflated into a detached MenuBuilder and copied item by
					// item. Only group, id, order and title are carried across, so icons and other
					// item attributes are not.
					MenuBuilder defaultMenu = new MenuBuilder(mContext);
					inflater.inflate(mScreenManager.getDefaultMenuId(), defaultMenu);

					for(int i = 0; i < defaultMenu.size(); i++) {
						MenuItem item = defaultMenu.getItem(i);
						menu.add(item.getGroupId(), item.getItemId(), item.getOrder(), item.getTitle());
					}

					isDefaultMenuItemsAdded = true;
				}

				if (isDefaultMenuItemsAdded)
					mToolbar.setOnMenuItemClickListener(mScreenManager.getScreenManagerMenuItemClickHandler());

				// The subclass hook runs after both menus are in place, so it can change or hide
				// items from either one.
				updateMenuItems(menu, arg);
			}
		}
	}

	protected void updateMenuItems(Menu menu, String arg) {}

	private void updateUpNavigation() {
		if (mToolbar != null) {
			// A screen with no parent shows no up arrow and handles no up click.
			if (getParent() == null) {
				mToolbar.setNavigationOnClickListener(null);
				mToolbar.setNavigationIcon(null);
			} else {
				mToolbar.setNavigationIcon(R.drawable.ic_navigation_arrow);
				mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The screen set's stack is popped only while this screen is on top. The
						// check in onUpNavigationClicked then sees a different top and does not
						// pop a second time.
						if (mDescriptor.name().equals(mScreenManager.peek().name())) // extra check
							UiManager.get().pop(mDescriptor.getScreenSet());
						
						onUpNavigationClicked(v);
					}
				});
			}
		}
	}

	protected void onUpNavigationClicked(View v) {
		// There are three outcomes: no coordinator, logged; activity finishing, logged with no
		// transition; or the flow to the parent goes ahead.
		if (mCoordinator == null) {
			Log.e(getName(), "Coordinator is {null}. Cannot flow from here.", new Exception("Cannot transition screens"));
		}

		else if (mContext instanceof Activity && (((Activity) mContext).isFinishing()))
			Log.e(getName(), "Not transitioning, activity is finishing");

		else {
			Bundle bundle = new Bundle(1);
			// For a screen named "Home", for example, the ORIGIN value becomes
			// "Home#onUpNavigationClicked()".
			bundle.putString("ORIGIN", getName() + "#onUpNavigationClicked()");

			// Skipped when the stack was already popped for this screen.
			if (mScreenManager.peek() != null && mDescriptor.name().equals(mScreenManager.peek().name()))
				mScreenManager.pop();

			// goTo returns null when no screen was reached. The only response is a log line, and
			// the stack pop above is not undone.
			if (mCoordinator.useBundle(bundle).flow().goTo(getParent()) == null)
				Log.e(getName(), "Not transitioning, parent screen is " + getParent());
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return false;
	}

	public void invalidateMenu() {
		invalidateMenu("");
	}

	public void invalidateMenu(String arg) {
		if (mToolbar != null) {
			Menu menu = mToolbar.getMenu();
			// The menu is cleared first, because inflateMenu only adds items; without this, each
			// invalidate would duplicate the menu.
			menu.clear();
		}

		inflateMenu(arg);
	}

	// *************************************** Popup Menu **********************************************

	protected void showPopup(int menuId, View anchor, int gravity) {
		// At most one popup is open at a time. Item clicks reach this screen's onMenuItemClick,
		// which returns false unless overridden.
		dismissPopup();

		mPopupMenu = new PopupMenu(mContext, anchor, gravity);
		MenuInflater menuInflater = mPopupMenu.getMenuInflater();
		menuInflater.inflate(menuId, mPopupMenu.getMenu());

		mPopupMenu.setOnMenuItemClickListener(this);
		mPopupMenu.show();
	}

	protected void showPopup(int menuId, View anchor) {
		dismissPopup();

		mPopupMenu = new PopupMenu(mContext, anchor);
		MenuInflater menuInflater = mPopupMenu.getMenuInflater();
		menuInflater.inflate(menuId, mPopupMenu.getMenu());

		mPopupMenu.setOnMenuItemClickListener(this);
		mPopupMenu.show();
	}

	protected void dismissPopup() {
		if (mPopupMenu != null) {
			mPopupMenu.dismiss();
			mPopupMenu = null;
		}
	}

	// ************************************* Easy random events dispatching ************************************

	@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String permissions[], int[] grantResults) {
        log(String.format("Permission result ready! Activity = %s, requestCode = %s, permissions = %s, grantResults = %s",
                activity, requestCode, Arrays.toString(permissions), Arrays.toString(grantResults)));
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log(String.format("Activity result! Activity = %s, requestCode = %s, resultCode = %s, data = %s",
                activity, requestCode, resultCode, data));
    }

	protected void log(String message) {
		if (ClientConfig.get().isDebugMode())
			Log.d(getName(), message);
	}

	// ************************************* Activity lifecycle methods **************************

	@Override
	public void onCreate(Bundle bundle) {
		Log.d(mName, "Screen creating... Bundle is " + bundle);
	}

	@Override
	public void onStart(Bundle bundle) {
		Log.d(mName, "Screen starting... Bundle is " + bundle);

		updateTitle();
        // The screen is registered as the menu click listener only between onStart and onStop, so
        // a stopped screen receives no menu clicks.
        mScreenManager.setScreenMenuItemClickListener(this);

		updateUpNavigation();

		// The annotation view pass is re-run with true on every start, not only at construction.
		recolorAll();
	}

	@Override
	public void onRestart() {
		Log.d(mName, "Screen restarting...");
	}

	@Override
	public void onResume() {
		Log.d(mName, "Screen resuming...");
	}

	@Override
	public void onPause(boolean activityFinishing) {
		Log.d(mName, "Screen pausing, activity is " + (activityFinishing ? "" : "not ") + "finishing...");
		// Any open popup is closed on pause, so it cannot outlive the visible screen.
		dismissPopup();
	}

	@Override
	public void onStop(boolean activityFinishing) {
		Log.d(mName, "Screen stopping, activity is " + (activityFinishing ? "" : "not ") + "finishing...");

        mScreenManager.setScreenMenuItemClickListener(null);
	}

	@Override
	public void onDestroy(boolean activityFinishing) {
		Log.d(mName, "Screen destroying, activity is " + (activityFinishing ? "" : "not ") + "finishing...");
	}

	// ******************************* Simple overrides ******************************************

	@Override
	public String toString() {
		// Calling getPresenter here creates the presenter if it is not yet cached, so printing or
		// hashing a screen can instantiate it. The text changes when mName changes, and hashCode
		// changes with it.
		return mName + " <" + getPresenter().getClass().getSimpleName() + ">";
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	// ********************************* Unique inner data type ****************************************

	public enum EScreenState {
		CREATED,
		RESTARTED,
		STARTED,
		RESUMED,
		PAUSED,
		STOPPED,
		DESTROYED,

		NONE;

		/**
		 * Ordinals run CREATED=0 to DESTROYED=6, then NONE=7. Moving to NONE hits the default
		 * branch, so NONE can never be re-entered.
		 */
		public static boolean canTransition(EScreenState from, EScreenState to) {
			boolean canTransition = true;

			switch (to) {
				case CREATED:
					// can only go to CREATED from NONE state
					// when it is instantiated
					canTransition = from == EScreenState.NONE;
					break;
				case RESTARTED:
					// can only go to RESTARTED from STOPPED state
					// when retransitioning to a child of the parent (Back Nav) screen
					canTransition = from == EScreenState.STOPPED;
					break;
				case STARTED:
					// can go to STARTED from either a STOPPED state
					// when retransitioning to a parent screen (simulate a screen transition)
					//  or RESTARTED state (newly instantiated screen)
					//  or CREATED
					canTransition = from == EScreenState.STOPPED
							|| from == EScreenState.RESTARTED
							|| from == EScreenState.CREATED;
					break;
				case RESUMED:
					// can only go to RESUMED from PAUSED state
					// or STARTED, which may (?) can happen with fragments
					canTransition = from == EScreenState.PAUSED
							|| from == EScreenState.STARTED;
					break;
				case PAUSED:
				case STOPPED:
				case DESTROYED:
					// can not go from NONE or CREATED
					// then follow the ordering of the states
					//  CREATED, RESTARTED, STARTED, RESUMED, PAUSED, STOPPED, DESTROYED
					//  for the other states
					canTransition = from != EScreenState.CREATED
							&& from != EScreenState.NONE
							&& from.ordinal() < to.ordinal();
					break;
				default:
					canTransition = false;
					break;
			}

			return canTransition;
		}
	}
}
