/*
 * Gives app screens a layout inflated from a resource, @Inject-bound fields, and a strict
 * lifecycle that runs from Unknown to Created, then between Started and Stopped, and finally to
 * Destroyed. Refresh is allowed only while Started. Each internalOn method checks the current
 * state and throws RuntimeException on a wrong transition. Otherwise it runs the subclass hook,
 * advances the state and forwards to the optional presenter. Screen state is saved on destroy and
 * restored on create, under a key built from the screen ID plus per-instance IDs. Starting also
 * rebuilds the color map, recolors views and installs the toolbar as the activity's support action
 * bar.
 */
package com.lanvino.voip.ui.base;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.analytics.AnalyticsControllerConstants;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.customelements.internal.views.undo.UndoActionHandler;
import com.lanvino.common.uiframework.annotations.AnnotationParser;
import com.lanvino.common.uiframework.annotations.Inject;
import com.lanvino.common.uiframework.coloring.Coloring;
import com.lanvino.common.uiframework.coloring.ColoringData;
import com.lanvino.common.uiframework.coloring.ColoringHelper;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.phone.dialer.DialerScreen;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.Collections;

public abstract class BaseScreen implements IBaseScreen
{
	public static final String LOG_TAG = BaseScreen.class.getSimpleName();

	protected abstract int getLayoutResourceId();

	public abstract EScreen getScreen();

	public abstract EScreenGroup getScreenGroup();

	protected abstract void onRestoreScreenState(ScreenStateStorage.ScreenState state);

	protected abstract void onSaveScreenState(ScreenStateStorage.ScreenState state);

	/**
	 * Null until the first start, then recreated empty at every start just before mapColoringViews
	 * runs.
	 */
	private ArrayList<ColoringData> mColorMap;
	private MainActivity mMainActivity;
	/**
	 * Starts as Unknown; only the internalOn methods change it.
	 */
	private IBaseScreen.EScreenState mScreenState = IBaseScreen.EScreenState.Unknown;
	/**
	 * Part of the screen key. It is replaced by the IDs passed to each create, start and refresh
	 * call.
	 */
	private ArrayList<Object> mScreenInstanceIds;
	private ViewGroup mScreenLayout;
	private BasePresenter mPresenter;
	
	@Inject(id = R.id.screen_toolbar, back=ESetting.ColorNavBar, col = true)
	protected Toolbar mToolbar;

	@Inject(id = R.id.screen_toolbar_left, back=ESetting.ColorNavBar, col = true)
	protected com.lanvino.common.customelements.internal.views.Toolbar mToolbarLeft;

	public BaseScreen(MainActivity mainActivity) {
		mMainActivity = mainActivity;
		Log.d(LOG_TAG, "BaseScreen: " + (mMainActivity != null));

		mScreenLayout = (ViewGroup) View.inflate(mMainActivity, getLayoutResourceId(), null);
		
		// Starts with an empty ID list, so getScreenKey already works before internalOnCreate.
		setScreenInstanceId();

		// Passes false here; recolorAllInjected repeats the same parse with true after every
		// start.
		AnnotationParser.parseViews(this, mScreenLayout, false);
		
		/*
		 * INITIALIZE PRESENTER
		 */
		mPresenter = createPresenterInstance();
		if (mPresenter != null)
			mPresenter.create();
	}

	public IBaseScreen.EScreenState getScreenState() {
		return mScreenState;
	}

	/**
	 * Override this method and create presenter
	 */
	protected BasePresenter createPresenterInstance() {
		return null;
	}

	/**
	 * Returns presenter instance created in createPresenterInstance() method
	 * 
	 * @return presenter
	 */
	protected BasePresenter getPresenterOld() {
		return mPresenter;
	}
	
	/**
	 * Map controls, you need to change colors on
	 * In current screen
	 */
	protected void mapColoringViews() {
	}

	protected void recolorDialer() {

	}

	protected void recolorTabs() {
	}

	protected void recolorScreen() {
		ColoringHelper.colorViews(getScreenLayout(), mColorMap);
	}

