/*
 * Tracks which BaseScreen instance occupies each screen container of the main activity, creating
 * screen instances by reflection and caching those whose EScreen allows it. Show requests resolve
 * or create the instance at once, but the container switch and the start and refresh lifecycle
 * calls run later in a Runnable posted on a Handler. switchScreenInstance stops the outgoing
 * screen, records it in the per-group back stack and the last-screen-per-group map, syncs the
 * navigation tab, and inserts the new layout. The activity lifecycle callbacks fan out to the
 * shown screens, and the state that onActivityDestroyed saves is read back by onActivityCreated.
 * removeScreen navigates back by popping a ScreenKey from the group's back stack and showing it
 * again.
 */
package com.lanvino.voip.ui.base;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage.ScreenKey;
import com.lanvino.common.SlotUIObserver.ScreenStateStorage.ScreenState;
import com.lanvino.common.uiframework.screens.UiManager;
import com.lanvino.common.util.Log;
import com.lanvino.voip.controller.service.BriaVoipService;
import com.lanvino.voip.controller.service.BriaVoipService.EServiceState;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.IBaseScreen.EScreenState;
import com.lanvino.voip.ui.navigation.screen.ENavigation;
import com.lanvino.voip.ui.navigation.screen.NavigationScreen;
import com.lanvino.voip.ui.v2.screens.utils.ScreenInterceptor;
import com.lanvino.voip.uicontroller.phone.IPhoneUIEvents.EPhoneUIState;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map.Entry;

public class ScreenManager {
    private final static String LOG_TAG = "ScreenManager";

    /**
     * The screen currently assigned to each container. Lifecycle fan-out, menu handling, key
     * routing and state saving all read this map.
     */
    private EnumMap<EScreenContainer, BaseScreen> _screens                   = new EnumMap<EScreenContainer, BaseScreen>(EScreenContainer.class);
    /**
     * Holds instances that are kept across switches, only for EScreen values whose
     * cacheScreenInstance() is true. The key includes the container, so the same EScreen shown in
     * two containers gets two separate instances.
     */
    private HashMap<ScreenCacheKey, BaseScreen>   _screensCache              = new HashMap<ScreenCacheKey, BaseScreen>();
    /**
     * Read by getContainerLayout, which falls back to a findViewById lookup on the main layout
     * when this map has no entry.
     */
    private EnumMap<EScreenContainer, ViewGroup>  _containerLayouts          = new EnumMap<EScreenContainer, ViewGroup>(EScreenContainer.class);
    /**
     * Per-group stacks of ScreenKeys. switchScreenInstance pushes onto them and removeScreen pops
     * from them, and the whole map is saved and restored with the manager state.
     */
    private EnumMap<EScreenGroup, ScreenBackStack> _screenBackStacks         = new EnumMap<EScreenGroup, ScreenBackStack>(EScreenGroup.class);
    /**
     * The key of the last screen that left a container while belonging to each group, so a group
     * can be reopened on that screen.
     */
    private EnumMap<EScreenGroup, ScreenKey>      _screenPerGroup            = new EnumMap<EScreenGroup, ScreenKey>(EScreenGroup.class);

    /**
     * Set by showOverlayScreen before each overlay request and persisted with the manager state.
     */
    private EAlignType                            mOverlayScreenAlignType;
    private int                                   mOverlayScreenAlignControllResId;

    private MainActivity                          _mainActivity;
    private Handler                               _handler;
    /**
     * Posted show runnables that have not run yet. Each one removes itself when it runs, and
     * onActivityDestroyed cancels whatever is still here.
     */
    private ArrayList<Runnable>                   mShowScreenRunnables       = new ArrayList<Runnable>();

    /**
     * Screens whose key-based show request is posted but not finished. A second request for the
     * same EScreen while one is pending is logged and gets the pending instance back instead of
     * another post.
     */
    private EnumMap<EScreen, BaseScreen>          mShowScreenProcessing      = new EnumMap<EScreen, BaseScreen>(EScreen.class);

    private boolean forceGoingBackToIdleScreen = false;

    /**
     * One-shot flag. When it is set, the next switch skips recording the outgoing screen in
     * _screenPerGroup and then clears the flag.
     */
    private boolean mDisableGroupBackstacking = false;

