/*
 * Keeps one shared manager that builds screen objects, attaches their layouts into container views
 * of the current activity, moves each screen through its lifecycle states and records a back stack
 * of screen descriptors. The activity forwards its own lifecycle callbacks to the onActivity
 * methods, which apply matching state changes to every screen in the cache, mostly by posting work
 * on the shared Handler. Calls to show and most hide variants also post their work on that
 * Handler, so onActivityCreate (or setHandler) must run first, and setContentView must run before
 * the container-enum variants. A bundle given to useBundle is read by the next create, show or
 * hide and then cleared. Once the app-shutdown observable notifies this manager, queued Handler
 * work is dropped and later show, hide, stop and destroy work is skipped.
 */
package com.lanvino.common.uiframework.screens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar.OnMenuItemClickListener;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.lanvino.common.controller.ClientConfig;
import com.lanvino.common.controller.Observables;
import com.lanvino.common.uiframework.presenters.AbstractPresenter;
import com.lanvino.common.uiframework.screens.AbstractScreen.EScreenState;
import com.lanvino.common.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Queue;
import java.util.Stack;

public class UiManager implements Observer {

    private static final String TAG = UiManager.class.getSimpleName();
    
    /**
     * Back-stack operations log under this separate tag so they can be filtered apart from the
     * other messages.
     */
    private static final String STACK_TAG = TAG + "_" + Stack.class.getSimpleName();
    
    /**
     * Tag for the debug messages about screen state transitions.
     */
    public static final String TRANSITION_TAG = "ScreenTransition";

    /**
     * Created lazily by get() and set back to null by destroy(), after which get() builds a fresh
     * manager.
     */
    private static UiManager mInstance;
    
    private static final Object mInitializerLock = new Object();
    
    /**
     * The last activity callback this manager received; it stays NONE until onActivityCreate is
     * called.
     */
    public enum EActivityState {CREATED, RESTARTED, STARTED, RESUMED, PAUSED, STOPPED, DESTROYED, NONE}
    
    private EActivityState mActivityState = EActivityState.NONE;
    
    /**
     * Every screen built by create() is added here, cached or not; non-cached screens leave it in
     * transitionOut or onActivityDestroy. The lifecycle, key, permission and result callbacks
     * iterate this list.
     */
    private List<AbstractScreen<? extends AbstractPresenter>> mScreensCache;
    
    /**
     * Holds descriptors, not screen objects; push refuses null and refuses a descriptor whose name
     * equals the current top.
     */
    private Stack<IScreenEnum> mBackStack;

    private LoaderManager mLoaderManager;
    
    private FragmentManager mFragmentManager;
    
    private android.app.FragmentManager mNewFragmentManager;
    
    private Handler mHandler;
    
    private Context mContext;
    
    private ICoordinator mCoordinator;
    
    private ViewGroup mContentView;
    
    /**
     * One-shot arguments set by useBundle. create passes them to onCreate, transitionIn to
     * onStart, and show reads ADD_TO_STACK and ORIGIN from them; the show runnable and
     * synchronousHide reset this to null when they finish.
     */
    private Bundle mBundle;
    
    /**
     * -1 means no default menu; setDefaultMenu refuses -1, so only removeDefaultMenu can restore
     * it.
     */
    private int mDefaultMenuId = -1;
    
    /**
     * Bundle key for show; when it is missing, or no bundle is set, the shown screen is pushed
     * onto the back stack.
     */
    public static final String ADD_TO_STACK = "ADD_TO_STACK";
    
    /**
     * Bundle key read only to build log messages about where a show request came from.
     */
    public static final String ORIGIN = "ORIGIN";
    
    private OnMenuItemClickListener mDefaultMenuItemClickListener;
    
    private OnMenuItemClickListener mScreenMenuItemClickListener;
    
    private MenuItemClickHandler mScreenManagerMenuItemClickHandler;
    
    /**
     * Set to true only by update() and reset nowhere in this class; while true, show and
     * synchronousHide return early and onActivityStop and onActivityDestroy skip all screen work.
     */
    private boolean mAppStopped;
    
    /**
     * FIFO of intents waiting for onActivityResume to pass them to the coordinator's intent
     * handler.
     */
    private Queue<Intent> mPendingIntents;
    
    /**
     * Registers for the app-shutdown notification unless the Observables hub is already destroyed,
     * in which case update() is never called for this instance.
     */
    private UiManager() {
        Log.d(TAG, "Constructing " + TAG);
        mScreensCache = new ArrayList<>();
        mBackStack = new Stack<>();
        mPendingIntents = new LinkedList<>();
        if (!Observables.isDestroyed()) {
            Observables.get().appShutdown.addObserver(this);
        }
        Log.d(TAG, "Constructed " + TAG);
    }
    