	protected void addColorViewMapping(int resourceId, ESetting foreground,
			ESetting background) {
		addColorViewMapping(resourceId, foreground, background,
				ColoringHelper.EColoringMode.Simple);
	}

	/**
	 * A mapping is stored only once mColorMap exists, that is, during mapColoringViews in
	 * internalOnStart. Any other call loses the mapping and only logs an error.
	 */
	protected void addColorViewMapping(int resourceId, ESetting foreground,
			ESetting background, ColoringHelper.EColoringMode mode) {

		if(mColorMap != null)
		{
			mColorMap.add(new ColoringData(resourceId, foreground, background,
				mode, true));
		}
		else
		{
			Log.e(getClass().getSimpleName(), "Working on a background thread! Thread name is \"" + Thread.currentThread().getName() + "\"");
		}

	}

	public ViewGroup getScreenLayout() {
		return mScreenLayout;
	}
	
	public ScreenStateStorage.ScreenKey getScreenKey() {
		// Two instances of one screen with different IDs, for example tabs created with 0 and 1,
		// get separate keys and so keep separate saved states.
		return new ScreenStateStorage.ScreenKey(getScreen().getScreenID(), mScreenInstanceIds.toArray());
	}

	public MainActivity getMainActivity() {
		// Null after internalOnDestroy. The null is logged and still returned, so callers must
		// check for it.
		if(mMainActivity == null) {
			Log.d( LOG_TAG, "_mainActivity null" );
		}
		return mMainActivity;
	}
	
	public void sendAnalyticsReport( AnalyticsControllerConstants.EAnalyticsEvents event ) {
		// Each link in the chain is checked, so a destroyed screen, or an activity without the
		// analytics controller, simply drops the event.
		if( getMainActivity() != null && getMainActivity().getUIController() != null && getMainActivity().getUIController().getAnalyticsUICBase()  != null ) {
			getMainActivity().getUIController().getAnalyticsUICBase().getUICtrlEvents().collectAnalyticsData(event);
		}
	}
	
	// ===============================================================================================
	// =============  Internal lifecycle methods, not meant to be overridden. ========================

