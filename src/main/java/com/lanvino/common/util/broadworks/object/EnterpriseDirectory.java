package com.lanvino.common.util.broadworks.object;

import java.util.Iterator;

/**
 * The entries of an Enterprise directory page: its directoryDetails children.
 */
public class EnterpriseDirectory extends BroadWorksObject {

	public EnterpriseDirectory() {
		super("enterpriseDirectory", null, "directoryDetails", new String[0]);
	}

	@Override
	protected BroadWorksObject newItem() {
		return new DirectoryDetails();
	}

	public Iterator<DirectoryDetails> iterateDirectoryDetails() {
		return iterateItems();
	}
}
