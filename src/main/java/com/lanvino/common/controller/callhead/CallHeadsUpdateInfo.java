package com.lanvino.common.controller.callhead;

import java.util.Set;

/**
 * One update of the call heads for CallHeadService: the heads to add, to delete and to keep, and
 * whether heads are to be shown at all. A null set means no heads of that kind.
 */
class CallHeadsUpdateInfo {

	final Set<CallHeadData> added;
	final Set<CallHeadData> deleted;
	final Set<CallHeadData> same;
	final boolean showHeads;

	CallHeadsUpdateInfo(Set<CallHeadData> added, Set<CallHeadData> deleted,
			Set<CallHeadData> same, boolean showHeads) {
		this.added = added;
		this.deleted = deleted;
		this.same = same;
		this.showHeads = showHeads;
	}
}
