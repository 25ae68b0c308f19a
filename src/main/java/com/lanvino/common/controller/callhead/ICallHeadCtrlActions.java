package com.lanvino.common.controller.callhead;

/**
 * Controller that executes all action related to Call Heads
 * e.g. show, hide, create/destroy, get head display state etc.
 */
public interface ICallHeadCtrlActions {
	/**
     * Signal to the controller to start rendering call heads
     */
	public void showCallHeads();

	/**
     * Signal to the controller to stop rendering call heads, but keep
     * them in internal state (yet not displayed)
     */
	public void hideCallHeads();

	/**
     * Return a pointer to the CallHeadData that has the <code>aHeadHashCode</code>,
     * or null if there is none.
     *
     * @param aHeadHashCode
     */
	public CallHeadData getHeadData(int aHeadHashCode);

	/**
	 * Get the state of the CallHeadData
	 *
	 * @param aHead
	 * @return -1 if the call doesn't exist anymore, 1 if it's on hold,
	 *         2 if video is in session, 0 otherwise
	 */
	public int getCallHeadState(CallHeadData aHead);

	/**
	 * Will notify that a call head has been clicked. Does nothing visually.
	 * @param aCallHead
	 */
	void notifyCallHeadClick(CallHeadData aCallHead);
}
