package com.rendator.sdk.android;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The view video is drawn into. Rendering mode, rotation and flipping say how a frame is placed
 * on it; getFps counts the frames drawn in the last full second.
 */
public class VideoRenderGLES20 extends SurfaceView {

	private int renderingMode;
	private int renderingRotation;
	private int renderingFlipping;
	private int framesThisSecond;
	private int fps;
	private long secondStartMs;

	public VideoRenderGLES20(Context context) {
		super(context);
	}

	public void setRenderingMode(int mode) {
		renderingMode = mode;
	}

	public int getRenderingMode() {
		return renderingMode;
	}

	public void setRenderingRotation(int degrees) {
		renderingRotation = degrees;
	}

	public int getRenderingRotation() {
		return renderingRotation;
	}

	public void setRenderingFlipping(int flipping) {
		renderingFlipping = flipping;
	}

	public int getRenderingFlipping() {
		return renderingFlipping;
	}

	/**
	 * Called for each frame drawn.
	 */
	synchronized void onFrameRendered(long nowMs) {
		if (nowMs - secondStartMs >= 1000) {
			fps = nowMs - secondStartMs < 2000 ? framesThisSecond : 0;
			framesThisSecond = 0;
			secondStartMs = nowMs;
		}
		framesThisSecond++;
	}

	public synchronized int getFps() {
		return fps;
	}
}
