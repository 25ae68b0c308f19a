package com.lanvino.common.uireusable.datatypes;

import com.lanvino.common.controller.accounts.EAccountStatus;

/**
 * One row of the account list: what AccountListAdapter shows of an account. Two items are equal
 * when they stand for the same account id, so a list finds an account's row from a fresh item.
 */
public class AccountListItemData {

	public int id;
	public String name;
	/** The registration error shown under the name; null or empty hides it. */
	public String error;
	public boolean isPrimary;
	public EAccountStatus status;
	public int mainIcon;
	public int overlayIcon;

	public AccountListItemData(int id, String name, String error, boolean isPrimary, EAccountStatus status,
			int mainIcon, int overlayIcon) {
		this.id = id;
		this.name = name;
		this.error = error;
		this.isPrimary = isPrimary;
		this.status = status;
		this.mainIcon = mainIcon;
		this.overlayIcon = overlayIcon;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof AccountListItemData && ((AccountListItemData) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public String toString() {
		return "AccountListItemData[" + id + " " + name + " " + status + "]";
	}
}