    /**
     * Unregisters from the shutdown observable and nulls every held reference, so the static
     * instance no longer keeps the activity context, views or listeners reachable. It also empties
     * the cache, back stack and intent queue before dropping them. Calling it with no instance
     * only resets the static field.
     */
    public static void destroy() {
        Log.d(TAG, "Destroying " + TAG);
        if (mInstance != null) {
            Observables.get().appShutdown.deleteObserver(mInstance);
            mInstance.mContext = null;
            mInstance.mContentView = null;
            mInstance.mHandler = null;
            mInstance.mLoaderManager = null;
            mInstance.mFragmentManager = null;
            mInstance.mNewFragmentManager = null;
            mInstance.mDefaultMenuItemClickListener = null;
            mInstance.mScreenMenuItemClickListener = null;
            mInstance.mScreenManagerMenuItemClickHandler = null;
            mInstance.mBundle = null;
            mInstance.mCoordinator  = null;
            if (mInstance.mScreensCache != null) {
                mInstance.mScreensCache.clear();
                mInstance.mScreensCache = null;
            }
            if (mInstance.mBackStack != null) {
                mInstance.mBackStack.clear();
                mInstance.mBackStack = null;
            }
            if (mInstance.mPendingIntents != null) {
                mInstance.mPendingIntents.clear();
                mInstance.mPendingIntents = null;
            }
        }
        mInstance = null;
    }
    
    /**
     * Double-checked creation: the unsynchronized check avoids locking on every call, and the
     * second check inside the lock keeps two threads from each building an instance.
     */
    public static UiManager get() {
        if (mInstance == null) {
            synchronized(mInitializerLock) {
                if (mInstance == null) {
                    mInstance = new UiManager();
                }
            }
        }
        return mInstance;
    }
    
    /**
     * True before the first get() and again after destroy().
     */
    public static boolean isDestroyed() {
        return mInstance == null;
    }
    
    public EActivityState getActivityState() {
        return mActivityState;
    }
    
    public void setContext(Context context) {
        mContext = context;
    }
    
    public Context getContext() {
        return mContext;
    }
    
    public void setHandler(Handler handler) {
        mHandler = handler;
    }
    
    public Handler getHandler() {
        return mHandler;
    }
    
    public void setLoaderManager(LoaderManager loaderManager) {
        mLoaderManager = loaderManager;
    }
    