    /**
     * The manager's own record of the activity lifecycle. Deferred show runnables read it to stop
     * a screen they just started if the activity stopped in the meantime.
     */
    private EActivityState mActivityState;

    public ScreenManager(MainActivity mainActivity) {
        _mainActivity = mainActivity;
        // A no-argument Handler binds to the looper of the constructing thread, so every deferred
        // show runs on that thread.
        _handler = new Handler();
        mActivityState = EActivityState.Created;
    }

    public BaseScreen getScreen(EScreenContainer containerId) {
        return _screens.get(containerId);
    }

    /**
     * Returns true only when the container holds an instance of exactly this EScreen, and false
     * for an empty container.
     */
    public boolean isScreenShowing(EScreenContainer containerId, EScreen screen){
        BaseScreen bscreen = _screens.get(containerId);

        return bscreen != null && bscreen.getScreen() == screen;
    }

    /**
     * Gets screens if cached or creates new one.
     */
    private BaseScreen getScreenInstance(EScreenContainer container, EScreen screenId, Object[] instanceId) {
        BaseScreen screen;
        // A cached screen gets internalOnCreate once, with the instanceId of its first request.
        // Later lookups return it without passing the new instanceId. A non-cached screen is
        // created and onCreate'd on every call.
        if (screenId.cacheScreenInstance()) {
            ScreenCacheKey key = new ScreenCacheKey(container, screenId);
            screen = _screensCache.get(key);
            if(screen == null) {
                screen =  createScreenInstance(screenId);
                screen.internalOnCreate(instanceId);
                _screensCache.put(key, screen);
            }
        } else {
            screen = createScreenInstance(screenId);
            screen.internalOnCreate(instanceId);
        }
        return screen;
    }
    
    /**
     * This overload always allows the previous screen to be pushed onto its group's back stack.
     */
    private void switchScreenInstance(BaseScreen screen, EScreenContainer container) {
        switchScreenInstance(screen, container, true);
    }

    private void switchScreenInstance(BaseScreen screen, EScreenContainer container,
            boolean addPreviousScreenToStack) {
        // Any open options menu is closed before the container contents change.
        _mainActivity.closeOptionsMenu();

        EPhoneUIState state = _mainActivity.getUIController().getPhoneUICBase().getUICtrlEvents().getPhoneUIState();

        // While the phone UI is in a call, adding, keypad, video, quick-start-in-call or ringing
        // state, a non-Phone screen entering the details container is handed to the activity
        // through setBaseScreenInCall.
        if (state == EPhoneUIState.eInCall || state == EPhoneUIState.eInCallAdd
                || state == EPhoneUIState.eInCallKeypad || state == EPhoneUIState.eInCallVideo
                || state == EPhoneUIState.eQuickStartInCall || state == EPhoneUIState.eRinging) {
            if (screen.getScreenGroup() != EScreenGroup.Phone
                    && container == EScreenContainer.DetailsScreen)
                _mainActivity.setBaseScreenInCall(screen);
        }

        BaseScreen prevScreen = _screens.get(container);
        if (prevScreen != null) {
            // Only a started screen is stopped; one that was created but never started skips
            // internalOnStop.
            if (prevScreen.getScreenState() == EScreenState.Started) {
                prevScreen.internalOnStop();
            }

            // Cached instances are not destroyed, so _screensCache can hand them out again.
            // Non-cached screens are destroyed as they leave the container.
            if (!prevScreen.getScreen().cacheScreenInstance()) {
                prevScreen.internalOnDestroy();
            }

            // remember last screen of the previous screen's group
            if (!mDisableGroupBackstacking) {
                // Screens without a group are never recorded.
                if (prevScreen.getScreenGroup() != null) {
                    _screenPerGroup.put(prevScreen.getScreenGroup(), prevScreen.getScreenKey());
                }
            } else {
                // skip remembering once, then re-enable
                mDisableGroupBackstacking = false;
            }

            // sync navigation tab with the new screen's group
            if (screen.getScreenGroup() != null) {
                // Tab sync and group bookkeeping happen only when the container already held a
                // screen, so the first screen placed in a container does not change the tab.
                // setTab logs a failure and returns if no navigation screen is shown yet.
                setTab(screen.getScreenGroup());
            }

            // Pushes happen only within a group. Going from Contact screen A to Contact screen B
            // pushes A's key. Going from Contact to CallLog pushes nothing, and
            // addPreviousScreenToStack false suppresses the push as well.
            if (screen.getScreenGroup() != null
                    && screen.getScreenGroup().equals(prevScreen.getScreenGroup())
                    && addPreviousScreenToStack) {
                ScreenBackStack backStack = getScreenBackStack(screen.getScreenGroup());
                backStack.push(prevScreen.getScreenKey());
            }
        }

        // The map and the view are updated even when the container was empty.
        _screens.put(container, screen);
        insertScreenLayoutIntoContainer(screen, container);
    }

