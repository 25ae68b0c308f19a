/*
 * Hosts the app's main tabbed screen: a tab strip and a ViewPager whose pages are
 * ScreenHolderFragments from CoordinatorSwipeAdapter, one per tab. On start it builds or adjusts
 * the tabs from the IM-related settings and binds the adapter. On resume it restores the last page
 * and fills each page with its root screen, plus any screen the screen manager holds for that
 * tab's set. Page changes push the visible screen onto the screen manager's stack, and the back
 * key pops it through the inner Navigation flow, which finishes the activity when a page has no
 * deeper screen. The current page index is saved on pause under ID_LAST_TAB.
 */
package com.lanvino.voip.ui.v2.screens.coordinator;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.customelements.internal.views.TabsLayout;
import com.lanvino.common.uiframework.annotations.Inject;
import com.lanvino.common.uiframework.annotations.Layout;
import com.lanvino.common.uiframework.helpers.AbstractIntentHandler;
import com.lanvino.common.uiframework.presenters.AbstractPresenter;
import com.lanvino.common.uiframework.presenters.IPresenterEvent;
import com.lanvino.common.uiframework.screens.AbstractScreen;
import com.lanvino.common.uiframework.screens.ICoordinator;
import com.lanvino.common.uiframework.screens.INavigationFlow;
import com.lanvino.common.uiframework.screens.IScreenEnum;
import com.lanvino.common.uiframework.screens.UiManager;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.ui.v2.helpers.MainActivityIntentHandler;
import com.lanvino.voip.ui.v2.presenters.CoordinatorPresenter;
import com.lanvino.voip.ui.v2.screens.utils.EScreenList;
import com.lanvino.voip.ui.v2.screens.utils.EScreenSet;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.List;

