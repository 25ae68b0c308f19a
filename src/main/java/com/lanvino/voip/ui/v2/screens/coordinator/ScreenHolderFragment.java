/*
 * Wraps one coordinator page: it owns a full-size FrameLayout container and the screen shown in
 * it, and forwards the fragment's resume, pause and stop to that screen as state transitions.
 * showScreen records the wanted screen descriptor and creates the screen only once the container
 * exists; otherwise onStart creates it later. The descriptor's name is saved in the instance state
 * and restored in onCreate, so a recreated fragment can rebuild its last screen. On destroy the
 * container is hidden and, unless the screen is cached, the screen and descriptor are dropped.
 */
package com.lanvino.voip.ui.v2.screens.coordinator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.lanvino.common.controller.ClientConfig;
import com.lanvino.common.uiframework.presenters.AbstractPresenter;
import com.lanvino.common.uiframework.screens.AbstractScreen;
import com.lanvino.common.uiframework.screens.AbstractScreen.EScreenState;
import com.lanvino.common.uiframework.screens.IScreenEnum;
import com.lanvino.common.uiframework.screens.UiManager;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.v2.screens.utils.EScreenList;

/**
 * Fragment wrapping screen object.
 */
public class ScreenHolderFragment
  extends Fragment
{
  private static final String TAG = ScreenHolderFragment.class.getSimpleName();
  private static final String LAST_SCREEN = "LAST_SCREEN";
  private int mIndex;
  private ViewGroup mContainer;
  private AbstractScreen< ? extends AbstractPresenter > mScreen;
  private IScreenEnum mScreenDescriptor;
  /**
   * Container the current screen was last shown into; onStart compares it with mContainer to spot
   * a rebuilt view.
   */
  private ViewGroup mShownContainer;
  
  public void setPageIndex( int index )
  {
    mIndex = index;
  }

  public int getIndex()
  {
    return mIndex;
  }
  
  /**
   * A new screen is created when none exists, the old one is destroyed or its descriptor name
   * differs; the same screen type only re-pushes its descriptor onto the UiManager stack and
   * rebinds the child fragment manager. Without a container only the descriptor is stored, and the
   * previous mScreen, possibly null, is returned.
   */
  public AbstractScreen< ? extends AbstractPresenter > showScreen( IScreenEnum type, final Bundle bundle )
  {
    if( mScreen == null ||
        mScreen.getState() == EScreenState.DESTROYED ||
        ! mScreen.getDescriptor().name()
          .equals(
              type.name() ) )
    {
      Bundle args = bundle;
      if( args == null )
      {
        args = new Bundle();
        args.putString( "ORIGIN", "ScreenHolderFragment#onStart()" );
      }
      mScreenDescriptor = type;
      if( mContainer != null )
      {
        mScreen = UiManager.get().create( type );
        mScreen.setChildFragmentManager( getChildFragmentManager() );
        UiManager.get().useBundle( args ).show( mScreen, mContainer );
        mShownContainer = mContainer;
      }
    }
    else
    {
      if( ClientConfig.get().isDebugMode() )
        Log.d( TAG, "Screen already showing: " + type.name() );
      
      UiManager.get().push( type );
      mScreen.setChildFragmentManager( getChildFragmentManager() );
    }
    return mScreen;
  }
  
  public AbstractScreen< ? extends AbstractPresenter > getScreen()
  {
    return mScreen;
  }
  
  public ViewGroup getContainer()
  {
    return mContainer;
  }
  

  @Override
  public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
  {
    mContainer = new FrameLayout( getActivity() );
    LayoutParams layoutParams = new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );
    mContainer.setLayoutParams( layoutParams );
    return mContainer;
  }
  

  @Override
  public void onCreate( Bundle savedInstanceState ) 
  {
    super.onCreate( savedInstanceState );
    if( savedInstanceState != null ) 
    {
      String id = savedInstanceState.getString( LAST_SCREEN, null );
      if (id != null) 
      {
        // valueOf throws IllegalArgumentException if the saved name isn't an EScreenList constant.
        mScreenDescriptor = EScreenList.valueOf(id);
      }
    }
  }
  
  
  @Override
  public void onStart()
  {
    super.onStart();

    // True when there is no live screen, either never created or already destroyed.
    boolean showDefaultScreen = mScreen == null || (mScreen!=null && mScreen.getState() == EScreenState.DESTROYED);
    // With nothing live and nothing recorded, the page stays empty and the shown flag isn't
    // touched.
    if( showDefaultScreen && mScreenDescriptor == null ) 
    {
      Log.w( TAG, "Won't show anything in " + this + " because there is no screen set-up." );
      return;
    }
    
    if( showDefaultScreen ) 
    {
      Bundle args = new Bundle( 1 );
      args.putString( "ORIGIN", "ScreenHolderFragment#onStart()" );
      mScreen = showScreen( mScreenDescriptor, args );
    }
    else if( mContainer != null && mShownContainer != mContainer )
    {
      // The view was rebuilt while the screen survived, so it is shown into the new container.
      Bundle args = new Bundle( 1 );
      args.putString( "ORIGIN", "ScreenHolderFragment#onStart()" );
      mScreen.setChildFragmentManager( getChildFragmentManager() );
      UiManager.get().useBundle( args ).show( mScreen, mContainer );
      mShownContainer = mContainer;
    }
    // The shown flag follows the fragment's visibility and is updated again on each lifecycle step
    // below.
    mScreen.setIsShown( isVisible() );
  }
  
  
  @Override
  public void onHiddenChanged( boolean hidden )
  {
    super.onHiddenChanged( hidden );
    
    if( mScreen != null ) 
    {
      mScreen.setIsShown( isVisible() );
    }
  }
  
  
  @Override 
  public void onSaveInstanceState( Bundle outState )
  {
    super.onSaveInstanceState( outState );
    outState.putString( LAST_SCREEN, mScreenDescriptor == null ? null : mScreenDescriptor.name() );
  }
  

  @Override 
  public void onResume() 
  {
    super.onResume();
    if( mScreen != null ) 
    {
      EScreenState curState = mScreen.getState();
      // The screen moves to RESUMED only if its state rules allow it from the current state; a
      // refused transition is only logged.
      if ( EScreenState.canTransition( curState, EScreenState.RESUMED ) )
      {
        smartStateOkLog( mScreen.getName(), curState, EScreenState.RESUMED );
        
        mScreen.onResume();
        mScreen.setState( EScreenState.RESUMED );
      }
      else
      {
        smartStateFailLog( mScreen.getName(), curState, EScreenState.RESUMED );
      }
      mScreen.setIsShown( isVisible() );
    }
  }

  
  @Override
  public void onPause() 
  {
    super.onPause();
    if( mScreen != null ) 
    {
      EScreenState curState = mScreen.getState();
      if ( EScreenState.canTransition( curState, EScreenState.PAUSED ) )
      {
        smartStateOkLog( mScreen.getName(), curState, EScreenState.PAUSED );
        
        mScreen.onPause( getActivity().isFinishing() );
        mScreen.setState( EScreenState.PAUSED );
      }
      else
      {
        smartStateFailLog( mScreen.getName(), curState, EScreenState.PAUSED );
      }
      mScreen.setIsShown( isVisible() );
    }
  }
  

  @Override
  public void onStop() 
  {
    super.onStop();
    // While the activity finishes, stop is not forwarded, so the screen keeps its prior state and
    // shown flag.
    if( getActivity().isFinishing() ) 
    {
      return;
    }
    
    if( mScreen != null ) 
    {
      EScreenState curState = mScreen.getState();
      if ( EScreenState.canTransition( curState, EScreenState.STOPPED ) )
      {
        smartStateOkLog( mScreen.getName(), curState, EScreenState.STOPPED );
        
        mScreen.onStop( getActivity().isFinishing() );
        mScreen.setState( EScreenState.STOPPED );
      }
      else
      {
        smartStateFailLog( mScreen.getName(), curState, EScreenState.STOPPED );
      }
      mScreen.setIsShown( isVisible() );
    }
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    if( mScreen != null ) 
    {
      if( ClientConfig.get().isDebugMode() )
        Log.d( TAG, "Screen hiding, container: " + mContainer );
      
      // The container is hidden whether or not the screen is cached.
      UiManager.get().hide( mContainer );
      
      // Dropping both means a later onStart finds no descriptor and leaves the page empty until
      // showScreen is called again.
      if( ! mScreen.isCached() )
      {
        mScreen = null;
        mScreenDescriptor = null;
      }
      // if screen is cached and, therefore, will persist, 
      // last state will be kept in mScreenDescriptor//screen 
    }
  }
  
  
  /**
   * Logs an accepted transition, and only in debug mode.
   */
  private void smartStateOkLog( String name, EScreenState from, EScreenState to )
  {
    if( ClientConfig.get().isDebugMode() )
      Log.d( 
          "ScreenTransition",
          String.format( 
              "Transitioning screen %s from %s to %s", 
              name,
              from.name(), 
              to.name() ) + ", by fragment" );
  }
  
  private void smartStateFailLog( String name, EScreenState from, EScreenState to )
  {
    if( ClientConfig.get().isDebugMode() )
      Log.d( 
          "ScreenTransition",
          String.format( 
              "Won't transition screen %s from %s to %s", 
              name,
              from.name(), 
              to.name() ) );
  }
}