    /**
     * Maps a screen group to its navigation tab, with Settings selecting the More tab. Groups
     * without a case leave the selected tab unchanged.
     */
    private void setTab(EScreenGroup screen) {
        NavigationScreen navScreen = ((NavigationScreen) getScreen(EScreenContainer.NavigationScreen));
        if (navScreen == null) {
            Log.fail(LOG_TAG, "setTab: navScreen (" + NavigationScreen.class.getSimpleName() + ") is null");
            return;
        }
        switch (screen) {
        case Phone:
            navScreen.setSelectedTab(ENavigation.Phone, false);
            break;
        case Contact:
            navScreen.setSelectedTab(ENavigation.Contacts, false);
            break;
        case CallLog:
            navScreen.setSelectedTab(ENavigation.CallLog, false);
            break;
        case Im:
            navScreen.setSelectedTab(ENavigation.Im, false);
            break;
        case Settings:
            navScreen.setSelectedTab(ENavigation.More, false);
            break;
        default:
            break;
        }
    }

    /**
     * Creates the screen and switches it in synchronously, without internalOnStart or
     * internalOnRefresh. The screen stays in its created state until onActivityStarted starts it.
     * Restore uses this path.
     */
    public BaseScreen createScreen(EScreenContainer containerId, ScreenKey key) {
        BaseScreen screen = getScreenInstance(
                containerId,
                EScreen.getScreenByID(key.getScreenClassId()),
                key.getScreenInstanceId().toArray());
        switchScreenInstance(screen, containerId);
        return screen;
    }

    /**
     * Same synchronous path, with an empty instance ID array.
     */
    public BaseScreen createScreen(EScreenContainer containerId, EScreen screenId) {
        BaseScreen screen = getScreenInstance(containerId, screenId, new Object[] {});
        switchScreenInstance(screen, containerId);
        return screen;
    }

    public BaseScreen showScreen(EScreenContainer containerId, ScreenKey screenKey){
        return showScreen(containerId, screenKey, true);
    }

    public BaseScreen showScreen(final EScreenContainer containerId, final ScreenKey screenKey, final boolean addPreviousScreenToStack) {
        final EScreen screen = EScreen.getScreenByID(screenKey.getScreenClassId());

        BaseScreen screenInstance = null;

        // The interceptor is consulted only while the voip service instance exists and is not
        // being killed, and the UiManager activity state is past CREATED. If it intercepts,
        // nothing is shown and null is returned.
        boolean bServiceRunning = BriaVoipService.Instance() != null && BriaVoipService.Instance().getServiceState() != EServiceState.GETTING_KILLED;
        boolean bActivityCreated = UiManager.get().getActivityState() == UiManager.EActivityState.CREATED;

        // once the activity is past creation, the interceptor may take over the request
        if( bServiceRunning && !bActivityCreated && new ScreenInterceptor().intercept( screen, containerId )) {
            // do nothing
        } else if ((screenInstance = mShowScreenProcessing.get(screen)) == null) {
            // The instance is resolved now so the caller gets it back at once, although it is not
            // yet placed in a container.
            final Object[] screenInstanceId = screenKey.getScreenInstanceId().toArray();

            screenInstance = getScreenInstance(containerId, screen, screenInstanceId);

            // The entry stays until the runnable finishes, or until onActivityDestroyed clears the
            // map.
            mShowScreenProcessing.put(screen, screenInstance);

            final BaseScreen screenInstanceNew = screenInstance;

            mShowScreenRunnables.add(new Runnable() {

                @Override
                public void run() {

                    mShowScreenRunnables.remove(this); // running now, no longer pending

                    // The switch happens inside the runnable, so the previous screen stays visible
                    // and started until the handler runs it.
                    switchScreenInstance(screenInstanceNew, containerId,
                            addPreviousScreenToStack);

                    // Starts and refreshes the screen with the instance ID of this request, even
                    // when a cached instance was created earlier with a different one.
                    screenInstanceNew.internalOnStart(screenInstanceId);
                    screenInstanceNew.internalOnRefresh(screenInstanceId);
                    // If the activity stopped between the post and the run, the screen is stopped
                    // right away to match. onActivityStarted later restarts it.
                    if (getActivityState() == EActivityState.Stopped) {
                        screenInstanceNew.internalOnStop();
        }

                    // Notify about screen change
                    if( containerId == EScreenContainer.DetailsScreen ) {
                        // Only the details container reports its screen class ID to the UI
                        // controller.
                        _mainActivity.getUIController().setScreenClassId(screenKey.getScreenClassId());
                    }

                    // release our screen as the processing has finished
                    mShowScreenProcessing.remove(screen);
                }
            });

            // The runnable just appended is the last element of the list. It runs after the
            // current message finishes, so callers see the switch only afterwards.
            _handler.post(mShowScreenRunnables.get(mShowScreenRunnables.size() - 1));
            } else {
            // The returned value is the instance from the pending request.
            Log.w(LOG_TAG, "showScreen - screen already processing: " + screen.name() );
        }

        return screenInstance;
    }