	void internalOnCreate(Object... instanceIds) {
		// Only a fresh screen may be created; a second create throws.
		if (mScreenState != IBaseScreen.EScreenState.Unknown)
			throw new RuntimeException("internalOnCreate - invalid screen state: "
					+ mScreenState.name());

		// The IDs are set before the restore at the end, so the state is looked up under this
		// instance's key.
		setScreenInstanceId(instanceIds);
		
		// Routes toolbar menu clicks to the activity's onOptionsItemSelected. The click reports
		// false once the activity reference is gone.
		Toolbar.OnMenuItemClickListener listener = new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				return getMainActivity() != null && getMainActivity().onOptionsItemSelected(item);
			}
		};
		// mToolbar wins when both toolbars are injected; the same preference applies in start,
		// refresh and key handling.
		if (mToolbar != null) {
			mToolbar.setOnMenuItemClickListener(listener);
		} else if (mToolbarLeft != null) {
			mToolbarLeft.setOnMenuItemClickListener(listener);
		}
		
		onCreate();
		// The state becomes Created before the restore, so onRestoreScreenState runs on a created
		// screen.
		mScreenState = IBaseScreen.EScreenState.Created;
		internalOnRestoreScreenState();
	}

	protected void onCreate() {

	}

	void internalOnStart(Object... instanceIds) {
		// Start is allowed from Created or after a stop, so a screen can be restarted any number
		// of times.
		if ((mScreenState != IBaseScreen.EScreenState.Created)
				&& (mScreenState != IBaseScreen.EScreenState.Stopped))
			throw new RuntimeException("internalOnStart - invalid screen state: "
					+ mScreenState.name());

		setScreenInstanceId(instanceIds);
		
		onStart();

		// Map all elements you want to color on current screen
		mColorMap = new ArrayList<ColoringData>();
		// mColorMap was recreated just above, so mappings from the previous start are discarded
		// and each start maps its views afresh.
		mapColoringViews();

		// Only dialer screens get recolorDialer; tabs and the mapped views are recolored for every
		// screen.
		if (this instanceof DialerScreen) {
			recolorDialer();
		}

		recolorTabs();
		recolorScreen();
		
		mScreenState = IBaseScreen.EScreenState.Started;
		
		// The presenter starts only after the state has become Started.
		if (mPresenter != null)
			mPresenter.start();
		
		if (mToolbar != null) {
			initializeToolbar(mToolbar, false);
		} else if (mToolbarLeft != null) {
			initializeToolbar(mToolbarLeft, true);
		} else {
			// With neither toolbar injected, the activity's action bar is hidden instead.
			if(getMainActivity().getSupportActionBar() != null)	//	hide action bar 
				getMainActivity().getSupportActionBar().hide();
		}

		// Runs last, after toolbar setup, with the parser's true flag.
		recolorAllInjected();
	}

	private void initializeToolbar(Toolbar toolbar, boolean showTitle) {
		getMainActivity().setSupportActionBar(toolbar);
		getMainActivity().onPrepareOptionsMenu(toolbar.getMenu());
		if(getMainActivity().getSupportActionBar() != null) {
			getMainActivity().getSupportActionBar().setDisplayShowTitleEnabled(showTitle);
			getMainActivity().getSupportActionBar().show();
		}

		// The up arrow shows when this screen group's back stack has entries. An empty stack gives
		// false unless the screen is one of those listed below.
		boolean displayHomeAsUp = !getMainActivity().getScreenManager().getScreenBackStack(getScreenGroup()).isEmpty();
		
		/* ----- Exceptional cases ----- */
		
		// Some screens force the up indicator on or off regardless of the back stack.
		if (getScreen() == EScreen.AccountListScreen
				|| getScreen() == EScreen.ContactEditScreen
				|| getScreen() == EScreen.ViewContacts) {
			displayHomeAsUp = true;
		} else if (getScreen() == EScreen.DialerScreen
				|| getScreen() == EScreen.UnifiedContactsScreen
				|| getScreen() == EScreen.CallLogMainScreen
				|| getScreen() == EScreen.ImSessionScreen
				|| getScreen() == EScreen.SettingsScreen) {
			displayHomeAsUp = false;
		}

		/* ----- Exceptional cases END ----- */
		
		if (getMainActivity().getSupportActionBar() != null) {
			getMainActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(displayHomeAsUp);
		}

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getMainActivity() == null || getMainActivity().isFinishing()) {
					return;
				}
				// Up navigation is turned into a synthetic back key press, so it follows the same
				// path as the hardware back key.
				getMainActivity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			}
		});
	}

	
	protected void onStart() {

	}

	void internalOnRefresh(Object... instanceIds) {
		// Refresh is valid only while Started.
		if (mScreenState != IBaseScreen.EScreenState.Started)
			throw new RuntimeException("internalOnRefresh - invalid screen state: "
					+ mScreenState.name());
		setScreenInstanceId(instanceIds);

		if (mToolbar != null) {
			// Each toolbar child is invalidated as well as the toolbar itself, so all of them are
			// redrawn.
			for (int i = 0; i < mToolbar.getChildCount(); i++) {
				mToolbar.getChildAt(i).invalidate();
			}
			mToolbar.invalidate();
		} else if (mToolbarLeft != null) {
			for (int i = 0; i < mToolbarLeft.getChildCount(); i++) {
				mToolbarLeft.getChildAt(i).invalidate();
			}
			mToolbarLeft.invalidate();
		}

		onRefresh();
	}
	protected void onRefresh() {}

	void internalOnStop() {
		if (mScreenState != IBaseScreen.EScreenState.Started)
			throw new RuntimeException("internalOnStop - invalid screen state: "
					+ mScreenState.name());

		// onStop runs while the state is still Started; the presenter stops only after the state
		// changes.
		onStop();
		mScreenState = IBaseScreen.EScreenState.Stopped;

		if (mPresenter != null)
			mPresenter.stop();
	}

	protected void onStop() {
		// The default stop needs a live activity; it hides the keyboard and closes the options
		// menu.
		getMainActivity().forceHideKeyboard();
		getMainActivity().closeOptionsMenu();
	}

	void internalOnDestroy() {
		if (mScreenState != IBaseScreen.EScreenState.Stopped)
			throw new RuntimeException("internalOnDestroy - invalid screen state: "
					+ mScreenState.name());

		// State is saved before onDestroy and before mMainActivity is cleared, because saving
		// dereferences the activity directly.
		internalOnSaveScreenState();
		onDestroy();

		// From here on, getMainActivity returns null.
		mMainActivity = null;
		Log.d(LOG_TAG, "Destroyed");
		mScreenState = IBaseScreen.EScreenState.Destroyed;
		
		if (mPresenter != null)
			mPresenter.destroy();
	}

	protected void onDestroy() {}

	protected void recolorAllInjected() {
		AnnotationParser.parseViews(this, mScreenLayout, true);
	}

	boolean internalOnPrepareOptionsMenu(Menu menu) {
		return onPrepareOptionsMenu(menu);
	}

	boolean internalOnOptionsItemSelected(MenuItem item) {
		return onOptionsItemSelected(item);
	}

	protected boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	protected boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 1 is the first auto-repeat of a held Menu key, not the initial press;
		// that repeat toggles the overflow menu.
		if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 1) {
			if (mToolbar != null) {
				if (mToolbar.isOverflowMenuShowing() || mToolbar.isOverflowMenuShowPending()) {
					mToolbar.hideOverflowMenu();
				} else if (mToolbar.canShowOverflowMenu()) {
					mToolbar.showOverflowMenu();
				}
			} else if (mToolbarLeft != null) {
				if (mToolbarLeft.isOverflowMenuShowing() || mToolbarLeft.isOverflowMenuShowPending()) {
					mToolbarLeft.hideOverflowMenu();
				} else if (mToolbarLeft.canShowOverflowMenu()) {
					mToolbarLeft.showOverflowMenu();
				}
			}
		}
		// Always returns false, so the key event is never reported as consumed here.
		return false;
	}
	
	/**
	 * Use this function to pass screen dependency
	 * eg. index of tab when 3 tab screens, and 
	 * each tab depends on our switcher fragment
	 */
	private void setScreenInstanceId(Object... instanceIds) {
		mScreenInstanceIds = new ArrayList<Object>();
		// Replaces rather than appends, so the key uses only the latest IDs. For example,
		// create(0) followed by start() with no arguments leaves the key's ID list empty.
		Collections.addAll(mScreenInstanceIds, instanceIds);
	}
	
	private void internalOnSaveScreenState() {
		ScreenStateStorage.ScreenState state = new ScreenStateStorage.ScreenState();
		onSaveScreenState(state);
		
		// An empty state is never written to the UI controller.
		if (!state.isEmpty()) {
			mMainActivity.getUIController().saveScreenState(getScreenKey(), state);
		}
	}
	
	private void internalOnRestoreScreenState() {
		// Runs on every create; the subclass receives whatever restoreScreenState returns for this
		// key.
		onRestoreScreenState(mMainActivity.getUIController().restoreScreenState(getScreenKey()));
	}
	

	// ===============================================================================================
	// ============= Internal methods END        ======================================================


	protected UndoActionHandler getUndoAction() {
		return getMainActivity().getUndoAction();
	}
	
	protected int getToolbarIconColor() {
		// Decodes the ColorNavBar setting string into a color and returns its contrast color, so
		// toolbar icons stand out against the bar.
		return Coloring.get().getContrastColor(
				Coloring.get().decodeColor(
						getMainActivity().getUIController().getSettingsUICBase().getUICtrlEvents().getStr(ESetting.ColorNavBar)));
	}
	
	protected Drawable recolorForToolbar(int drawableResource) {
		return Coloring.get().colorDrawable(drawableResource, getToolbarIconColor());
	}
}
