package com.solmetro.gt.interdevice;

import android.os.Messenger;

import com.solmetro.gt.api.ActivationCallback;
import com.solmetro.gt.icc.transport.IccConnection;
import com.solmetro.gt.ndkproxy.icc.InterDeviceSSPProtocol;
import com.solmetro.gt.ndkproxy.util.GTLog;
import com.solmetro.gt.request.ActionParser;
import com.solmetro.gt.wearsupport.WearPathUtil;
import com.solmetro.gt.wearsupport.validation.UserValidationResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Activates a sub container on a paired device. The devices take turns through the steps of the
 * handshake ("!interd_act", state 0 public key, 1 commitment, 2 nonce, 3 key commitment): each
 * received step is answered with the next. Once the peer's nonce is known both devices show the
 * same validation code; the user's answer ends the activation with its result.
 */
public final class SubContainerActivation {

    private static final String TAG = SubContainerActivation.class.getSimpleName();

    private final Messenger messenger;
    private final IccConnection iccConnection;
    private final InterDeviceManager manager;
    private final boolean initiator;
    private InterDeviceSSPProtocol protocol = new InterDeviceSSPProtocol();
    private String peerAddress;
    private String peerNonce;
    private boolean codeShown;

    public SubContainerActivation(Messenger messenger, IccConnection iccConnection, InterDeviceManager manager, boolean initiator) {
        this.messenger = messenger;
        this.iccConnection = iccConnection;
        this.manager = manager;
        this.initiator = initiator;
    }

    public boolean isInitiator() {
        return initiator;
    }

    public void start(String peerAddress) {
        this.peerAddress = peerAddress;
        sendStep(0);
    }

    private void sendStep(int state) {
        Map<String, Object> annotations = new HashMap<String, Object>();
        annotations.put("interd_act_state", state);
        MessageDispatcher.dispatch(messenger, new InterDeviceCommand(peerAddress, "!interd_act", false, false, annotations,
                iccConnection, null, manager, protocol, null));
    }

    /**
     * Handles one step from the peer. False when the message is no activation step or the
     * activation was closed.
     */
    public boolean processMessage(String path, String message, Map<String, Object> metaData) {
        if (protocol == null) {
            return false;
        }
        int state = ActionParser.parse(metaData).state;
        if (state < 0) {
            GTLog.log(12, TAG, "processMessage() not an activation step: " + path);
            return false;
        }
        if (peerAddress == null) {
            peerAddress = path;
        }
        Object nonce = metaData.get("interd_nonce");
        if (nonce instanceof String) {
            peerNonce = (String) nonce;
        }
        if (state < 3) {
            sendStep(state + 1);
        }
        if (peerNonce != null && !codeShown) {
            codeShown = true;
            manager.promptUserToAcceptValidationCode(InterDeviceSSPProtocol.validationCode(protocol.getNonce(), peerNonce));
        }
        return true;
    }

    public void onUserValidationCodeResponse(String fromNodeID, UserValidationResponse response) {
        boolean accepted = response == UserValidationResponse.ACCEPTED;
        String deviceId = WearPathUtil.getNodeId(fromNodeID != null ? fromNodeID : String.valueOf(peerAddress));
        manager.onActivationResult(accepted, accepted ? "activated" : "validation code rejected", accepted ? 0 : 403,
                new ActivationCallback(deviceId));
    }

    public void close() {
        protocol = null;
        peerNonce = null;
    }
}
