/*
 * Names the call states: active call, just ended, no calls, unknown.
 */
package com.lanvino.voip.ui.phone.core;

enum CallStateEnum {
	inCall,
	callEnded,
	noCalls,
	unknown
}