    public BaseScreen showScreen(EScreenContainer containerId, EScreen screenId){
        // The EScreen is wrapped in a ScreenKey built from its screen ID only.
        return showScreen(containerId, new ScreenKey(screenId.getScreenID()));
    }

    public BaseScreen showScreen(EScreenContainer containerId, EScreen screenId, boolean addPreviousScreenToStack){
        return showScreen(containerId, new ScreenKey(screenId.getScreenID()), addPreviousScreenToStack);
    }


    public BaseScreen showScreen(EScreenContainer containerId, BaseScreen screen){
        return showScreen(containerId, screen, true);
    }

    /**
     * Shows a caller-supplied instance. Unlike the key overload, the interceptor check does not
     * depend on the service state, and there is no duplicate-request guard.
     */
    public BaseScreen showScreen(final EScreenContainer containerId, BaseScreen screen, final boolean addPreviousScreenToStack) {
        // once the activity is past creation, the interceptor may take over the request
        boolean bActivityCreated = UiManager.get().getActivityState() == UiManager.EActivityState.CREATED;

        // When the request is intercepted, null is returned instead of the given screen.
        if( !bActivityCreated && new ScreenInterceptor().intercept( screen.getScreen(), containerId ) ) {
            // do nothing
            screen = null;
        } else {
            final BaseScreen screenInstance = screen;
            mShowScreenRunnables.add(new Runnable() {

                @Override
                public void run() {
                    mShowScreenRunnables.remove(this); // running now, no longer pending

                    // internalOnCreate runs again when the instance was never created (Unknown
                    // state). It also runs when its EScreen is not cached, because such screens
                    // are destroyed when they leave a container.
                    if (screenInstance.getScreenState() == EScreenState.Unknown || !screenInstance.getScreen().cacheScreenInstance()) {
                        screenInstance.internalOnCreate(screenInstance.getScreenKey().getScreenInstanceId().toArray());
                    }

                    switchScreenInstance(screenInstance, containerId,
                            addPreviousScreenToStack);

                    // Registering the instance replaces any cached one for the same container and
                    // screen, so later key-based shows reuse this instance.
                    if (screenInstance.getScreen().cacheScreenInstance()) {
                        ScreenCacheKey key = new ScreenCacheKey(containerId, screenInstance.getScreen());
                        _screensCache.put(key, screenInstance);
                    }
                    screenInstance.internalOnStart(screenInstance.getScreenKey()
                            .getScreenInstanceId().toArray());
                    screenInstance.internalOnRefresh(screenInstance.getScreenKey()
                            .getScreenInstanceId().toArray());
                    if (getActivityState() == EActivityState.Stopped) {
                        screenInstance.internalOnStop();
                    }

                    // Notify about screen change
                    if( containerId == EScreenContainer.DetailsScreen ) {
                        _mainActivity.getUIController().setScreenClassId(
                                screenInstance.getScreenKey().getScreenClassId());
                    }
                }
            });

            _handler.post(mShowScreenRunnables.get(mShowScreenRunnables.size() - 1));
        }

        // Returns the given instance before its runnable has run.
        return screen;
    }

