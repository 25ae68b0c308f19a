/*
 * Sends vCard fetch requests for one handle through the owning XmppApiVCard. Its single action
 * sets vcardHandle inline, with no shared send helper. Equality is by api identity plus handle.
 */
package com.rendator.sdk;

import com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardApi;

/**
 * A vCard fetcher of an XMPP account.
 */
public class XmppVCard {

	private final XmppApiVCard api;
	private final int handle;

	XmppVCard(XmppApiVCard api, int handle) {
		this.api = api;
		this.handle = handle;
	}

	public int handle() {
		return handle;
	}

	public XmppApiVCard getApi() {
		return api;
	}

	/**
	 * The card comes back as a VCardFetchedEvent.
	 */
	public void fetchVCard(String jid) {
		XmppVCardApi request = new XmppVCardApi();
		request.vcardHandle = handle;
		request.fetchVCard = new XmppVCardApi.Jid();
		request.fetchVCard.jid = jid;
		api.send(request);
	}

	@Override
	public int hashCode() {
		return handle;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof XmppVCard && ((XmppVCard) o).api == api && ((XmppVCard) o).handle == handle;
	}
}
