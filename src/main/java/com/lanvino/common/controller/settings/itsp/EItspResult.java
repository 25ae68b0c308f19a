package com.lanvino.common.controller.settings.itsp;

/**
 * Outcome of an ITSP template refresh.
 */
public enum EItspResult {
	Success, Failure
}