    public LoaderManager getLoaderManager() {
        return mLoaderManager;
    }
    
    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }
    
    public void setNewFragmentManager(android.app.FragmentManager fragmentManager) {
        mNewFragmentManager = fragmentManager;
    }
    
    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }
    
    public android.app.FragmentManager getNewFragmentManager() {
        return mNewFragmentManager;
    }
    
    public void setContentView(ViewGroup contentView) {
        mContentView = contentView;
    }
    
    public void setCoordinator(ICoordinator coordinator) {
        mCoordinator = coordinator;
    }
    
    /**
     * Null or -1 arguments throw, so isDefaultMenuInUse can rely on both values being set
     * together; clearing goes through removeDefaultMenu.
     */
    public void setDefaultMenu(int menuId, OnMenuItemClickListener defaultMenuItemClickListener) {
        if (menuId == -1 || defaultMenuItemClickListener == null) {
            throw new RuntimeException("Don't send default values through this method. " +
                    "Use removeDefaultMenu() if you want to remove the default menu, " +
                    "and send valid values if you are actually assigning a default menu.");
        } else {
            mDefaultMenuId = menuId;
            mDefaultMenuItemClickListener = defaultMenuItemClickListener;
        }
    }
    
    public void removeDefaultMenu() {
        mDefaultMenuId = -1;
        mDefaultMenuItemClickListener = null;
    }
    
    public void setScreenMenuItemClickListener(OnMenuItemClickListener screenMenuItemClickListener) {
        mScreenMenuItemClickListener = screenMenuItemClickListener;
    }
    
    public boolean isDefaultMenuInUse() {
        return mDefaultMenuId != -1 && mDefaultMenuItemClickListener != null;
    }
    
    public int getDefaultMenuId() {
        return mDefaultMenuId;
    }
    
    /**
     * Lazily builds one handler and returns the same object on later calls; it reads the listener
     * fields at click time, so listeners changed later still take effect.
     */
    public OnMenuItemClickListener getScreenManagerMenuItemClickHandler() {
        if (mScreenManagerMenuItemClickHandler == null) {
            mScreenManagerMenuItemClickHandler = new MenuItemClickHandler();
        }
        return mScreenManagerMenuItemClickHandler;
    }
    
    /**
     * Gives the default menu listener the first chance at each click. Because of the
     * short-circuit, when the default listener returns true the screen listener is not called at
     * all. When it returns false, or no default menu is set, the click goes to the screen
     * listener, and false is returned if neither handles it.
     */
    private class MenuItemClickHandler implements OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            return handleWithDefaultMenu(item) || handleWithScreenMenu(item);
        }
        
        private boolean handleWithDefaultMenu(MenuItem item) {
            return isDefaultMenuInUse() && mDefaultMenuItemClickListener.onMenuItemClick(item);
        }

        private boolean handleWithScreenMenu(MenuItem item) {
            return mScreenMenuItemClickListener != null && mScreenMenuItemClickListener.onMenuItemClick(item);
        }
    }
    
    /**
     * Searches the cache only for descriptors marked cached, matching on the exact runtime class
     * rather than the name, and returns the first match. For a non-cached descriptor it returns
     * null, so create builds a new instance every time.
     */
    public AbstractScreen<? extends AbstractPresenter> getCachedScreen(IScreenEnum screenEnum) {
        Class clazz = screenEnum.getScreenClass();
        if (screenEnum.isCached()) {
            for (int i = 0; i < mScreensCache.size(); i++) {
                if (mScreensCache.get(i).getClass().equals(clazz)) {
                    return mScreensCache.get(i);
                }
            }
        }
        return null;
    }
    
    /**
     * Looks the container up by layout id inside the content view, so mContentView must already be
     * set. findViewById gives null when no child has that id.
     */
    public ViewGroup getContainerView(IScreenContainerEnum screenContainerEnum) {
        return (ViewGroup)mContentView.findViewById(screenContainerEnum.getLayoutId());
    }
    
    /**
     * Reuses a cached instance if there is one. Otherwise it builds the class through its public
     * no-argument constructor, copies the descriptor's settings onto it, runs onCreate with the
     * pending bundle and records it as CREATED in the cache. The bundle is not cleared here, so
     * the following show still sees it. Any failure, including one thrown by onCreate, is logged
     * and rethrown as a RuntimeException.
     */
    public AbstractScreen<? extends AbstractPresenter> create(IScreenEnum screenEnum) {
        Class clazz = screenEnum.getScreenClass();
        AbstractScreen<? extends AbstractPresenter> screen = getCachedScreen(screenEnum);
        if (screen == null) {
            try {
                screen = (AbstractScreen<? extends AbstractPresenter>) clazz.newInstance();
                screen.setCached(screenEnum.isCached());
                screen.setParent(screenEnum.getParent());
                screen.setName(screenEnum.name());
                screen.setDescriptor(screenEnum);
                
                screen.setCoordinator(mCoordinator);
                screen.setIsShown(false);
                screen.onCreate(mBundle);
                screen.setState(AbstractScreen.EScreenState.CREATED);
                mScreensCache.add(screen);
            } catch (Exception e) {
                String message = "FATAL: Could not create new screen " + clazz.getSimpleName();
                Log.e(TAG, message, e);
                throw new RuntimeException(message);
            }
        }
        return screen;
    }
    
    /**
     * Fails fast here because getContainerView would otherwise dereference a null content view.
     */
    public AbstractScreen<? extends AbstractPresenter> show(IScreenEnum screenEnum, IScreenContainerEnum screenContainerEnum) {
        
        if (mContentView == null) {
            throw new RuntimeException("Content view was not set with #setContentView() method on activity creation");
        }
        
        return show(screenEnum, getContainerView(screenContainerEnum));
    }

    /**
     * create runs at once on the calling thread, so onCreate has finished before the attach work
     * below is even posted.
     */
    public AbstractScreen<? extends AbstractPresenter> show(IScreenEnum screenEnum, ViewGroup container) {
        return show(create(screenEnum), container);
    }
    
    /**
     * Returns the screen at once, before its layout is attached; the actual swap runs later on
     * mHandler. The container's tag records the name of the screen it shows, and that name is how
     * the previous occupant is found and taken out. The screen is pushed onto the back stack
     * unless it is the coordinator or the bundle sets ADD_TO_STACK to false.
     */
    public AbstractScreen<? extends AbstractPresenter> show(final AbstractScreen<? extends AbstractPresenter> screen, final ViewGroup container) {
        mHandler.post(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                try {
                    // Work posted before the shutdown notification can still reach this point, so
                    // it is abandoned here.
                    if (mAppStopped) {
                        return;
                    }
                    if (ClientConfig.get().isDebugMode()) {
                        String origin = mBundle == null ? "not provided" : mBundle.getString(ORIGIN, "not provided");
                        Log.d(TAG, "Showing screen " + screen.getName() + " into container " + container + ". Origin is " + origin);
                    }
                    AbstractScreen<? extends AbstractPresenter> oldScreen = null;
                    // A null tag turns into the text "null", so an empty container only matches a
                    // screen actually named "null".
                    String tag = container.getTag() + "";
                    oldScreen = findScreenByName(tag);
                    if (oldScreen != null) {
                        // A reused screen, already past CREATED, gets a full hide of the old
                        // screen, which also pops the back stack above the old descriptor. A newly
                        // created screen only moves the old screen out of its running states and
                        // leaves the stack alone.
                        if (screen.getState() != EScreenState.CREATED) {
                            // synchronousHide nulls mBundle in its finally block; the bundle is
                            // saved and restored so transitionIn and the ADD_TO_STACK check below
                            // still see the caller's arguments.
                            Bundle bundle = mBundle;
                            synchronousHide(oldScreen, container);
                            mBundle = bundle;
                        } else {
                            // When the container already shows a screen under the same name, that
                            // screen is not moved out.
                            if (!screen.getName().equals(tag)) {
                               transitionOut(oldScreen);
                            }
                        }
                    }
                    // Clears everything in the container, including views that belong to no
                    // screen, so exactly one screen layout remains after addView.
                    container.removeAllViews();
                    container.setTag(screen.getName());
                    // A view can have only one parent, and addView throws if the layout is still
                    // attached elsewhere, for example to another container it was shown in before.
                    if (screen.getLayout().getParent() != null) {
                        ((ViewGroup)screen.getLayout().getParent()).removeView(screen.getLayout());
                    }
                    ViewGroup.LayoutParams layoutParams = 
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    container.addView(screen.getLayout(), layoutParams);
                    transitionIn(screen);
                    // The coordinator is never pushed, which is why synchronousHide never pops for
                    // it either.
                    boolean isCoordinator = screen == mCoordinator;
                    // Example: with no bundle, or a bundle without the key, the descriptor is
                    // pushed; with ADD_TO_STACK set to false, it is not.
                    boolean addToStack = !isCoordinator && (mBundle == null || mBundle.getBoolean(ADD_TO_STACK, true));
                    if (addToStack) {
                        push(screen.getDescriptor());
                    }
                } catch (Exception e) {
                    String origin = mBundle == null ? "not provided" : mBundle.getString(ORIGIN, "not provided");
                    String message = "FATAL: Could not show screen " + screen.getClass().getSimpleName() + " into container " + container + ". Origin is " + origin;
                    Log.e(TAG, message, e);
                    throw new RuntimeException(message);
                } finally {
                    // Runs on success, failure and the early shutdown return alike, so a bundle
                    // applies to only one show.
                    mBundle = null;
                }
            }
        });
        return screen;
    }
    
    /**
     * The tag says which screen the container holds. If that screen is found in the cache, the
     * hide is posted through the screen overload. If not, the container is emptied and untagged
     * right away on the calling thread.
     */
    public void hide(ViewGroup container) {
        AbstractScreen<? extends AbstractPresenter> oldScreen = findScreenByName(container.getTag() + "");
        if (oldScreen != null) {
            hide(oldScreen, container);
        } else {
            if (ClientConfig.get().isDebugMode()) {
                Log.d(TAG, "Hiding everything from container " + container);
            }
            container.removeAllViews();
            container.setTag(null);
        }
    }
    
    /**
     * Only cached descriptors can be resolved here; for a non-cached one getCachedScreen returns
     * null and nothing happens.
     */
    public void hide(IScreenEnum screenEnum, IScreenContainerEnum screenContainerEnum) {
        AbstractScreen<? extends AbstractPresenter> screen = getCachedScreen(screenEnum);
        if (screen != null) {
            hide(screen, screenContainerEnum);
        }
    }

    
    /**
     * Does nothing when the container id is not found in the content view.
     */
    public void hide(AbstractScreen<? extends AbstractPresenter> screen, IScreenContainerEnum screenContainerEnum) {
        
        if (mContentView == null) {
            throw new RuntimeException("Content view was not set with #setContentView() method on activity creation");
        }
        
        ViewGroup container = getContainerView(screenContainerEnum);
        
        if (container != null) {
            hide(screen, container);
        }
    }
    
    /**
     * Posted so that it runs in order with show requests already queued on the same Handler.
     */
    public void hide(final AbstractScreen<? extends AbstractPresenter> screen, final ViewGroup container) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronousHide(screen, container);
            }
        });
    }
    
    /**
     * Runs on the caller's thread. It does nothing after shutdown or when the screen's layout is
     * not a direct child of this container, which also covers a layout that is already detached.
     * The order is: move the screen out of its running states, detach its layout, empty and untag
     * the container, then pop the back stack down past its descriptor. The finally block clears
     * mBundle even on the early return.
     */
    public void synchronousHide(AbstractScreen<? extends AbstractPresenter> screen, ViewGroup container) {
        try {
            // A layout with no parent counts as the wrong parent too, so hiding an already hidden
            // screen is a no-op.
            boolean wrongParent = screen.getLayout().getParent() != container;
            if (mAppStopped || wrongParent) {
                return;
            }
            if (ClientConfig.get().isDebugMode()) {
                Log.d(TAG, "Hiding screen " + screen.getName() + " from container " + container);
            }
            
            transitionOut(screen);
            
            if (screen.getLayout().getParent() != null) {
                ((ViewGroup)screen.getLayout().getParent()).removeView(screen.getLayout());
            }
            container.removeAllViews();
            container.setTag(null);
            
            // The coordinator is never on the stack because show never pushes it.
            if (screen != mCoordinator) {
                popAbove(screen.getDescriptor());
            }
        } catch (Exception e) {
            String message = "FATAL: Could not hide screen " + screen.getClass().getSimpleName() + " from container " + container;
            Log.e(TAG, message, e);
            throw new RuntimeException(message);
        } finally {
            mBundle = null;
        }
    }
    
    /**
     * Moves the screen to STARTED and then to RESUMED, taking each step only when
     * EScreenState.canTransition allows it from the state reached so far. A screen coming back
     * from STOPPED is therefore restarted through the same path as a new one. onStart receives the
     * pending bundle. The screen is marked shown whether or not any step ran.
     */
    private void transitionIn(AbstractScreen<? extends AbstractPresenter> screen) {
        if (EScreenState.canTransition(screen.getState(), AbstractScreen.EScreenState.STARTED)) {
            smartStateOkLog(screen.getName(), screen.getState(), AbstractScreen.EScreenState.STARTED, false);
            screen.onStart(mBundle);
            screen.setState(AbstractScreen.EScreenState.STARTED);
        }
        if (EScreenState.canTransition(screen.getState(), AbstractScreen.EScreenState.RESUMED)) {
            smartStateOkLog(screen.getName(), screen.getState(), AbstractScreen.EScreenState.RESUMED, false);
            screen.onResume();
            screen.setState(AbstractScreen.EScreenState.RESUMED);
        }
        screen.setIsShown(true);
    }
    
    /**
     * Moves the screen to PAUSED and then STOPPED where allowed, and marks it not shown. Cached
     * screens stop there and stay in the cache for reuse by create. Non-cached screens are also
     * destroyed and dropped from the cache, so the next create of their descriptor builds a new
     * instance.
     */
    private void transitionOut(AbstractScreen<? extends AbstractPresenter> screen) {
        if (EScreenState.canTransition(screen.getState(), AbstractScreen.EScreenState.PAUSED)) {
            smartStateOkLog(screen.getName(), screen.getState(), AbstractScreen.EScreenState.PAUSED, false);
            screen.onPause(false);
            screen.setState(AbstractScreen.EScreenState.PAUSED);
        }
        if (EScreenState.canTransition(screen.getState(), AbstractScreen.EScreenState.STOPPED)) {
            smartStateOkLog(screen.getName(), screen.getState(), AbstractScreen.EScreenState.STOPPED, false);
            screen.onStop(false);
            screen.setState(AbstractScreen.EScreenState.STOPPED);
        }
        screen.setIsShown(false);
        if (!screen.isCached()) {
            if (EScreenState.canTransition(screen.getState(), AbstractScreen.EScreenState.DESTROYED)) {
                smartStateOkLog(screen.getName(), screen.getState(), AbstractScreen.EScreenState.DESTROYED, false);
                screen.onDestroy(false);
                screen.setState(AbstractScreen.EScreenState.DESTROYED);
            }
            // Removal happens even when the DESTROYED step was not allowed.
            mScreensCache.remove(screen);
        }
    }
    
    /**
     * Logs only in debug mode, so release builds pay nothing beyond the check.
     */
    private void logStackOperation(IScreenEnum screenEnum, String operation) {
        if (ClientConfig.get().isDebugMode()) {
            String identifier = operation + ": " + screenEnum;
            Log.d(STACK_TAG, identifier);
        }
    }
    
    /**
     * Returns null on an empty stack instead of letting Stack throw EmptyStackException.
     */
    public IScreenEnum pop() {
        IScreenEnum screenEnum = null;
        if (!mBackStack.isEmpty()) {
            screenEnum = mBackStack.pop();
        }
        logStackOperation(screenEnum, "pop");
        return screenEnum;
    }
    
    /**
     * Returns the topmost entry belonging to the given screen set and removes every occurrence of
     * that descriptor, leaving other entries above it in place. Stack iterates from bottom to top,
     * so the list is reversed to put the topmost match first. Example: bottom-to-top [A1, B1, A2,
     * B2] with set A gives [A2, A1], returns A2 and leaves [A1, B1, B2]. A null set falls back to
     * a plain pop.
     */
    public IScreenEnum pop(IScreenSetEnum screenSetEnum) {
        IScreenEnum screenEnum = null;
        if (mBackStack.isEmpty()) {
            Log.w(STACK_TAG, "Trying to peek on an empty stack");
        } else {
            if (screenSetEnum == null) {
                screenEnum = pop();
            } else {
                List<IScreenEnum> result = new ArrayList<>();
                for (IScreenEnum se : mBackStack) {
                    if (se.getScreenSet().getName().equals(screenSetEnum.getName())) {
                        result.add(se);
                    }
                }
                Collections.reverse(result);
                screenEnum = result.isEmpty() ? null : result.get(0);
                // With no match, screenEnum is null, and since push never stores null, lastIndexOf
                // gives -1 and the loop does not run.
                int index = mBackStack.lastIndexOf(screenEnum);
                while (index > -1 && index < mBackStack.size()) {
                    mBackStack.remove(index);
                    index = mBackStack.lastIndexOf(screenEnum);
                }
                logStackOperation(screenEnum, "pop#" + screenSetEnum.getName());
            }
        }
        return screenEnum;
    }
    
    /**
     * Removes the given descriptor and everything above it. Example: bottom-to-top [A, B, C] with
     * B pops C, then B, leaving [A]. Presence is checked with search, which compares by equals,
     * while the loop compares names. When the descriptor is absent, the stack is left unchanged.
     */
    public void popAbove(IScreenEnum screenEnum) {
        logStackOperation(screenEnum, "popAbove");
        int index = mBackStack.search(screenEnum);
        if (index > -1) {
            boolean screenOnTop = true;
            while (!mBackStack.isEmpty() && screenOnTop) {
                if (mBackStack.peek().name().equals(screenEnum.name())) {
                    screenOnTop = false;
                } else {
                    mBackStack.pop();
                }
            }
            // The loop stops with the matching entry on top, and this pops that entry too.
            mBackStack.pop();
        } else {
            Log.i(TAG, "Screen " + screenEnum.name() + " is not on back stack.");
        }
    }
    
    /**
     * Skips null and skips a descriptor named like the current top, so showing the same screen
     * twice in a row adds one entry. Non-adjacent repeats are still allowed; cleanStack removes
     * those.
     */
    public void push(IScreenEnum screenEnum) {
        logStackOperation(screenEnum, "push");
        String peek = (mBackStack.isEmpty() || mBackStack.peek() == null) ? "null" : mBackStack.peek().name();
        if (screenEnum != null && !screenEnum.name().equals(peek)) {
            mBackStack.push(screenEnum);
        }
    }
    
    /**
     * Returns null on an empty stack rather than throwing.
     */
    public IScreenEnum peek() {
        IScreenEnum screenEnum = null;
        if (!mBackStack.isEmpty()) {
            screenEnum = mBackStack.peek();
        }
        logStackOperation(screenEnum, "peek");
        return screenEnum;
    }
    
    /**
     * Same search as pop(IScreenSetEnum) but leaves the stack untouched; it returns null when no
     * entry belongs to the set.
     */
    public IScreenEnum peek(IScreenSetEnum screenSetEnum) {
        IScreenEnum screenEnum = null;
        if (mBackStack.isEmpty()) {
            Log.w(STACK_TAG, "Trying to peek on an empty stack");
        } else {
            if (screenSetEnum == null) {
                screenEnum = peek();
            } else {
                List<IScreenEnum> result = new ArrayList<>();
                for (IScreenEnum se : mBackStack) {
                    if (se.getScreenSet().getName().equals(screenSetEnum.getName())) {
                        result.add(se);
                    }
                }
                Collections.reverse(result);
                screenEnum = result.isEmpty()? null : result.get(0);
                logStackOperation(screenEnum, "peek#" + screenSetEnum.getName());
            }
        }
        return screenEnum;
    }
    
    /**
     * Only logs a warning on an already empty stack.
     */
    public void clearStack() {
        if (mBackStack.isEmpty()) {
            Log.w(STACK_TAG, "Trying to clear an empty stack");
        } else {
            logStackOperation(null, "clearStack");
            mBackStack.clear();
        }
    }
    
    /**
     * Removes repeated descriptors and keeps only the topmost occurrence of each, with relative
     * order intact. Example: bottom-to-top [A, B, A, C] pops C, A, B, A and keeps C, A, B. Popping
     * those back gives [B, A, C], so the lower A is gone. A single-entry stack cannot hold
     * duplicates, so it is skipped like an empty one.
     */
    public void cleanStack() {
        if (mBackStack.isEmpty() || mBackStack.size() == 1) {
            Log.w(STACK_TAG, "Trying to clean an empty stack");
        } else {
            logStackOperation(null, "cleanStack");
            int oldSize = mBackStack.size();
            Stack<IScreenEnum> newStack = new Stack<>();
            while (!mBackStack.isEmpty()) {
                IScreenEnum screenEnum = mBackStack.pop();
                if (!newStack.contains(screenEnum)) {
                    newStack.push(screenEnum);
                }
            }
            Log.d(TAG, "Old stack size: " + oldSize + ", new stack size: " + newStack.size());
            while (!newStack.isEmpty()) {
                mBackStack.push(newStack.pop());
            }
        }
    }
    
    /**
     * Counts the descriptor plus all of its ancestors by recursing on getParent: null gives 0, a
     * descriptor without a parent gives 1, and its child gives 2.
     */
    public int getHierarchyLevel(IScreenEnum screenEnum) {
        int level = 0;
        if (screenEnum != null) {
            level = getHierarchyLevel(screenEnum.getParent()) + 1;
        }
        return level;
    }
    
    /**
     * Returns this for chaining, as in useBundle(b).show(...); the bundle lasts until the next
     * show or hide clears it.
     */
    public UiManager useBundle(Bundle bundle) {
        mBundle = bundle;
        return this;
    }
    
    /**
     * Null once a show or hide has consumed the bundle.
     */
    public Bundle getCurrentBundle() {
        return mBundle;
    }
    
    public void queuePendingIntent(Intent intent) {
        mPendingIntents.add(intent);
    }
    
    /**
     * Returns null instead of throwing when the queue is empty.
     */
    public Intent dequeuePendingIntent() {
        return mPendingIntents.isEmpty() ? null : mPendingIntents.remove();
    }
    
    /**
     * Offers the key to each shown non-coordinator screen in cache order and stops at the first
     * one that returns true; false means no screen took it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed = false;
        for (AbstractScreen<? extends AbstractPresenter> screen: mScreensCache) {
            if (screen != mCoordinator && screen.isShown()) {
                if (screen.onKeyDown(keyCode, event)) {
                    processed = true;
                    break;
                } 
            }
        }
        return processed;
    }
    
    /**
     * Linear scan returning the first cached screen with this name; names come from the
     * descriptor's name() in create.
     */
    private AbstractScreen<? extends AbstractPresenter> findScreenByName(String name) {
        AbstractScreen<? extends AbstractPresenter> foundScreen = null;
        for (AbstractScreen<? extends AbstractPresenter> screen: mScreensCache) {
            if (name.equals(screen.getName())) {
                foundScreen = screen;
                break;
            }
        }
        return foundScreen;
    }
    
    /**
     * The activity flag changes only the log text, separating changes driven by activity callbacks
     * from those made by show and hide.
     */
    private void smartStateOkLog(String screenName, EScreenState current, EScreenState target, boolean activity) {
        if (ClientConfig.get().isDebugMode()) {
            String base = String.format("Transitioning screen %s from %s to %s", screenName, current.name(), target.name());
            Log.d(TRANSITION_TAG, base + ", " + (activity ? "" : "not ") + "by activity");
        }
    }
    
    private void smartStateFailLog(String screenName, EScreenState current, EScreenState target) {
        if (ClientConfig.get().isDebugMode()) {
            String base = String.format("Won't transition screen %s from %s to %s", screenName, current.name(), target.name());
            Log.d(TRANSITION_TAG, base);
        }
    }
    
    /**
     * The context must be an AppCompatActivity, or the casts throw ClassCastException. Screens
     * that survived an earlier activity are rebound to the new context and coordinator and marked
     * not shown. This runs directly rather than posted, so it has finished before this method
     * returns.
     */
    public void onActivityCreate(final Context context, Handler handler) {
        mActivityState = EActivityState.CREATED;
        setContext(context);
        setHandler(handler);
        setLoaderManager(((AppCompatActivity)context).getSupportLoaderManager());
        setFragmentManager(((AppCompatActivity)context).getSupportFragmentManager());
        setNewFragmentManager(((AppCompatActivity)context).getFragmentManager());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mScreensCache.size(); i++) {
                    AbstractScreen screen = mScreensCache.get(i);
                    screen.setContext(context);
                    screen.setCoordinator(mCoordinator);
                    screen.setIsShown(false);
                }
            }
        };
        runnable.run();
    }
    
    /**
     * Posted, so it runs after show or hide requests already queued. Each screen that may move to
     * STARTED gets onStart with no bundle; the others are only logged.
     */
    public void onActivityStart(final Context context) {
        mActivityState = EActivityState.STARTED;
        setContext(context);
        setLoaderManager(((AppCompatActivity)context).getSupportLoaderManager());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mScreensCache.size(); i++) {
                    AbstractScreen screen = mScreensCache.get(i);
                    screen.setContext(context);
                    screen.setCoordinator(mCoordinator);
                    if (EScreenState.canTransition(screen.getState(), AbstractScreen.EScreenState.STARTED)) {
                        smartStateOkLog(screen.getName(), screen.getState(), AbstractScreen.EScreenState.STARTED, true);
                        screen.onStart(null);
                        screen.setState(AbstractScreen.EScreenState.STARTED);
                    } else {
                        smartStateFailLog(screen.getName(), screen.getState(), AbstractScreen.EScreenState.STARTED);
                    }
                }
            }
        };
        mHandler.post(runnable);
    }
    
    /**
     * Same pattern as onActivityStart, moving screens that allow it to RESTARTED.
     */
    public void onActivityRestart(final Context context) {
        mActivityState = EActivityState.RESTARTED;
        setContext(context);
        setLoaderManager(((AppCompatActivity)context).getSupportLoaderManager());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mScreensCache.size(); i++) {
                    AbstractScreen screen = mScreensCache.get(i);
                    screen.setContext(context);
                    screen.setCoordinator(mCoordinator);
                    if (EScreenState.canTransition(screen.getState(), AbstractScreen.EScreenState.RESTARTED)) {
                        smartStateOkLog(screen.getName(), screen.getState(), AbstractScreen.EScreenState.RESTARTED, true);
                        screen.onRestart();
                        screen.setState(AbstractScreen.EScreenState.RESTARTED);
                    } else {
                        smartStateFailLog(screen.getName(), screen.getState(), AbstractScreen.EScreenState.RESTARTED);
                    }
                }
            }
        };
        mHandler.post(runnable);
    }
    
    /**
     * Screens that may move to RESUMED are resumed and marked shown.
     */
    public void onActivityResume(final Context context) {
        mActivityState = EActivityState.RESUMED;
        setContext(context);
        setLoaderManager(((AppCompatActivity)context).getSupportLoaderManager());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mScreensCache.size(); i++) {
                    AbstractScreen screen = mScreensCache.get(i);
                    screen.setContext(context);
                    screen.setCoordinator(mCoordinator);
                    if (EScreenState.canTransition(screen.getState(), AbstractScreen.EScreenState.RESUMED)) {
                        smartStateOkLog(screen.getName(), screen.getState(), AbstractScreen.EScreenState.RESUMED, true);
                        screen.onResume();
                        screen.setState(AbstractScreen.EScreenState.RESUMED);
                        screen.setIsShown(true);
                    } else {
                        smartStateFailLog(screen.getName(), screen.getState(), AbstractScreen.EScreenState.RESUMED);
                    }
                }
            }
        };
        mHandler.post(runnable);

        // Handle pending intents
        Runnable intentDispatcher =  new Runnable() {
            @Override
            public void run() {
                if (mCoordinator != null && mCoordinator.getIntentHandler() != null) {
                    Intent intent = dequeuePendingIntent();
                    while (intent != null) {
                        boolean handled = mCoordinator.getIntentHandler().handle(intent);
                        Log.i(TAG, "Pending intent is " + (handled ? "" : "not ")+ "handled");
                        intent = dequeuePendingIntent();
                    }
                }
            }
        };
        // Posted after the resume runnable on the same Handler, so queued intents are handled only
        // once the screens have resumed. If there is no coordinator or intent handler, the intents
        // stay queued for a later resume.
        mHandler.post(intentDispatcher);
    }
    
    /**
     * Posted like the other transitions; systemRequest is passed on to each screen's onPause.
     */
    public void onActivityPause(final Context context, final boolean systemRequest) {
        mActivityState = EActivityState.PAUSED;
        setContext(context);
        setLoaderManager(((AppCompatActivity)context).getSupportLoaderManager());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mScreensCache.size(); i++) {
                    AbstractScreen screen = mScreensCache.get(i);
                    screen.setContext(context);
                    screen.setCoordinator(mCoordinator);
                    if (EScreenState.canTransition(screen.getState(), AbstractScreen.EScreenState.PAUSED)) {
                        smartStateOkLog(screen.getName(), screen.getState(), AbstractScreen.EScreenState.PAUSED, true);
                        screen.onPause(systemRequest);
                        screen.setState(AbstractScreen.EScreenState.PAUSED);
                        screen.setIsShown(true);
                    } else {
                        smartStateFailLog(screen.getName(), screen.getState(), AbstractScreen.EScreenState.PAUSED);
                    }
                }
            }
        };
        mHandler.post(runnable);
    }
    
    /**
     * Unlike start, resume and pause, this runs at once on the calling thread and is skipped
     * entirely after the shutdown notification.
     */
    public void onActivityStop(Context context, boolean systemRequest) {
        mActivityState = EActivityState.STOPPED;
        setContext(context);
        setLoaderManager(((AppCompatActivity)context).getSupportLoaderManager());
        if (!mAppStopped) {
            for (int i = 0; i < mScreensCache.size(); i++) {
                AbstractScreen<? extends AbstractPresenter> screen = mScreensCache.get(i);
                screen.setContext(context);
                screen.setCoordinator(mCoordinator);
                if (EScreenState.canTransition(screen.getState(), AbstractScreen.EScreenState.STOPPED)) {
                    smartStateOkLog(screen.getName(), screen.getState(), AbstractScreen.EScreenState.STOPPED, true);
                    screen.onStop(systemRequest);
                    screen.setState(AbstractScreen.EScreenState.STOPPED);
                    screen.setIsShown(false);
                } else {
                    smartStateFailLog(screen.getName(), screen.getState(), AbstractScreen.EScreenState.STOPPED);
                }
            }
        }
    }
    
    /**
     * Destroys and drops every non-cached screen except the coordinator; cached screens and the
     * coordinator stay in the cache for the next activity's onActivityCreate. Screens are
     * collected first and removed after the loop, because removing while indexing would skip
     * elements. Non-cached screens are removed even when the DESTROYED transition is not allowed.
     */
    public void onActivityDestroy(Context context, boolean systemRequest) {
        mActivityState = EActivityState.DESTROYED;
        setContext(context);
        setLoaderManager(((AppCompatActivity)context).getSupportLoaderManager());
        if (!mAppStopped) {
            List<AbstractScreen<? extends AbstractPresenter>> removeList = new ArrayList<>();
            for (int i = 0; i < mScreensCache.size(); i++) {
                AbstractScreen<? extends AbstractPresenter> screen = mScreensCache.get(i);
                screen.setContext(context);
                screen.setCoordinator(mCoordinator);
                if (screen != mCoordinator && !screen.isCached()) {
                    removeList.add(screen);
                    if (EScreenState.canTransition(screen.getState(), AbstractScreen.EScreenState.DESTROYED)) {
                        smartStateOkLog(screen.getName(), screen.getState(), AbstractScreen.EScreenState.DESTROYED, true);
                        screen.onDestroy(systemRequest);
                        screen.setIsShown(false);
                        screen.setState(AbstractScreen.EScreenState.DESTROYED);
                    } else {
                        smartStateFailLog(screen.getName(), screen.getState(), AbstractScreen.EScreenState.DESTROYED);
                    }
                }
            }
            mScreensCache.removeAll(removeList);
            removeList.clear();
            // Drops every runnable still queued on this Handler, such as pending show, hide or
            // lifecycle work.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
    
    /**
     * Passed to every cached screen, shown or not; each screen must check requestCode itself.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < mScreensCache.size(); i++) {
            mScreensCache.get(i).onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }
    
    /**
     * Passed to every cached screen, shown or not; each screen must check requestCode itself.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        for (int i = 0; i < mScreensCache.size(); i++) {
            mScreensCache.get(i).onActivityResult(activity, requestCode, resultCode, intent);
        }
    }
    
    /**
     * Any notification from the app-shutdown observable, whatever its data, stops further screen
     * work and discards queued Handler callbacks.
     */
    @Override
    public void update(Observable observable, Object data) {
        mAppStopped = true;
        mHandler.removeCallbacksAndMessages(null);
    }
}
