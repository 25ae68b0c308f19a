/*
 * Checks that SDK protobuf messages survive serialization unchanged. Both tests fill messages
 * through the generated wrapper setters or the raw nano fields, then send them through roundTrip.
 * roundTrip serializes the message, parses the bytes into a fresh instance and requires identical
 * bytes when that instance is serialized again. The tests then read fields back through the
 * wrappers and compare the values. The second test also prepends a field number the parser does
 * not know and checks that the parser skips it.
 */
package com.rendator.sdk.pb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.rendator.sdk.pb.Message.Api;
import com.rendator.sdk.pb.Message.Events;

import org.junit.Test;

/**
 * Each message family crosses the bridge as protobuf bytes: one message of each, with nested,
 * repeated, bytes and 64-bit fields, comes back equal through the wire form and the envelope.
 */
public class MessageRoundTripTest {

	/**
	 * The caller passes the empty instance to fill, so the generic type does not need a factory.
	 */
	private static <T extends MessageNano> T roundTrip(T message, T empty) throws Exception {
		byte[] bytes = MessageNano.toByteArray(message);
		// Checks that the size computed ahead of time matches what is actually written.
		assertEquals(message.getSerializedSize(), bytes.length);
		MessageNano.mergeFrom(empty, bytes);
		// Equal re-encoded bytes stand in for field-by-field equality of the parsed message.
		assertArrayEquals(bytes, MessageNano.toByteArray(empty));
		return empty;
	}

	@Test
	public void everyFamilyRoundTripsThroughTheEnvelope() throws Exception {
		Events events = new Events();
		events.xmppAccount = new Xmpp.XmppAccountEvents().getNano();
		events.xmppAccount.accountStatusChanged = new Xmpp.XmppAccountEvents.XmppAccountStatusChangedEvent().setAccountStatus(3).setErrorStatusCode(503).getNano();

		Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent update = new Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent();
		update.addAdded(new Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemAdd().setItem(
				new Xmpproster.RosterItem().setAddress("bob@localhost").addGroups("Friends").addGroups("Work").setSubscription(3)));
		update.addRemoved(new Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemRemove().setAddress("eve@localhost"));
		events.xmppRoster = new Xmpproster.XmppRosterEvents().setRosterHandle(7).setRosterUpdate(update).getNano();

		Xmppvcard.XmppVCardDetail detail = new Xmppvcard.XmppVCardDetail().setFormattedname("Bob")
				.setPhoto(new Xmppvcard.XmppVCardDetail.Photo().setBinval(new byte[] {(byte) 0x89, 'P', 'N', 'G', 0}))
				.addTelephoneList(new Xmppvcard.XmppVCardDetail.Telephone().setNumber("+15551234").setCell(true));
		events.xmppVCard = new Xmppvcard.XmppVCardEvents().setVcardFetched(
				new Xmppvcard.XmppVCardEvents.VCardFetchedEvent().setJid("bob@localhost").setDetail(detail)).getNano();

		events.xmppMultiUserChat = new Xmppmultiuserchat.XmppMultiUserChatEvents().setNewMessage(
				new Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatNewMessageEvent().setPlain("hi").setTimestamp(1767225600123L)).getNano();
		events.mwi = new Mwi.MwiEvents().setIncomingStatus(new Mwi.MwiEvents.IncomingMWIStatusEvent().setHasMessages(true)
				.addItems(new Mwi.MessageWaitingItem().setType(Mwi.MessageWaitingType_Voice).setNewMessageCount(2).setOldMessageCount(5))).getNano();
		events.capability = new Capability.CapabilityEvents().setContactCapabilityStatusChanged(
				new Capability.CapabilityEvents.RcsOnContactCapabilityStatusChangedEvent().setStatus(
						new Capability.RcsCapabilityStatus().setTargetAddress("tel:+1555").setIsRcsCapable(true).addCaps(3).addCaps(12))).getNano();

		Events back = roundTrip(events, new Events());
		assertEquals(503, new Xmpp.XmppAccountEvents(back.xmppAccount).getAccountStatusChanged().getErrorStatusCode());
		Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent u = new Xmpproster.XmppRosterEvents(back.xmppRoster).getRosterUpdate();
		assertEquals("[Friends, Work]", u.getAdded(0).getItem().getGroupsList().toString());
		assertEquals("eve@localhost", u.getRemoved(0).getAddress());
		// A repeated field that was never set reads back as empty, not null.
		assertEquals(0, u.getUpdatedCount());
		Xmppvcard.XmppVCardDetail d = new Xmppvcard.XmppVCardEvents(back.xmppVCard).getVcardFetched().getDetail();
		assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G', 0}, d.getPhoto().getBinval());
		assertEquals(true, d.getTelephoneList(0).getCell());
		// A message field that was never set stays null after parsing.
		assertNull(d.getName());
		assertEquals(1767225600123L, back.xmppMultiUserChat.newMessage.timestamp);
		assertEquals(5, new Mwi.MwiEvents(back.mwi).getIncomingStatus().getItems(0).getOldMessageCount());
		assertEquals("[3, 12]", new Capability.CapabilityEvents(back.capability).getContactCapabilityStatusChanged().getStatus().getCapsList().toString());
	}

