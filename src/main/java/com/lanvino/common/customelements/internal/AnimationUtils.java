/*
 * Runs 600 ms show and hide animations on a view: a circular reveal around a given point on
 * Lollipop and later, or a vertical slide by the view's height on older releases, plus slide-down
 * and slide-up translations that forward to a caller's listener. The reveal pair share static
 * state across all views: mAnimIn and mAnimOut hold the last reveal animators, and the two flags
 * mark a running reveal, so a refused call is logged and a started one cancels the other. Each
 * animator's listeners set visibility, focusability and clickability at start and end. The slide
 * methods keep no shared state and return their animator whether or not it was started.
 */
package com.lanvino.common.customelements.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BaseInterpolator;

import com.lanvino.common.util.Log;

public class AnimationUtils
{
	private final static String TAG = AnimationUtils.class.getSimpleName();
	/**
	 * Set by the show listener at start and cleared at its end; while true, revealShowView refuses
	 * to start another reveal.
	 */
	private static boolean mAnimatingIn = false;
	/**
	 * Set while a hide runs; both revealShowView and revealHideView refuse to start while it is
	 * true.
	 */
	private static boolean mAnimatingOut = false;
	
	private static Animator mAnimIn;
	private static Animator mAnimOut;
	
	/**
	 * Drops both animator references and resets the flags without cancelling anything, so a
	 * running animator keeps going and its end listener still writes the flags.
	 */
	public static void clear()
	{
		mAnimatingIn = false;
		mAnimatingOut = false;
		mAnimIn = null;
		mAnimOut = null;
	}
	
	public static void revealShowView ( final View view, Point revealPoint )
	{
	    // Kept so a refused call can restore the field; otherwise the new, unstarted animator
	    // would replace the running one and later cancel calls would miss it.
	    Animator previousAnimIn = mAnimIn;
	    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
	    {
	        /** Define the initial and final radius. **/
	        float initialRadius = 0f;
	        // The larger side becomes the final radius, e.g. a 300x500 view grows from 0 to 500 px
	        // around revealPoint.
	        int viewSize = Math.max ( view.getWidth(), view.getHeight() );
	        mAnimIn = ViewAnimationUtils.createCircularReveal ( view, revealPoint.x, revealPoint.y, initialRadius, viewSize );
	    }
	    else
	    {
	        // This path ignores revealPoint and slides the view down from one height above its
	        // place, e.g. -500 to 0.
	        mAnimIn = ObjectAnimator.ofFloat ( view, View.TRANSLATION_Y, -view.getHeight(), 0 );
	    }
	    
	    mAnimIn.setDuration ( 600L );
	    mAnimIn.setInterpolator ( new AccelerateDecelerateInterpolator() );
	    mAnimIn.addListener ( new AnimatorListenerAdapter()
	    {
	    	@Override
	    	public void onAnimationStart ( Animator _animator )
	    	{
	    		super.onAnimationStart ( _animator );
	    		mAnimatingIn = true;
	    		// Visibility changes only at start, so a refused call leaves the view as it was.
	    		view.setVisibility ( View.VISIBLE );
	    	}

            @Override
            public void onAnimationEnd ( Animator _animation ) 
            {
                super.onAnimationEnd ( _animation );
                mAnimatingIn = false;
                // Restores the input that the hide listener turns off.
                view.setFocusable(true);
                view.setClickable(true);
            }
        } );
	    
	    // A refused call drops the newly built animator unstarted and leaves the running reveal
	    // untouched.
	    if(mAnimatingIn || mAnimatingOut)
	    {
	    	Log.d(TAG, "Cannot reveal view, already in motion!");
	    	mAnimIn = previousAnimIn;
	    }
	    else
	    {
    	    if(mAnimOut != null)
    	    	mAnimOut.cancel();
    	    
	    	mAnimIn.start();
	    }
	}
	
	public static void revealHideView ( final View view, Point revealPoint )
	{
	    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
	    {
	        // The reveal in reverse: from the larger side, e.g. 500 px, down to 0.
	        float initialRadius = Math.max ( view.getWidth(), view.getHeight() );
	        mAnimOut = ViewAnimationUtils.createCircularReveal ( view, revealPoint.x, revealPoint.y, initialRadius, 0 );
	    }
	    else
	    {
	        mAnimOut = ObjectAnimator.ofFloat ( view, View.TRANSLATION_Y, 0, -view.getHeight() );
	    }

	    mAnimOut.setDuration ( 600L );
	    mAnimOut.setInterpolator ( new AccelerateDecelerateInterpolator() );
	    mAnimOut.addListener ( new AnimatorListenerAdapter()
	    {
	    	@Override
	    	public void onAnimationStart ( Animator _animation) 
	    	{
	    		super.onAnimationStart ( _animation );
	    		mAnimatingOut = true;
	    		// Input stays off for the whole hide so the disappearing view cannot be tapped.
	    		view.setFocusable(false);
	    		view.setClickable(false);
	    		// Forced visible so the hide also plays on a view that was hidden; it becomes
	    		// INVISIBLE at the end.
	    		view.setVisibility ( View.VISIBLE );
	    	}
	    	
	    	@Override
	    	public void onAnimationEnd ( Animator _animation ) 
	    	{
	    		super.onAnimationEnd ( _animation );
	    		mAnimatingOut = false;
	    		view.setVisibility ( View.INVISIBLE );
	    	}
        } );
	    
	    // Only a running hide blocks this call; a running show is not checked but cancelled below,
	    // so hiding wins over showing.
	    if(mAnimatingOut)
	    	Log.d(TAG, "Cannot hide view, already in motion!");
	    else
	    {
	    	// Cancel comes before start: cancelling a running show fires its end listener, which
	    	// clears mAnimatingIn and re-enables input, and the hide's start listener then turns
	    	// input off again.
	    	if(mAnimIn != null)
	    		mAnimIn.cancel();
	    	
		    mAnimOut.start();
	    }
	}
	