    /**
     * Alignment type and control resource ID are stored on the manager and saved with its state,
     * rather than travelling with the request.
     */
    public BaseScreen showOverlayScreen(ScreenKey screenKey, EAlignType align, int controlResId) {
        mOverlayScreenAlignType = align;
        mOverlayScreenAlignControllResId = controlResId;
        return showScreen(EScreenContainer.OverlayScreen, screenKey);
    }

    public BaseScreen showOverlayScreen(EScreen screenId, EAlignType align, int controlResId) {
        mOverlayScreenAlignType = align;
        mOverlayScreenAlignControllResId = controlResId;
        return showScreen(EScreenContainer.OverlayScreen, screenId);
    }

    public BaseScreen showOverlayScreen(EScreen screenId) {
        // The plain overload always means fill alignment with no anchoring control (-1).
        mOverlayScreenAlignType = EAlignType.eFill;
        mOverlayScreenAlignControllResId = -1;
        return showScreen(EScreenContainer.OverlayScreen, screenId);
    }

    /**
     * Unlike showing, hiding is synchronous. It leaves back stacks and the per-group map untouched
     * and stops or destroys the overlay by the same rules as a switch.
     */
    public void hideOverlayScreen() {
        BaseScreen prevScreen = _screens.remove(EScreenContainer.OverlayScreen);
        if (prevScreen != null) {
            if (prevScreen.getScreenState() == EScreenState.Started) {
                prevScreen.internalOnStop();
            }

            if (!prevScreen.getScreen().cacheScreenInstance()) {
                prevScreen.internalOnDestroy();
            }
        }

        // The overlay container's views are cleared even when no overlay screen was assigned.
        getContainerLayout(EScreenContainer.OverlayScreen).removeAllViews();
    }

    public void onActivityCreated() {
        mActivityState = EActivityState.Created;
        // Restored screens are created synchronously here and started later by onActivityStarted.
        restoreScreenManagerState();
    }

    public void onActivityStarted() {
        mActivityState = EActivityState.Started;
        for (Entry<EScreenContainer, BaseScreen> entry : _screens.entrySet()) {
            BaseScreen screen = entry.getValue();
            // Screens that are Created, such as those from restore, or Stopped are started and
            // refreshed. Screens that are already Started are not refreshed again.
            if (screen.getScreenState() == EScreenState.Created ||
                    screen.getScreenState() == EScreenState.Stopped) {
                ScreenKey screenKey = screen.getScreenKey();
                screen.internalOnStart(screenKey.getScreenInstanceId().toArray());
                screen.internalOnRefresh(screenKey.getScreenInstanceId().toArray());
            }
    }
    }

    public void onActivityStopped() {
        mActivityState = EActivityState.Stopped;
        for (Entry<EScreenContainer, BaseScreen> entry : _screens.entrySet()) {
            BaseScreen screen = entry.getValue();
            // Only Started screens are stopped. Cached instances that are not currently shown are
            // not in _screens and are untouched.
            if (screen.getScreenState() == EScreenState.Started) {
                screen.internalOnStop();
            }
        }
    }