	@Test
	public void requestsKeepTheirFieldsAndSkipUnknownOnes() throws Exception {
		Api api = new Api();
		api.watcherInfo = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoApi();
		api.watcherInfo.accept = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEventState();
		com.rendator.sdk.pb.nano.Watcherinfo.WatcherList list = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherList();
		list.package_ = "presence";
		list.watchers = new com.rendator.sdk.pb.nano.Watcherinfo.Watcher[] {new com.rendator.sdk.pb.nano.Watcherinfo.Watcher(), new com.rendator.sdk.pb.nano.Watcherinfo.Watcher()};
		list.watchers[1].watcherURI = "sip:bob@localhost";
		api.watcherInfo.accept.watcherInformation = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherInformation();
		api.watcherInfo.accept.watcherInformation.watcherLists = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherList[] {list};
		api.xmppMultiUserChat = new Xmppmultiuserchat.XmppMultiUserChatApi().getNano();
		api.xmppMultiUserChat.join = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi.Join();
		api.xmppMultiUserChat.join.history = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatHistoryItem[] {
				new Xmppmultiuserchat.XmppMultiUserChatHistoryItem().setFrom("room@conf/bob").getNano()};

		Api back = roundTrip(api, new Api());
		assertEquals(2, back.watcherInfo.accept.watcherInformation.watcherLists[0].watchers.length);
		assertEquals("sip:bob@localhost", back.watcherInfo.accept.watcherInformation.watcherLists[0].watchers[1].watcherURI);
		assertEquals("room@conf/bob", back.xmppMultiUserChat.join.history[0].from);

		// A field this side does not know (number 99, varint) is skipped; the rest still reads.
		byte[] known = MessageNano.toByteArray(back.xmppMultiUserChat);
		byte[] withUnknown = new byte[known.length + 3];
		// In the protobuf varint encoding, the tag is (99 << 3) | 0 = 792, written low 7 bits
		// first: 792 & 0x7F = 24, with the continuation bit set this gives 0x98.
		withUnknown[0] = (byte) (99 << 3 | 0) | (byte) 0x80;
		// The remaining bits, 792 >> 7 = 6, make the final tag byte; the next byte, 42, is the
		// field's one-byte varint value.
		withUnknown[1] = (byte) ((99 << 3) >> 7);
		withUnknown[2] = 42;
		// Protobuf fields may come in any order, so putting the unknown one first still leaves the
		// known fields parsable.
		System.arraycopy(known, 0, withUnknown, 3, known.length);
		com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi read =
				new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi().mergeFrom(CodedInputByteBufferNano.newInstance(withUnknown));
		assertEquals("room@conf/bob", read.join.history[0].from);
	}
}