	/**
	 * Slides from the current translation back to 0, the view's laid-out position.
	 */
	public static Animator showSlideDown(final View v, final AnimatorListenerAdapter _listener , BaseInterpolator _interpolator){
        return showSlideDown(v, _listener, _interpolator, 0);
    }
	
	public static Animator showSlideDown(final View v, final AnimatorListenerAdapter _listener, BaseInterpolator _interpolator, float pTo) {
        
		// Starts from the current translation rather than a fixed offset, e.g. -120 to 0 for a
		// half-hidden view.
		ObjectAnimator animator = ObjectAnimator.ofFloat ( v, View.TRANSLATION_Y, v.getTranslationY(), pTo );

        animator.setDuration ( 600L );
        animator.setInterpolator ( _interpolator );
        animator.addListener ( new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart ( Animator _animator ) {
                super.onAnimationStart ( _animator );
                v.setVisibility(View.VISIBLE);
                if(_listener != null){
                    _listener.onAnimationStart(_animator);
                }
            }

            @Override
            public void onAnimationEnd ( Animator _animation )
            {
                super.onAnimationEnd ( _animation );
                v.setFocusable ( true );
                v.setClickable ( true );
                if(_listener != null){
                    _listener.onAnimationEnd(_animation);
                }
            }
        } );

        boolean readyForAnimation = true;

        // The busy check looks only at the legacy view Animation from getAnimation(); the
        // ObjectAnimators built here do not set it.
        if ( v.getAnimation() != null ) {
            if ( v.getAnimation() != null && !v.getAnimation().hasEnded() ) {
                readyForAnimation = false;
            }
        }

        if(readyForAnimation){
            // A finished legacy Animation is cancelled so it no longer affects the view once the
            // animator runs.
            if ( v.getAnimation() != null ) {
                v.getAnimation().cancel();
            }
            animator.start();
        }else{
            Log.d(TAG, "Cannot show view, already in motion!");
        }

        // Returned even when not started, so the caller can check isStarted or start it later.
        return animator;
    }
	
	public static Animator hideSlideUp(final View v, final AnimatorListenerAdapter _listener , BaseInterpolator _interpolator){
        // Moves the view up by its full height from its laid-out position and makes it INVISIBLE
        // at the end.
        return hideSlideUp(v, _listener, _interpolator, -v.getHeight(), true);
    }
	
	public static Animator hideSlideUp(final View v, final AnimatorListenerAdapter _listener , BaseInterpolator _interpolator, float pTo, final boolean pInvisible) {

		ObjectAnimator animator = ObjectAnimator.ofFloat ( v, View.TRANSLATION_Y, v.getTranslationY(), pTo );

        animator.setDuration ( 600L );
        animator.setInterpolator ( _interpolator );
        animator.addListener ( new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart ( Animator _animation )
            {
                // The super call is left out here; AnimatorListenerAdapter's methods are empty, so
                // nothing is lost.
                v.setFocusable ( false );
                v.setClickable ( false );
                v.setVisibility ( View.VISIBLE );
                if(_listener != null){
                    _listener.onAnimationStart(_animation);
                }
            }
            @Override
            public void onAnimationEnd ( Animator _animation )
            {
				// With pInvisible false the view stays visible at pTo but with focus and clicks
				// off until showSlideDown restores them.
				if(pInvisible)
				{
					v.setVisibility(View.INVISIBLE);
				}
                if(_listener != null){
                    _listener.onAnimationEnd(_animation);
                }
            }
        } );

        boolean readyForAnimation = true;

        if ( v.getAnimation() != null ) {
            if ( v.getAnimation() != null && !v.getAnimation().hasEnded() ) {
                readyForAnimation = false;
            }
        }

        if(readyForAnimation){
            if ( v.getAnimation() != null ) {
                v.getAnimation().cancel();
            }
            animator.start();
        }else{
            Log.d(TAG, "Cannot hide view, already in motion!");
        }

        return animator;
    }
}
