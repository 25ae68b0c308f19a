/*
 * Names popup alignment modes and gives each one its opening animation. Every mode except eFill
 * gets a 300 ms scale from zero to full size, pivoting on the top right corner for eRightAlign and
 * on the top left for eLeftAlign and eCenter. eFill gets null.
 */
package com.lanvino.voip.ui.base;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public enum EAlignType
{
    
	eLeftAlign,
	eRightAlign,
	eCenter,
	eFill;
    
    // Animation duration in milliseconds.
    private final int mAnimationDuration = 300;
    
    public Animation getAnimation()
    {
    	Animation popupAnim = null;
        
    	if( this != EAlignType.eFill )
    	{
    		float xPivotPoint;
    		
    		if( this == eRightAlign )
    		{
    			xPivotPoint = 1.0f;
    		}
    		else
    		{
    			xPivotPoint = 0.0f;
    		}
    			
    		// Scale up from the horizontal pivot at the top edge.
    		popupAnim = new ScaleAnimation( 0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, xPivotPoint, Animation.RELATIVE_TO_SELF, 0.0f );
    		
    		// Keeps the zero scale applied until the animation starts.
    		popupAnim.setFillBefore( true );
    		popupAnim.setDuration( mAnimationDuration );
    	}

    	return popupAnim;
    }

}
