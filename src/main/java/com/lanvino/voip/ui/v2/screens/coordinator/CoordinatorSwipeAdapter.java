/*
 * Supplies one ScreenHolderFragment per coordinator page and keeps each in a position-indexed
 * cache, so callers can reach a page's fragment, screen and container directly.
 */
package com.lanvino.voip.ui.v2.screens.coordinator;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.lanvino.common.uiframework.presenters.AbstractPresenter;
import com.lanvino.common.uiframework.screens.AbstractScreen;

/**
 * Adapter binding screens to ViewPager components.
 */
public class CoordinatorSwipeAdapter
  extends FragmentPagerAdapter
{
  private int mPageCount = 0;
  /**
   * getItem fills it lazily; instantiateItem overwrites each slot with the fragment the
   * FragmentManager actually attached, which may be one it restored.
   */
  private SparseArray< ScreenHolderFragment > mCache;
  
  public CoordinatorSwipeAdapter(
      FragmentManager fm,
      int pageCount ) 
  {
    super(fm);
    this.mPageCount = pageCount;
    mCache = new SparseArray<ScreenHolderFragment>( mPageCount );
  }

  @Override
  public ScreenHolderFragment getItem( int pos )
  {
    ensureFragmentAt( pos );
    
    return mCache.get( pos );
  }

  @Override
  public Object instantiateItem( ViewGroup container, int position )
  {
    ScreenHolderFragment fragment = (ScreenHolderFragment) super.instantiateItem( container, position );
    mCache.put( position, fragment );
    return fragment;
  }

  private void ensureFragmentAt( int index )
  {
    if (mCache.get(index) == null)
    {
      ScreenHolderFragment fragment = new ScreenHolderFragment();
      fragment.setPageIndex(index);
      mCache.put(index, fragment);
    }
  }
  
  public ViewGroup getContainer( int index )
  {
    return getItem( index ).getContainer();
  }

  /**
   * Returns null when the page's fragment has not shown a screen yet.
   */
  public AbstractScreen< ? extends AbstractPresenter > getScreen( int index )
  {
    return getItem( index ).getScreen();
  }
  
  /**
   * Only the count changes; fragments already cached stay in place.
   */
  public void setCount( int pageCount )
  {
    this.mPageCount = pageCount;
    notifyDataSetChanged();
  }
  
  @Override
  public int getCount()
  {
    return mPageCount;
  }
}
