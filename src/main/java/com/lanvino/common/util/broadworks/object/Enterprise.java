package com.lanvino.common.util.broadworks.object;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A page of the Xsi Enterprise directory: where it starts, how many entries it holds and how many
 * the directory has, and the entries themselves.
 */
public class Enterprise extends BroadWorksObject {

	private EnterpriseDirectory mEnterpriseDirectory = new EnterpriseDirectory();

	public Enterprise() {
		super("Enterprise", "startIndex", "numberOfRecords", "totalAvailableRecords");
	}

	@Override
	public void read(Element element) {
		super.read(element);
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE
					&& localName(child).equals(mEnterpriseDirectory.getElementName()))
				mEnterpriseDirectory.read((Element) child);
		}
	}

	public int getTotalAvailableRecords() {
		return getInt("totalAvailableRecords", -1);
	}

	public EnterpriseDirectory getEnterpriseDirectory() {
		return mEnterpriseDirectory;
	}
}
