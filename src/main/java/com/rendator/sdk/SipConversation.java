/*
 * Turns each call operation into a ConversationApi request with one action field set. send stamps
 * it with this call's handle and hands it to the module, which adds the phone and account handles.
 * Only getState reads the engine's Result back; every other operation ignores it. The object holds
 * nothing beyond the module and the handle, so equals and hashCode go by those two alone.
 */
package com.rendator.sdk;

import com.rendator.sdk.pb.Conversation.ConversationState;
import com.rendator.sdk.pb.Conversation.MediaInfo;
import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.nano.Conversation.ConversationApi;

/**
 * One call. Only the module and the call's handle: the dispatcher makes a new one for each event,
 * so compare calls with equals().
 */
public class SipConversation {

	private final SipConversationApi api;
	private final int handle;

	/**
	 * Nothing here checks that the handle names a live call in the engine; any int is accepted.
	 */
	public SipConversation(SipConversationApi api, int handle) {
		this.api = api;
		this.handle = handle;
	}

	private Result send(ConversationApi request) {
		// Setting the handle here means each public method only fills its action field, and the
		// request always carries this call's handle, whatever was on it before.
		request.conversationHandle = handle;
		return api.send(request);
	}

	private static ConversationApi.Empty empty() {
		return new ConversationApi.Empty();
	}

	public int handle() {
		return handle;
	}

	public SipConversationApi getApi() {
		return api;
	}

	public void addParticipant(String targetAddress) {
		ConversationApi request = new ConversationApi();
		request.addParticipant = new ConversationApi.AddParticipant();
		request.addParticipant.targetAddress = targetAddress;
		send(request);
	}

	public void configureMedia(MediaInfo mediaInfo) {
		ConversationApi request = new ConversationApi();
		request.configureMedia = new ConversationApi.ConfigureMedia();
		// getNano converts the wrapper into the message the request carries; a null mediaInfo
		// throws a NullPointerException here, before anything is sent.
		request.configureMedia.mediaInfo = mediaInfo.getNano();
		send(request);
	}

	/**
	 * @param mediaType Conversation.MediaType_Audio or MediaType_Video
	 */
	public void setMediaEnabled(int mediaType, boolean enabled) {
		ConversationApi request = new ConversationApi();
		request.setMediaEnabled = new ConversationApi.SetMediaEnabled();
		request.setMediaEnabled.mediaType = mediaType;
		request.setMediaEnabled.enabled = enabled;
		send(request);
	}

	public void setBestEffortMediaEncryption(boolean enabled) {
		ConversationApi request = new ConversationApi();
		request.setBestEffortMediaEncryption = new ConversationApi.SetBestEffortMediaEncryption();
		request.setBestEffortMediaEncryption.enabled = enabled;
		send(request);
	}

	public void start() {
		ConversationApi request = new ConversationApi();
		request.start = empty();
		send(request);
	}

	public void end() {
		ConversationApi request = new ConversationApi();
		request.end = empty();
		send(request);
	}

	public void hold() {
		ConversationApi request = new ConversationApi();
		request.hold = empty();
		send(request);
	}

	public void unhold() {
		ConversationApi request = new ConversationApi();
		request.unhold = empty();
		send(request);
	}

	public void accept() {
		ConversationApi request = new ConversationApi();
		request.accept = empty();
		send(request);
	}

	/**
	 * Rejects an incoming call with 486 Busy Here.
	 */
	public void reject() {
		// The no-argument form only fixes the reason code at 486; pass another SIP status to
		// reject(int).
		reject(486);
	}

	public void reject(int rejectReason) {
		ConversationApi request = new ConversationApi();
		request.reject = new ConversationApi.Reject();
		// The code goes to the engine as given; no range check is made here.
		request.reject.rejectReason = rejectReason;
		send(request);
	}

	public void redirect(String targetAddress, String reason) {
		ConversationApi request = new ConversationApi();
		request.redirect = new ConversationApi.Redirect();
		request.redirect.targetAddress = targetAddress;
		request.redirect.reason = reason;
		send(request);
	}

