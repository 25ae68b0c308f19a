/*
 * Declares the contract that screens implement. It covers identity and caching state, parent and
 * shown flags, coordinator, context, and the attached presenter. It also covers layout access,
 * lifecycle callbacks (pause, stop and destroy take an isFinishing flag), title, name and toolbar
 * access, and activity result and permission callbacks. Implementations are parameterized by the
 * presenter type that getPresenter returns.
 */
package com.lanvino.common.uiframework.screens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.lanvino.common.uiframework.presenters.AbstractPresenter;

/**
  * Defines Common API for all Screens
  *
  */
public interface IScreenActions<Presenter extends AbstractPresenter>
{
    // Methods to handle state, change layout and presenter
    IScreenEnum getDescriptor();
    /**
     * The descriptor is the IScreenEnum entry naming this screen, which carries its class, cache
     * flag, parent and screen set.
     */
    void setDescriptor(IScreenEnum screen);
    
    void setCached(boolean state);
    boolean isCached();
    
    /**
     * The state type is the enum nested in AbstractScreen, so every implementation shares its set
     * of state values.
     */
    AbstractScreen.EScreenState getState();
    void setState(AbstractScreen.EScreenState state);
    
    IScreenEnum getParent();
    void setParent(IScreenEnum parent);

    boolean isShown();
    void setIsShown(boolean isShown);
    
    void setChildFragmentManager(FragmentManager childFragmentManager);

    void setCoordinator(ICoordinator coordinator);
    ICoordinator getCoordinator();

    void setContext(Context context);

    Presenter getPresenter();

	// Methods to wrap Fragment behavior
    int getLayoutId();
    ViewGroup getLayout();

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onResume();

    void onPause(boolean isFinishing);

    boolean onKeyDown(int keyCode, KeyEvent event);

    void onCreate(Bundle savedInstanceState);

	void onDestroy(boolean isFinishing);

	void onStart(Bundle savedInstanceState);

	void onStop(boolean isFinishing);

    // Methods to handle screen flipping
    void updateTitle();
    String getTitle();
    void setName(String name);
    String getName();
    Toolbar getToolbar();
    
    // Destroy presenter if not needed
	boolean destroyPresenter();
    
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onRestart();
}