@Layout(R.layout.coordinator_screen_p)
public class CoordinatorScreen 
  extends AbstractScreen<CoordinatorPresenter> 
  implements ViewPager.OnPageChangeListener, TabsLayout.OnTabClickedListener, ICoordinator
{
  public static final String TAG = CoordinatorScreen.class.getSimpleName();

  /**
   * Key under which onPause saves the current page index and restoreLastTab reads it back.
   */
  public static final int ID_LAST_TAB = 5278822;
  
  /**
   * Tab names are the screen sets' names, which putScreensIntoPager matches against EScreenSet
   * values to find each tab's set.
   */
  public static final String
    TAB_DIALER = EScreenSet.DIALER.getName(),
    TAB_CONTACTS = EScreenSet.CONTACTS.getName(),
    TAB_CALL_LOG = EScreenSet.CALL_LOG.getName(),
    TAB_IM = EScreenSet.IM.getName(),
    TAB_SETTINGS = EScreenSet.SETTINGS.getName();
  // TAB ENUM names are arranged accordingly with how Tabs are filled!
  
  public static final IScreenEnum[] ROOT_SCREENS = new IScreenEnum[] {
    EScreenList.DialerScreen,
    EScreenList.ContactListScreen,
    EScreenList.CallLogListScreen,
    EScreenList.ImListScreen,
    EScreenList.SettingsScreen
  };

  @Inject(id=R.id.main_navigation_tabs)
  private TabsLayout mTabsLayout;
  @Inject(col=false, id=R.id.main_details_container)
  private ViewPager mPager;

  /**
   * Built in onStart with one page per tab and kept across starts; putScreensIntoPager, the key
   * handler and Navigation all reach pages through it.
   */
  private CoordinatorSwipeAdapter mSwipeAdapter;

  private MainActivity mActivity;

  private MainActivityIntentHandler mIntentHandler;

  @Override
  public void onPresenterEvent( IPresenterEvent event ) 
  {
    // The cast requires every event from this presenter to carry a CoordinatorPresenter.Events
    // type; any other type throws ClassCastException.
    CoordinatorPresenter.Events type = ( CoordinatorPresenter.Events ) event.getType();
    switch( type )
    {
      case WINDOW_MANAGER_CHANGED:
        CustomToast.makeCustText( 
            mContext, 
            "Window manager changed! Value: " + event.getData(), 
            Toast.LENGTH_SHORT)
          .show();
        
        // The event data must be a Boolean; false leads to a restart scheduled 3500 ms later,
        // while true only shows the first toast.
        if( ! ( Boolean ) event.getData() ) 
        {
          // this should only work if client has just switched to old window manager!
          CustomToast.makeCustText(
              mContext, 
              "Bye bye... :(", 
              Toast.LENGTH_SHORT)
            .show();
          restartApp(3500);
        }
        break;
   
      default:
    }
  }
  

  @Override
  public void onCreate( Bundle savedInstanceState ) 
  {
    super.onCreate( savedInstanceState );
    // The screen assumes its context is MainActivity; any other activity makes this cast throw.
    mActivity = ( MainActivity ) mContext;
    
    mScreenManager.setDefaultMenu( R.menu.menu_default, this );
    mIntentHandler = new MainActivityIntentHandler( mActivity, UiManager.get(), this );
  }
  

  @Override
  public void onStart( Bundle savedInstanceState ) 
  {
    super.onStart( savedInstanceState );
    // Paired with unsubscribe in onStop, so presenter events only arrive between start and stop.
    getPresenter().subscribe( this );
    
    // Tabs are created or adjusted before the adapter check below, because the adapter's page
    // count must equal the final tab count.
    createTabs();
    
    // The adapter is reused on later starts and rebuilt only when the tab count has changed.
    if( mSwipeAdapter == null || mSwipeAdapter.getCount() != mTabsLayout.getTabCount() )
    {
      mSwipeAdapter = new CoordinatorSwipeAdapter( 
          mScreenManager.getFragmentManager(), 
          mTabsLayout.getTabCount() );
    }
    mTabsLayout.setOnTabClickListener( this );
    mPager.setOffscreenPageLimit( mTabsLayout.getTabCount() - 1 ); // one screen is already held in the default viewpager
    mPager.addOnPageChangeListener( this );
    // Setting the adapter only when it changed keeps the pager from resetting its pages on every
    // start.
    if( mPager.getAdapter() != mSwipeAdapter )
    {
      mPager.setAdapter( mSwipeAdapter );
    }
  }

  
  @Override
  public void onResume() 
  {
    super.onResume();
    
    // Tab sizes are recomputed on each resume, since onStart may have added or removed the IM tab.
    mTabsLayout.requestLayout();
    mTabsLayout.updateTabsSize();
    mTabsLayout.invalidate();
    
    // The saved page is restored first; putScreensIntoPager then fills every page, not only the
    // visible one.
    restoreLastTab();
    putScreensIntoPager( mTabsLayout.getTabs(), null );
  }


  /**
   * For each tab i, fills page i with the root screen of the tab's screen set and, if the screen
   * manager has a screen on record for that set, shows that screen on top of it. Page index i and
   * set index j can differ: with the IM tab absent, settings is page 3 while j is its position in
   * EScreenSet.values(), which also indexes ROOT_SCREENS. A fragment just created by getItem has
   * no container yet, so showScreen only records the descriptor and the fragment shows it in its
   * own onStart.
   */
  private void putScreensIntoPager( List< TabsLayout.Tab > tabs, Bundle args ) 
  {
    for( int i = 0; i < tabs.size(); i++ )
    {
      ScreenHolderFragment cFrag = mSwipeAdapter.getItem( i );
      
      // find the screen set whose name matches this tab
      EScreenSet tabSet = null;
      int j;
      for( j = 0; j < EScreenSet.values().length; j++ )
      {
        if( tabs.get( i ).name.equals( EScreenSet.values()[ j ].getName() ) )
        {
          tabSet = EScreenSet.values()[ j ];
          break;
        }
      }
      
      // A tab whose name matches no screen set throws, so every tab name must be one of the TAB_
      // constants.
      if( tabSet == null || j == -1 )
      {
        throw new RuntimeException(
            "Cannot iterate over invalid set index. "
            + "Check your tabs constants." );
      }
      IScreenEnum screenToRestore = mScreenManager.peek( tabSet );
      
      // The bundle is created once and reused for every tab, so all pages receive the same
      // instance.
      if( args == null )
      {
        args = new Bundle( 1 );
      }
      args.putString( "ORIGIN", "CoordinatorScreen#putScreensIntoPager()" );
      
      cFrag.showScreen( ROOT_SCREENS[j], args );
      if( screenToRestore != null )
      {
        cFrag.showScreen(
            screenToRestore,
            args );
      }
    }
  }


  private void restoreLastTab()
  {
    Integer lastTab = ( Integer ) restore( ID_LAST_TAB );
    // With no saved value, as on the first start, page 0 is selected.
    lastTab = ( lastTab == null ? 0 : lastTab );
    // false jumps without the swipe animation; the tab strip is then set to the same index.
    mPager.setCurrentItem( lastTab, false );
    mTabsLayout.setSelectedTab( lastTab );
  }
  
  @Override
  public void onPause( boolean isFinishing ) 
  {
    super.onPause( isFinishing );
    
    save( ID_LAST_TAB, mPager.getCurrentItem() );
    mScreenManager.cleanStack();
  }
  
  
  @Override
  public void onStop( boolean isFinishing ) 
  {
    super.onStop( isFinishing );
    getPresenter().unsubscribe();
    
    // The listener added in onStart is removed here so repeated starts don't register it twice.
    mPager.removeOnPageChangeListener( this );
  }
  
  @Override
  public void onDestroy( boolean isFinishing )
  {
    super.onDestroy( isFinishing );
    
    mScreenManager.clearStack();
  }
  
  
  @Override
  public INavigationFlow flow()
  {
    // A new Navigation is built on each call, bound to the current pager, adapter and activity.
    return new Navigation( mPager, mSwipeAdapter, mActivity );
  }
  
  @Override
  public ICoordinator useBundle( Bundle bundle )
  {
    // Returns this so calls can chain, as in useBundle(b).flow().goTo(...).
    mScreenManager.useBundle( bundle );
    return this;
  }

  @Override
  public AbstractIntentHandler getIntentHandler()
  {
    return mIntentHandler;
  }
  
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) 
  {
    // Returns true only when the screen manager didn't consume the key and it was BACK, which then
    // navigates back from the current page's screen.
    boolean back = false;
    
    if( ! mScreenManager.onKeyDown( keyCode, event ) )
    {
      switch( keyCode )
      {
        case KeyEvent.KEYCODE_BACK:
        {
          flow().goBack( mSwipeAdapter.getScreen( mPager.getCurrentItem() ) );
          back = true;
        }
        break;
      }
    }
    return back;
  }
  

  @Override
  public boolean onMenuItemClick( MenuItem item ) 
  {
    boolean handled = false;
    switch (item.getItemId()) 
    {
      case R.id.default_menu_switch_manager:
        // Turns the new window manager setting off; only this item is handled here, every other
        // item goes to the superclass.
        Controllers.get().settings.set( ESetting.UseNewWindowManager, false );
        handled = true;
        break;
        
      default:
        handled = super.onMenuItemClick( item );
        break;
    }
    return handled;
  }
  
  @Override
  public void onTabClicked( int whichTab )
  {
    mPager.setCurrentItem( whichTab, true );
  }


  private List<TabsLayout.Tab> createTabs() 
  {
    // The IM tab exists only when FeatureImps is on together with ImPresence or Sms; e.g.
    // FeatureImps on, ImPresence off and Sms on gives an IM tab.
    boolean featureImps = Controllers.get().settings.getBool( ESetting.FeatureImps );
    boolean imPresence = Controllers.get().settings.getBool( ESetting.ImPresence );
    boolean sms = Controllers.get().settings.getBool( ESetting.Sms );
    
    boolean imTab = featureImps && ( imPresence || sms ) ? true : false;
    
    // An empty strip gets the full set; otherwise only the IM tab is added or removed to match the
    // settings, leaving the rest as built.
    if( mTabsLayout.getTabCount() == 0 )
    {
      initializeTabs( imTab );
    }
    else
    {
      if( imTab && ! mTabsLayout.hasTab( TAB_IM ) )
      {
        TabsLayout.Tab imTabT = createTab( R.drawable.tab_icon_im, R.drawable.tab_icon_im_selected, TAB_IM );
        // Index 3 is the IM tab's slot, right after dialer, contacts and call log as in
        // initializeTabs.
        mTabsLayout.addTab( imTabT, 3 );
      }
      else if( ! imTab && mTabsLayout.hasTab( TAB_IM ) )
      {
        mTabsLayout.removeTab( 3 ); // fixed tab count
      }
    }
    return mTabsLayout.getTabs();
  }

  @Override
  public void onPageScrolled(int pos, float offset, int offsetPix )
  {
    // Forwards the scroll progress so the tab strip can follow the swipe, then redraws it at once.
    mTabsLayout.onPagerMoved( pos, offset, offsetPix );
    mTabsLayout.invalidate();
  }

  @Override
  public void onPageScrollStateChanged(int state)
  {
    // Acts only once a swipe settles: the tab strip is synced to the final page and that page's
    // screen descriptor is pushed, or null when the page holds no screen.
    if( state == ViewPager.SCROLL_STATE_IDLE )
    {
      mTabsLayout.setSelectedTab( mPager.getCurrentItem() );
      AbstractScreen< ? extends AbstractPresenter > screen = mSwipeAdapter.getScreen( mPager.getCurrentItem() );
      mScreenManager.push( screen == null ? null : screen.getDescriptor() );
    }
  }

  @Override
  public void onPageSelected( int pos )
  {
    // not interested
  }
  
  private void initializeTabs( boolean imEnabled ) 
  {
    TabsLayout.Tab dialTab, contTab, callTab, imTab, setTab;

    dialTab = createTab( R.drawable.tab_icon_dialer, R.drawable.tab_icon_dialer, TAB_DIALER );
    contTab = createTab( R.drawable.tab_icon_contacts, R.drawable.tab_icon_contacts_selected, TAB_CONTACTS );
    callTab = createTab( R.drawable.tab_icon_call_log, R.drawable.tab_icon_call_log_selected, TAB_CALL_LOG );
    imTab = createTab( R.drawable.tab_icon_im, R.drawable.tab_icon_im_selected, TAB_IM );
    setTab = createTab( R.drawable.tab_icon_settings, R.drawable.tab_icon_settings, TAB_SETTINGS );

    List< TabsLayout.Tab > tabs = new ArrayList<TabsLayout.Tab>();
    tabs.add( dialTab );
    tabs.add( contTab );
    tabs.add( callTab );
    // Without IM the list has four tabs and settings moves to index 3.
    if( imEnabled )
    {
      tabs.add( imTab );
    }
    tabs.add( setTab );
    mTabsLayout.addAll( tabs );
  }

  
  private TabsLayout.Tab createTab( int tabDefIcon, int tabSelIcon, String tabID ) 
  {
    Drawable d1, d2;
    d1 = mContext.getResources().getDrawable( tabDefIcon );
    d2 = mContext.getResources().getDrawable( tabSelIcon );
    TabsLayout.Tab res = new TabsLayout.Tab( d1, d2, tabID, null );
    
    return res;
  }

  @Override
  public Class< ? extends CoordinatorPresenter > getPresenterClass()
  {
    return CoordinatorPresenter.class;
  }

  @Override
  public String getTitle()
  {
    return "Coordinator - REPORT THIS BUG";
  }

  /**
   * Maps a screen set ordinal to the pager index of the tab with that set's name; if no tab
   * matches, the ordinal itself is returned as the index.
   */
  private int pageIndexOf( int setOrdinal )
  {
    String name = EScreenSet.values()[ setOrdinal ].getName();
    List< TabsLayout.Tab > tabs = mTabsLayout.getTabs();
    for( int i = 0; i < tabs.size(); i++ )
    {
      if( tabs.get( i ).name.equals( name ) )
      {
        return i;
      }
    }
    return setOrdinal;
  }

  /**
   * Schedules MainActivity to launch timeOutMs later through an RTC alarm, then exits the current
   * activity; e.g. 3500 fires about 3.5 s after the call.
   */
  private void restartApp( int timeOutMs )
  {
    AlarmManager mgr = ( AlarmManager ) mContext.getSystemService( Context.ALARM_SERVICE );
    Intent alarmIntent = new Intent( mContext, MainActivity.class );
    // The request code comes from the activity's simple class name, so every restart uses the same
    // request code.
    int tag = MainActivity.class.getSimpleName().hashCode();
    PendingIntent pi = PendingIntent.getActivity(
        mContext, 
        tag, 
        alarmIntent,
        Intent.FLAG_ACTIVITY_NEW_TASK );
    mgr.set(
        AlarmManager.RTC,
        System.currentTimeMillis() + timeOutMs,
        pi);
    mActivity.doExitOperation();
  }
  
  /**
   * Back and forward navigation across the coordinator's pages; its fields shadow the outer ones
   * with the values passed in.
   */
  private class Navigation implements INavigationFlow
  {
    private ViewPager mPager;
    private CoordinatorSwipeAdapter mAdapter;
    private Activity mActivity;

    
    public Navigation( ViewPager pager, CoordinatorSwipeAdapter adapter, Activity finishWhenNoMoreThen )
    {
      mPager = pager;
      mActivity = finishWhenNoMoreThen;
      mAdapter = adapter;
    }

    @Override
    public AbstractScreen< ? extends AbstractPresenter > goBack( AbstractScreen< ? extends AbstractPresenter > requestFrom )
    {
      // The current screen is dropped first, so the peek below sees the screen to return to.
      mScreenManager.pop();
      IScreenEnum destination = mScreenManager.peek();
      
      boolean noDestination = ( destination == null );

      // A null requester, or one at hierarchy level 1, means the page holds nothing below its
      // root.
      boolean noSubscrennsOnThisPage = ( requestFrom == null || // last screen among coordinated pages is about to be poped out
          mScreenManager.getHierarchyLevel( requestFrom.getDescriptor() ) == 1 ); // aka - no more child screens on this page
      
      AbstractScreen< ? extends AbstractPresenter > goBackTo = null;
      
      // Either case finishes the whole activity and returns null instead of switching pages.
      if( noSubscrennsOnThisPage || noDestination ) // auto-close if any of these conditions are true.
      {
        mActivity.finish(); 
      }
      else
      {
        // The ADD_TO_STACK=false flag is handed to the screen manager before goTo, and the screen
        // shown there is returned.
        Bundle saved = new Bundle();
        saved.putBoolean( "ADD_TO_STACK", false );
        goBackTo = useBundle( saved )
            .flow().goTo( destination );
      }
      
      return goBackTo;
    }

    @Override
    public AbstractScreen< ? extends AbstractPresenter > goTo( IScreenEnum destination )
    {
      // The page index is the position of the screen set's tab, as pages follow the tabs.
      int index = pageIndexOf( destination.getScreenSet().getOrdinal() );
      // Shows the destination in that page's fragment with the UiManager's current bundle, then
      // moves the pager to that page.
      AbstractScreen< ? extends AbstractPresenter > retV =  
          mAdapter.getItem( index ).showScreen(
              destination, 
              UiManager.get().getCurrentBundle() );
      mPager.setCurrentItem( index );
      return retV;
    }
  }

}
