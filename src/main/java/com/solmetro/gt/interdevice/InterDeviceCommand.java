/*
 * Sends one inter-device command to a peer address through the ICC connection, after adding
 * command-specific key material to a copy of the caller's annotations. For a connection request
 * that needs authorization, the Connection generates keys, and the annotations carry its public
 * key plus values hashed with the stored link key: the public key, a new sequence number and the
 * client library. For an action command, the state parsed from the annotations decides which key,
 * commitment or nonce the SSP protocol object adds. After sending, the shared IccSession status is
 * set from the result, failures go to the auth callback, and the listener receives the result
 * code.
 */
package com.solmetro.gt.interdevice;

import com.solmetro.gt.icc.transport.IccConnection;
import com.solmetro.gt.ndkproxy.icc.IccSession;
import com.solmetro.gt.ndkproxy.icc.InterDeviceSSPProtocol;
import com.solmetro.gt.ndkproxy.util.GTLog;
import com.solmetro.gt.request.ActionParser;
import com.solmetro.gt.protocol.ConnectionRequest;
import com.solmetro.gt.services.AuthDelegateListener;

import java.util.HashMap;
import java.util.Map;

public final class InterDeviceCommand implements Runnable {

    private static final String logTag = InterDeviceCommand.class.getSimpleName();
    
    private String address;
    private boolean authorize;
    private boolean shouldAuthorize;
    private Map<String, Object> annotations;
    private IccConnection dataManager;
    private AuthDelegateListener callback;
    private String command;
    private InterDeviceListener listener;
    private InterDeviceSSPProtocol protocol;
    private Connection server;

    public InterDeviceCommand(final String address, final String command, final boolean authorize, final boolean shouldAuthorize, final Map<String, Object> annotations,
                                   final IccConnection dataManager, final AuthDelegateListener callback, final InterDeviceListener listener, InterDeviceSSPProtocol protocol, Connection server) {
        this.address = address;
        this.authorize = authorize;
        this.shouldAuthorize = shouldAuthorize;
        this.annotations = annotations;
        this.dataManager = dataManager;
        this.callback = callback;
        this.command = command;
        this.listener = listener;
        this.protocol = protocol;
        this.server = server;
    }

    @Override
    public void run() {

        // The caller's map is only read, never changed here, so each run starts from a fresh copy.
        // A null map gives a map that holds just the timestamp.
        final Map<String, Object> additionalAnnotations = new HashMap<String, Object>(4);
        GTLog.log(16, logTag, "run() command = " + command + " numberAnnotation = " + (annotations != null ? annotations.size() : 0));
        if (annotations != null) {
            additionalAnnotations.putAll(annotations);
        }
        additionalAnnotations.put("timestampKey", System.currentTimeMillis());
      
        if ("!interd_con_req".equals(command)) {

            GTLog.log(16, logTag, "run() CON_REQ\n");

            if (shouldAuthorize) {

                GTLog.log(16, logTag, "run() should authorize\n");

                server.generateKeys();
                additionalAnnotations.put("serverPublic", server.getServerPublic());

                // The same link key is passed to all three hash calls below.
                String linkKey = InterDeviceManager.getInstance().retrieveLinkKey2(server);
              
                GTLog.log(16, logTag, "link key size =" + (linkKey != null ? linkKey.length() : 0) + "\n");
                
                // If there is no link key, nothing is sent, and failure code 108 is reported when
                // a callback is set.
                if (linkKey == null || linkKey.equals("")) {
                    if (callback != null) {
                        callback.onFailure(108);
                    }
                    return;
                }

                additionalAnnotations.put("serverPublicHash", server.hashServerPublic(linkKey));

                // Each request takes a new sequence number from the server and sends it both as a
                // plain number and as a hash made with the link key.
                int sequenceNumber = server.nextSequenceNumber();
                additionalAnnotations.put("sequenceNumberHashKey", server.hashSequenceNumber(linkKey, sequenceNumber));
                additionalAnnotations.put("sequenceNumberKey", sequenceNumber);

                String clientLibraryKey = server.getClientLibrary();
                additionalAnnotations.put("clientLibraryKey", clientLibraryKey);
                additionalAnnotations.put("clientLibraryHashKey", server.hashClientLibrary(linkKey, clientLibraryKey));
            }
        } else if (!"!interd_control".equals(command)) {   

            if ("!interd_act".equals(command)) {

                // The parsed state picks what is added: 0 generates keys and adds the public key,
                // 1 computes and adds a commitment, 2 adds the nonce, 3 computes and adds a DH
                // commitment. Any other state adds nothing, but the command is still sent.
                switch (ActionParser.parse(annotations).state) {
                    case 0:
                        protocol.generateKeys();
                        additionalAnnotations.put("serverPublic", protocol.getServerPublic());
                        break;
                    case 1:
                        InterDeviceManager.getInstance();
                        protocol.computeCommitment();
                        additionalAnnotations.put("interd_commitment", protocol.getCommitment());
                        break;
                    case 2:
                        additionalAnnotations.put("interd_nonce", protocol.getNonce());
                        break;
                    case 3:
                        protocol.computeDhCommitment();
                        additionalAnnotations.put("interd_dh_commitment", protocol.getDhCommitment());
                        break;
                }
                
            } else if ("ACT_RESP".equals(command) ||
		               "ACT_REQ".equals(command) ||
                               "STREAM_PUSH".equals(command)) {
                // These three commands return here without sending anything, without changing the
                // session status and without notifying the callback or listener.
                return;
            }
        }

        // The same address fills three positions of the request.
        final ConnectionRequest conRequest = new ConnectionRequest(true, address, address, null, address);
        // A result of 1 means success; any other value is passed unchanged to the failure
        // callback.
        int result = dataManager.sendCommand(address, conRequest, "sc2", "2", command, additionalAnnotations);
        // On success the session status records the phase reached: 4 after a connection request, 5
        // after an action, 0 for any other command.
        if (result == 1) {
            if ("!interd_con_req".equals(command)) {
                IccSession.getInstance().setStatus(4);
            } else if ("!interd_act".equals(command)) {
                IccSession.getInstance().setStatus(5);
            } else {
                IccSession.getInstance().setStatus(0);
            }
        } else {
            // A failed send always resets the status to 0 before the callback is told.
            IccSession.getInstance().setStatus(0);
            if (callback != null) {
                callback.onFailure(result);
            }
        }
        
        // The listener hears both success and failure, but not the early returns above (missing
        // link key, or the three commands that are never sent).
        if (listener != null) {
            listener.onCommandResult(command, result);
        }
    }
    
}
