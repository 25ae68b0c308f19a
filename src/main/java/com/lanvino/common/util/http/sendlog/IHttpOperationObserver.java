package com.lanvino.common.util.http.sendlog;

import com.lanvino.common.util.BriaError;

/**
 * Outcome of one HttpOperation, delivered on the thread that created the operation. A failure
 * carries the HTTP status in BriaError.getStatus() (0 when no response arrived).
 */
public interface IHttpOperationObserver {
	void onHttpOperationSucceeded(HttpOperation operation);

	void onHttpOperationFailed(HttpOperation operation, BriaError error);
}
