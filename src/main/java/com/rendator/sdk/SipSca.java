package com.rendator.sdk;

import com.rendator.sdk.pb.Conversation.MediaInfo;
import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceSettings;
import com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceState;
import com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One set of shared lines, each named by its SIP URI. The state of each line, as the last line
 * event gave it, is kept here for getLineState. The call methods answer the handle of the
 * conversation they start.
 */
public class SipSca {

	private static final Pattern APPEARANCE = Pattern.compile("appearance\\s*=\\s*(\\d+)", Pattern.CASE_INSENSITIVE);

	private final SipScaApi api;
	private final int handle;
	private final Map<String, com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceState> lines =
			new HashMap<String, com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceState>();

	SipSca(SipScaApi api, int handle) {
		this.api = api;
		this.handle = handle;
	}

	public int handle() {
		return handle;
	}

	public SipScaApi getApi() {
		return api;
	}

	private Result send(SharedCallAppearanceApi request) {
		request.scaSetHandle = handle;
		return api.send(request);
	}

	synchronized void setLineState(String line, com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceState state) {
		if (state != null) {
			lines.put(line, state);
		}
	}

	/**
	 * @return the line's calls as last reported; no calls before the first report
	 */
	public synchronized SharedCallAppearanceState getLineState(String line) {
		com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceState state = lines.get(line);
		if (state == null) {
			state = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceState();
			state.sharedCallAppearanceHandle = line;
		}
		return new SharedCallAppearanceState(state);
	}

	public void addSharedCallAppearance(String line, SharedCallAppearanceSettings settings) {
		SharedCallAppearanceApi request = new SharedCallAppearanceApi();
		request.addSharedCallAppearance = new SharedCallAppearanceApi.Add();
		request.addSharedCallAppearance.sharedCallAppearance = line;
		request.addSharedCallAppearance.settings = settings.getNano();
		send(request);
	}

	public void start() {
		SharedCallAppearanceApi request = new SharedCallAppearanceApi();
		request.start = new SharedCallAppearanceApi.Empty();
		send(request);
	}

	public void end() {
		SharedCallAppearanceApi request = new SharedCallAppearanceApi();
		request.end = new SharedCallAppearanceApi.Empty();
		send(request);
	}

	private static SharedCallAppearanceApi.Call call(String line, int appearance, MediaInfo mediaInfo) {
		SharedCallAppearanceApi.Call call = new SharedCallAppearanceApi.Call();
		call.sharedCallAppearance = line;
		call.appearance = appearance;
		if (mediaInfo != null) {
			call.mediaInfo = mediaInfo.getNano();
		}
		return call;
	}

	private int conversation(SharedCallAppearanceApi request) {
		Result result = send(request);
		return result == null ? 0 : result.handle;
	}

	/** Calls the target from the shared line. */
	public int makeCall(String line, String target, MediaInfo mediaInfo) {
		SharedCallAppearanceApi request = new SharedCallAppearanceApi();
		request.makeCall = call(line, 0, mediaInfo);
		request.makeCall.targets = new String[] {target};
		return conversation(request);
	}

	/** Calls the conference factory from the shared line with these participants. */
	public int makeConferenceCall(String line, List<String> targets, MediaInfo mediaInfo) {
		SharedCallAppearanceApi request = new SharedCallAppearanceApi();
		request.makeConferenceCall = call(line, 0, mediaInfo);
		request.makeConferenceCall.targets = targets.toArray(new String[targets.size()]);
		return conversation(request);
	}

	/** Parks the call of this appearance at the set's SCAP hold URI. */
	public void scapHold(String line, int appearance) {
		SharedCallAppearanceApi request = new SharedCallAppearanceApi();
		request.scapHold = call(line, appearance, null);
		send(request);
	}

	public int scapUnhold(String line, int appearance, MediaInfo mediaInfo) {
		SharedCallAppearanceApi request = new SharedCallAppearanceApi();
		request.scapUnhold = call(line, appearance, mediaInfo);
		return conversation(request);
	}

	public int scapJoin(String line, int appearance, MediaInfo mediaInfo) {
		SharedCallAppearanceApi request = new SharedCallAppearanceApi();
		request.scapJoin = call(line, appearance, mediaInfo);
		return conversation(request);
	}

	public int scapBridgeIn(String line, int appearance, MediaInfo mediaInfo) {
		SharedCallAppearanceApi request = new SharedCallAppearanceApi();
		request.scapBridgeIn = call(line, appearance, mediaInfo);
		return conversation(request);
	}

	/** Makes the call of this appearance private to this phone, or shared again. */
	public void makeExclusive(String line, int appearance, boolean exclusive) {
		SharedCallAppearanceApi request = new SharedCallAppearanceApi();
		request.makeExclusive = call(line, appearance, null);
		request.makeExclusive.exclusive = exclusive;
		send(request);
	}

	/**
	 * The appearance an incoming shared-line call is offered on, read from its Alert-Info header
	 * ("&lt;...&gt;;appearance=2").
	 * @return the appearance number, or 0 when the header names none
	 */
	public int getAppearanceForScapCall(String alertInfoHeader) {
		if (alertInfoHeader == null) {
			return 0;
		}
		Matcher m = APPEARANCE.matcher(alertInfoHeader);
		return m.find() ? Integer.parseInt(m.group(1)) : 0;
	}

	@Override
	public int hashCode() {
		return handle;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SipSca && ((SipSca) o).api == api && ((SipSca) o).handle == handle;
	}
}