    public void onActivityDestroyed() {
        mActivityState = EActivityState.Destroyed;

        // remove all pending runnables from handler
		for( Runnable runnable : mShowScreenRunnables ) {
			// Pending show runnables are cancelled so none runs after destruction.
			_handler.removeCallbacks(runnable);
		}

        mShowScreenRunnables.clear();
        // The processing map is cleared so that a later show request for the same EScreen is not
        // rejected as a duplicate.
        mShowScreenProcessing.clear();

        // State must be saved before the loops below destroy the screens and _screens is cleared,
        // because the saved data is read from _screens.
        saveScreenManagerState();

        // A screen still Started here is logged and stopped, and any Stopped screen is then
        // destroyed. Screens in other states, such as Created, are not destroyed by this loop.
        for (Entry<EScreenContainer, BaseScreen> entry : _screens.entrySet()) {
            BaseScreen screen = entry.getValue();
            if (screen.getScreenState() == EScreenState.Started) {
                Log.w(LOG_TAG, "onActivityDestroyed - screen in bad state (started): " + screen.getScreen().name());
                screen.internalOnStop();
            }
            if (screen.getScreenState() == EScreenState.Stopped) {
                screen.internalOnDestroy();
            }
        }
        // The same teardown is applied to cached instances, including those that are not currently
        // shown in a container.
        for (Entry<ScreenCacheKey, BaseScreen> entry : _screensCache.entrySet()) {
            BaseScreen screen = entry.getValue();
            if (screen.getScreenState() == EScreenState.Started) {
                Log.w(LOG_TAG, "onActivityDestroyed - screen in bad state (started): " + screen.getScreen().name());
                screen.internalOnStop();
            }
            if (screen.getScreenState() == EScreenState.Stopped) {
                screen.internalOnDestroy();
            }
        }

        // clear prepared screens
        _screens.clear();
        _screensCache.clear();
    }