	public void sendRingingResponse() {
		ConversationApi request = new ConversationApi();
		request.sendRingingResponse = empty();
		send(request);
	}

	/**
	 * Sends the media configured since the call started (configureMedia, setMediaEnabled) to the
	 * other side.
	 */
	public void sendMediaChangeRequest() {
		ConversationApi request = new ConversationApi();
		request.sendMediaChangeRequest = empty();
		send(request);
	}

	public void acceptIncomingTransferRequest() {
		ConversationApi request = new ConversationApi();
		request.acceptIncomingTransferRequest = empty();
		send(request);
	}

	public void rejectIncomingTransferRequest() {
		ConversationApi request = new ConversationApi();
		request.rejectIncomingTransferRequest = empty();
		send(request);
	}

	/**
	 * Blind transfer of the other side to this address.
	 */
	public void transfer(String targetAddress) {
		ConversationApi request = new ConversationApi();
		request.transfer = new ConversationApi.Transfer();
		// Both transfer forms fill the same Transfer message; this one sets only targetAddress and
		// leaves otherConversationHandle at its default.
		request.transfer.targetAddress = targetAddress;
		send(request);
	}

	/**
	 * Attended transfer: the other side of this call is joined with the other side of the given
	 * call.
	 */
	public void transfer(SipConversation other) {
		ConversationApi request = new ConversationApi();
		request.transfer = new ConversationApi.Transfer();
		// This form sets only otherConversationHandle, read from other, so a null other throws
		// before anything is sent.
		request.transfer.otherConversationHandle = other.handle();
		send(request);
	}

	public void startDtmfTone(int toneId, boolean playLocally) {
		ConversationApi request = new ConversationApi();
		request.startDtmfTone = new ConversationApi.StartDtmfTone();
		request.startDtmfTone.toneId = toneId;
		request.startDtmfTone.playLocally = playLocally;
		send(request);
	}

	public void stopDtmfTone() {
		ConversationApi request = new ConversationApi();
		request.stopDtmfTone = empty();
		send(request);
	}

	/**
	 * Plays a sound into the call (a "seq:" tone sequence, "silence:", or a file URI).
	 */
	public void playSound(String resourceUri, boolean repeat) {
		ConversationApi request = new ConversationApi();
		request.playSound = new ConversationApi.PlaySound();
		request.playSound.resourceUri = resourceUri;
		request.playSound.repeat = repeat;
		send(request);
	}

	public void stopPlaySound() {
		ConversationApi request = new ConversationApi();
		request.stopPlaySound = empty();
		send(request);
	}

	/**
	 * The statistics come back as a ConversationStatisticsUpdatedEvent.
	 */
	public void refreshConversationStatistics() {
		// Asks for all three kinds of statistics at once.
		refreshConversationStatistics(true, true, true);
	}

	public void refreshConversationStatistics(boolean includeNetworkStatistics, boolean includeJitterStatistics, boolean includeRemoteStatistics) {
		ConversationApi request = new ConversationApi();
		request.refreshConversationStatistics = new ConversationApi.RefreshConversationStatistics();
		request.refreshConversationStatistics.includeNetworkStatistics = includeNetworkStatistics;
		request.refreshConversationStatistics.includeJitterStatistics = includeJitterStatistics;
		request.refreshConversationStatistics.includeRemoteStatistics = includeRemoteStatistics;
		send(request);
	}

	/**
	 * @return the call's state as the engine has it now; an unknown call comes back with state 0
	 */
	public ConversationState getState() {
		ConversationApi request = new ConversationApi();
		request.getState = empty();
		// When send returns null, or a result with no state, an empty state message is wrapped
		// instead. Callers therefore always get a ConversationState and never null.
		Result result = send(request);
		return new ConversationState(result != null && result.conversationState != null
				? result.conversationState : new com.rendator.sdk.pb.nano.Conversation.ConversationState());
	}

	@Override
	public int hashCode() {
		// hashCode uses the handle alone; equals also requires the same module object, so calls
		// with equal handles on different modules are not equal.
		return handle;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SipConversation && ((SipConversation) o).api == api && ((SipConversation) o).handle == handle;
	}
}
