/*
 * Holds one buddy request: URI, display name, account nickname, request type and a changeable
 * "new" flag. Equality and hashing use only the account nickname, type and URI. Two requests that
 * differ only in display name or new flag therefore count as equal in sets and maps.
 */
package com.lanvino.common.controller.contact.buddy;

public class BuddyRequest implements IBuddyRequest {

	String mUri;
	String mDisplayName;
	String mAccountNickname;
	EBuddyRequestType mType;
	/**
	 * The only field with a setter. It is left out of equals and hashCode, so changing it keeps a
	 * stored request findable.
	 */
	boolean mIsNewRequest;
	
	public BuddyRequest(String uri, String displayName, String accountNickname, EBuddyRequestType type, boolean isNewRequest) {
		mUri = uri;
		mDisplayName = displayName;
		mAccountNickname = accountNickname;
		mType = type;
		mIsNewRequest = isNewRequest;
	}
	
	@Override
	public String getUri() {
		return mUri;
	}

	@Override
	public String getDisplayName() {
		return mDisplayName;
	}
	
	@Override
	public EBuddyRequestType getType() {
		return mType;
	}
	
	public boolean isNewRequest() {
		return mIsNewRequest;
	}

	public void setIsNewRequest(boolean isNewRequest){
		mIsNewRequest=isNewRequest;
	}
	@Override
	public String getAccountNickname() {
		return mAccountNickname;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((mAccountNickname == null) ? 0 : mAccountNickname.hashCode());
		result = prime * result + ((mType == null) ? 0 : mType.hashCode());
		result = prime * result + ((mUri == null) ? 0 : mUri.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Compares exact classes, so an instance of a subclass never equals a plain BuddyRequest.
		if (getClass() != obj.getClass()) {
			return false;
		}
		BuddyRequest other = (BuddyRequest) obj;
		if (mAccountNickname == null) {
			if (other.mAccountNickname != null) {
				return false;
			}
		} else if (!mAccountNickname.equals(other.mAccountNickname)) {
			return false;
		}
		if (mType != other.mType) {
			return false;
		}
		if (mUri == null) {
			if (other.mUri != null) {
				return false;
			}
		} else if (!mUri.equals(other.mUri)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// The account nickname is printed under the label accId.
		return "BuddyRequest [uri=" + mUri + ", displayName=" + mDisplayName + ", accId=" + mAccountNickname + ", type=" + mType + ", isNew=" + mIsNewRequest + "]";
	}
}