    /**
     * Instantiates the EScreen's class through its public constructor taking a single
     * MainActivity. A null class yields null, and any reflection failure is logged and rethrown
     * wrapped in a RuntimeException.
     */
    private BaseScreen createScreenInstance(EScreen screenId) {

        Class<? extends BaseScreen> scrClass = (Class<? extends BaseScreen>) screenId.getScrClass();
        try {
            BaseScreen screen = null;

            if( scrClass != null ) {
                Class<?> classType = MainActivity.class;

                Class<?>[] ctorParams = new Class[1];
                ctorParams[0] = classType;

                Object[] ctorArgs = new Object[1];
                ctorArgs[0] = _mainActivity;

                // getConstructor matches parameter types exactly, so the screen class must declare
                // a public constructor with exactly one parameter of type MainActivity.
                Constructor<? extends BaseScreen> ctor = scrClass.getConstructor(ctorParams);
                if( ctor != null ) {
                    screen = ctor.newInstance(ctorArgs);
                } else {
                    Log.e(LOG_TAG, "createScreenInstance - Could not find constructor with single MainActivity parameter for class: " + scrClass.getCanonicalName());
                    throw new RuntimeException("createScreenInstance - Could not find constructor with single MainActivity parameter for class: " + scrClass.getCanonicalName());
                }
            }

            return screen;
        } catch( Exception ex ) {
            Log.e(LOG_TAG, "createScreenInstance - Error while creating instance of the class: " + scrClass.getCanonicalName(), ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Replaces the container's views with the screen's layout, sized to fill the container. If the
     * container view is not found, the screen is still registered in _screens but is not
     * displayed.
     */
    private void insertScreenLayoutIntoContainer(BaseScreen screen, EScreenContainer containerId) {
        ViewGroup containerLayout = getContainerLayout(containerId);
        if (containerLayout != null) {
            containerLayout.removeAllViews();
            containerLayout.addView(screen.getScreenLayout(), LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }
    }

    private void saveScreenManagerState() {
        // Every entry is saved under the MainScreen key. restoreScreenManagerState reads the same
        // string keys, so a renamed key must change in both places.
        ScreenKey key = new ScreenKey(EScreen.MainScreen.getScreenID());
        ScreenState state = new ScreenState();
        for (Entry<EScreenContainer, BaseScreen> entry : _screens.entrySet()) {
            // Each container's name maps to the ScreenKey of the screen shown in it.
            state.setData(entry.getKey().name(), entry.getValue().getScreenKey());
        }
        BaseScreen detailsScreen = _screens.get(EScreenContainer.DetailsScreen);
        if (detailsScreen != null) {
            // Only the details screen's group is saved; the other groups' entries in
            // _screenPerGroup are not saved.
            state.setData("LastScreenPerGroup", detailsScreen.getScreenGroup());
        }
        state.setData("screenBackStacks", _screenBackStacks);

        state.setData("OverlayScreenAlignType", mOverlayScreenAlignType);
        state.setData("OverlayScreenAlignControllResId", mOverlayScreenAlignControllResId);

        _mainActivity.getUIController().saveScreenState(key, state);
    }

    @SuppressWarnings("unchecked")
    private void restoreScreenManagerState() {
        ScreenKey key = new ScreenKey(EScreen.MainScreen.getScreenID());
        ScreenState state = _mainActivity.getUIController().restoreScreenState(key);
        if (state != null) {

            mOverlayScreenAlignType = (EAlignType)state.getData("OverlayScreenAlignType");
            // The cast unboxes an Integer; saveScreenManagerState always writes this key, so a
            // state it produced contains a value here.
            mOverlayScreenAlignControllResId = (Integer)state.getData("OverlayScreenAlignControllResId");

            // The saved details key, paired with its group, becomes that group's last screen. This
            // lets the group reopen it even though the details container itself is not recreated
            // here.
            EScreenGroup lastScreenGroup = (EScreenGroup) state.getData("LastScreenPerGroup");
            ScreenKey screenKey = (ScreenKey) state.getData(EScreenContainer.DetailsScreen.name());
            if (lastScreenGroup != null && screenKey != null)
                _screenPerGroup.put(lastScreenGroup, screenKey);

            if (state.getData("screenBackStacks") != null) {
                // The saved map replaces the current one as a whole, so any stacks built before
                // the restore are dropped.
                _screenBackStacks = (EnumMap<EScreenGroup, ScreenBackStack>) state
                        .getData("screenBackStacks");
            }

            // Containers are visited in EScreenContainer declaration order, and each saved key is
            // recreated through the synchronous createScreen.
            for (EScreenContainer container : EScreenContainer.values()) {
                // the details screen is not recreated here
                if (container.ordinal() != EScreenContainer.DetailsScreen.ordinal()) {
                    ScreenKey containerScreenKey = (ScreenKey) state.getData(container.name());
                    if (containerScreenKey != null) {
                        createScreen(container, containerScreenKey);
                    }
                }
            }
        } else {
            createScreen(EScreenContainer.NavigationScreen, EScreen.NavigationScreen);
        }
    }

    /**
     * Adds the view's left offset to that of each ancestor, recursing until the parent is not a
     * View. For example, a view at left 10 inside a parent at 20 inside a root at 0 gives 30.
     */
    private int getLeft(View v) {
        int left = v.getLeft();
        if (v.getParent() instanceof View) {
            View parent = (View) v.getParent();
            if (parent != null) {
                left += getLeft(parent);
            }
        }
        return left;
    }

    /**
     * Sums top offsets up the parent chain in the same way as getLeft.
     */
    private int getTop(View v) {
        int top = v.getTop();
        if (v.getParent() instanceof View) {
            View parent = (View) v.getParent();
            if (parent != null) {
                top += getTop(parent);
            }
        }
        return top;
    }

    /**
     * Returns a registered layout if there is one, otherwise looks it up by resource ID in the
     * main layout. A resource ID of -1 means the container has no view, so null is returned. The
     * lookup result is not stored.
     */
    public ViewGroup getContainerLayout(EScreenContainer containerId) {
        ViewGroup container = _containerLayouts.get(containerId);
        if (container == null) {
            if (containerId.getContainerResourceId() != -1) {
                container = (ViewGroup) _mainActivity.getMainLayout().findViewById(
                        containerId.getContainerResourceId());
            }
        }
        return container;
    }

    /**
     * Every shown screen gets to modify the menu, yet this method returns false regardless.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        for (Entry<EScreenContainer, BaseScreen> entry : _screens.entrySet()) {
            BaseScreen screen = entry.getValue();
            screen.internalOnPrepareOptionsMenu(menu);
        }
        return false;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Run the listener on each screen, even if previous one processed command
        for (Entry<EScreenContainer, BaseScreen> entry : _screens.entrySet()) {
            // EnumMap iterates in EScreenContainer declaration order, so screens see the item in
            // that order.
            BaseScreen screen = entry.getValue();
            screen.internalOnOptionsItemSelected(item);
        }
        // Item has been handled anyway
        return true;
    }

    /**
     * Shows the previous screen from the back stack of the container's screen group.
     */
    public BaseScreen removeScreen(EScreenContainer detailsScreen) {
        return removeScreen(detailsScreen, true);
    }

    /**
     * Pops the top key from the back stack of the group of the screen now in the container and
     * shows it asynchronously. Returns null when the container is empty, the group has no stack,
     * or pop yields null.
     */
    public BaseScreen removeScreen(EScreenContainer detailsScreen, boolean addPreviousScreenToStack) {
        if (getScreen(detailsScreen) != null) {

            // EnumMap.get returns null for a null key, so a screen without a group finds no stack.
            ScreenBackStack backStack = _screenBackStacks.get(getScreen(detailsScreen)
                    .getScreenGroup());

            if (backStack != null) {
                ScreenKey screenKey = backStack.pop();
                if (screenKey != null) {
                    return showScreen(detailsScreen, screenKey, addPreviousScreenToStack);
                }
            }
        } else {
            Log.e(LOG_TAG, "tried to remove screen from container " + detailsScreen.name()
                    + ", although there is no such there");
        }

        return null;
    }

    /**
     * Unlike removeScreen, this method creates an empty stack if the group has none. It returns
     * true only when the pop produced a key.
     */
    public boolean removeFromBackStack(EScreenGroup group) {
        ScreenBackStack backStack = getScreenBackStack(group);

        return backStack.pop() != null;
    }

    /**
     * Stacks are created on first use, so callers never receive null.
     */
    public ScreenBackStack getScreenBackStack(EScreenGroup group) {
        ScreenBackStack backStack = _screenBackStacks.get(group);
        if (backStack == null) {
            backStack = new ScreenBackStack();
            _screenBackStacks.put(group, backStack);
        }
        return backStack;
    }

    /**
     * Returns null for a group that has never had a screen recorded.
     */
    public ScreenKey getScreenPerGroup(EScreenGroup group) {
        return _screenPerGroup.get(group);
    }

    public void removeScreenFromBackStack(EScreenGroup sipScreen) {
        ScreenBackStack backStack = getScreenBackStack(sipScreen);
        // The popped key is discarded.
        backStack.pop();
    }

    /**
     * This flag is only stored and returned by these accessors.
     */
    public boolean getForceGoingBackToIdleScreen() {
        return forceGoingBackToIdleScreen;
    }

    public void setForceGoingBackToIdleScreen(boolean forceGoingBackToIdleScreen) {
        this.forceGoingBackToIdleScreen = forceGoingBackToIdleScreen;
    }

    /**
     * Key for _screensCache made of the container ordinal and the screen ID. Two keys are equal
     * when both values match, which equals and hashCode below enforce together.
     */
    public static class ScreenCacheKey {
        private int mScreenContainerId;
        private int mScreenId;

        public ScreenCacheKey(EScreenContainer containerId, EScreen screenId) {
            mScreenContainerId = containerId.ordinal();
            mScreenId = screenId.getScreenID();
        }

        @Override
        public boolean equals(Object o) {
            if (o == this)
                return true;
            if (!(o instanceof ScreenCacheKey))
                return false;
            ScreenCacheKey key = (ScreenCacheKey) o;
            if (key.mScreenContainerId != mScreenContainerId)
                return false;
            if (key.mScreenId != mScreenId)
                return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Integer.valueOf(x).hashCode() is x itself. For example, container ordinal 2 and
            // screen ID 5 hash to 31*2+5 = 67.
            return 31 * mScreenContainerId + Integer.valueOf(mScreenId).hashCode();
        }
    }
    
    /**
     * When an overlay is shown it receives the key event exclusively, and its result is returned
     * even if false, so the details screen is not consulted.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BaseScreen overlayScreen = getScreen(EScreenContainer.OverlayScreen);
        if (overlayScreen != null) {
            return overlayScreen.onKeyDown(keyCode, event);
        } else {
            BaseScreen detailsScreen = getScreen(EScreenContainer.DetailsScreen);
            if (detailsScreen != null) {
                return detailsScreen.onKeyDown(keyCode, event);
            }
        }
        return false;
    }

    public EActivityState getActivityState() {
        return mActivityState;
    }

    /**
     * Affects only the next switchScreenInstance call that has a previous screen.
     */
    public void disableGroupBackstacking() {
        mDisableGroupBackstacking = true;
    }

    /**
     * Separate from UiManager's activity state, which showScreen checks for interception.
     */
    public static enum EActivityState {
        Created,
        Started,
        Stopped,
        Destroyed;
    }
}
