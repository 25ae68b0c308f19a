/*
 * Flips between two views around the vertical axis in one 500 ms animation. The front view turns
 * edge-on during the first half; then the views swap visibility and the back view turns in from
 * edge-on. reverse swaps the two roles and the spin direction, so the same class can animate back.
 */
package com.lanvino.voip.ui.phone.helpers;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public class DtmfFlipAnimation extends Animation {
    public final static int DURATION = 500;

    private Camera camera;

    private View frontView;
    private View backView;

    private float centerY;
    private float centerX;

    private boolean forward = true;

    public DtmfFlipAnimation(View frontView, View backView) {
        this.frontView = frontView;
        this.backView = backView;

        setDuration(DURATION);
        setFillAfter(false);
        setInterpolator(new DecelerateInterpolator());
    }

    public void reverse() {
        forward = false;
        View switchView = backView;
        backView = frontView;
        frontView = switchView;
        
    }
    
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final double PI = Math.PI;
        final double RADIANS_TO_DEGREES =  180.0 / PI;

        // Holds degrees, 180 × interpolatedTime: at 0.25 it is 45. At 0.75 it becomes 135 − 180 =
        // −45, so the second half runs from −90 back to 0 and the back view ends flat.
        float radRotation = (float) ((PI * interpolatedTime) * RADIANS_TO_DEGREES);
        float degRotation;
        if (interpolatedTime < 0.5f) {
             degRotation = radRotation;
        } else {
             degRotation = radRotation - 180;
             frontView.setVisibility(View.GONE);
             backView.setVisibility(View.VISIBLE);
        }

        // Forward flips negate the angle, so the two directions spin opposite ways.
        float rotY = forward? -degRotation : degRotation;

        Matrix matrix = t.getMatrix();

        camera.save();
        camera.rotateY(rotY);
        camera.getMatrix(matrix);
        camera.restore();

        // Moving to the origin and back makes the rotation pivot on the view centre. That centre
        // is set in initialize, which also creates the camera this method uses.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

        centerX = width / 2;
        centerY = height / 2;

        camera = new Camera();
    }
}
