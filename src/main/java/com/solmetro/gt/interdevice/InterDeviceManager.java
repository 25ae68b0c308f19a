/*
 * Coordinates authenticated messaging between paired devices for either a main container or a
 * sub-container, using one shared singleton. setup wires in the ICC session and connection,
 * registers for wearable messages, and then releases any callback threads blocked in waitForSetup.
 * The requesting side calls processSendRequest2, which creates a Connection, advances the stored
 * sequence number and dispatches a connection request. The peer checks that request in
 * processConnectionRequest and answers with an encrypted package, which the requester verifies and
 * decrypts in processConnectionResponse to obtain an auth key. Control messages 400–403 drive
 * activation prompts, unlock checks and reauthorization, and a message queued by sendSyncRequest
 * is flushed only once the remote side reports its container unlocked.
 */
package com.solmetro.gt.interdevice;

import android.content.Context;
import android.os.Bundle;
import android.os.Messenger;
import android.util.Base64;

import com.solmetro.gt.api.ActivationCallback;
import com.solmetro.gt.services.AuthDelegateListener;
import com.solmetro.gt.services.ChunkBuffer;
import com.solmetro.gt.services.ClientConfig2;
import com.solmetro.gt.api.ConnectionRequestHandler;
import com.solmetro.gt.api.Container;
import com.solmetro.gt.api.ContainerAuthListener;
import com.solmetro.gt.services.DataRequestCallback;
import com.solmetro.gt.services.DataSendCallback;
import com.solmetro.gt.api.MainContainer;
import com.solmetro.gt.services.ReauthException;
import com.solmetro.gt.services.ReplyOptions;
import com.solmetro.gt.api.SubContainer;
import com.solmetro.gt.icc.transport.IccConnection;
import com.solmetro.gt.interdevice.messaging.InterDeviceDataManager;
import com.solmetro.gt.interdevice.messaging.MessageModels.MessageData;
import com.solmetro.gt.ndkproxy.icc.IccMessages;
import com.solmetro.gt.ndkproxy.icc.IccSession;
import com.solmetro.gt.ndkproxy.util.GTLog;
import com.solmetro.gt.protocol.ConnectionRequest;
import com.solmetro.gt.protocol.ConnectionRequestParams;
import com.solmetro.gt.protocol.ConnectionResponseParams;
import com.solmetro.gt.wearsupport.GTWearInterDeviceControl;
import com.solmetro.gt.wearsupport.GTWearMessageListener;
import com.solmetro.gt.wearsupport.WearPathUtil;
import com.solmetro.gt.wearsupport.validation.UserValidationResponse;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

public class InterDeviceManager implements InterDeviceListener, GTWearMessageListener
{
   private static final String TAG = InterDeviceManager.class.getSimpleName();

   /**
    * Created on the first call of getInstance(Context); later calls return the same object and
    * ignore their context argument.
    */
   private static InterDeviceManager instance = null;

   /**
    * Session supplied by setup; it provides the messenger, the client config, the container state
    * and reauth requests.
    */
   private IccSession interDeviceControl = null;
   /**
    * Channel used to send error responses, connection responses and dispatched tasks; it is null
    * until setup runs.
    */
   private IccConnection securityContext = null;
   /**
    * Taken from the session in setup and passed to MessageDispatcher for every task this class
    * sends.
    */
   private Messenger messenger = null;

   /**
    * Null until setup, so the listener setters below hold their listeners in the fields that
    * follow until this exists.
    */
   private InterDeviceDataManager dataControl = null;

   /**
    * Held only while dataControl is null; setup hands it over, and later calls to
    * setServiceListener2 go straight to dataControl.
    */
   private DataSendCallback serviceListener = null;
   private DataRequestCallback serviceClientListener = null;

   /**
    * Role of this process: most methods try mainContainer first and fall back to subContainer, and
    * several branches behave differently when subContainer is set.
    */
   private MainContainer mainContainer = null;
   private SubContainer subContainer = null;
   private ContainerAuthListener authListener = null;
   private Context context = null;
   /**
    * Connections keyed either by an address built from a correlation id and a device id, or by a
    * plain id; lookups use exact keys only.
    */
   private HashMap<String, Connection> connections = null;

   /**
    * Consumed by setup: when it is true and the wearable classes loaded, activation starts with
    * pendingRequestId as its target.
    */
   private boolean startPending = false;
   private String pendingRequestId = null;

   /**
    * Guarded by setupLock; it turns true only at the end of setup, and waitForSetup blocks
    * callback threads until then.
    */
   private boolean setupComplete = false;
   private Object setupLock = new Object();
   /**
    * Set when this sub-container side requests reauth in answer to a 401; a later successful auth
    * response clears it and sends 402 to the peer.
    */
   private boolean reauthPending = false;
   /**
    * Once true, promptReauthOnAuthorized does nothing; handling a 401 on the main side also sets
    * it.
    */
   private boolean reauthPrompted = false;

   /**
    * Current activation exchange: started by this device in startSubContainerActivation, or
    * created lazily by processSubContainerActivation2 when the peer starts it, and closed in
    * onActivationResult.
    */
   private SubContainerActivation activation = null;
   /**
    * Filters repeated node connect and disconnect events so that each transition is handled once.
    */
   private ConnectionState connectionState = null;

   private InterDeviceManager(Context aContext)
   {
      this.context = aContext;
      this.connections = new HashMap<String, Connection>();
      this.connectionState = new ConnectionState();
   }

   public static InterDeviceManager getInstance(Context aContext)
   {
      if (instance == null)
      {
         instance = new InterDeviceManager(aContext);
      }
      return instance;
   }

   /**
    * Returns null until getInstance(Context) has been called at least once.
    */
   public static InterDeviceManager getInstance()
   {
      return instance;
   }

   /**
    * Order matters: listeners buffered before setup are moved onto dataControl first, a pending
    * activation is started next, and setupComplete is set last so that threads waiting in
    * waitForSetup wake to a fully wired manager.
    */
   public final void setup(IccSession iccSession, IccConnection iccConnection)
   {
      this.interDeviceControl = iccSession;
      this.securityContext = iccConnection;
      this.messenger = this.interDeviceControl.getMessenger();
      boolean googleLocalServicesAvailable = true;

      // If the wearable library is absent, loading its class throws NoClassDefFoundError; setup
      // still completes, but no message listener is registered and a pending activation is not
      // started.
      try
      {
         GTWearInterDeviceControl gtWearInterDeviceControl = GTWearInterDeviceControl.createInstance();
         gtWearInterDeviceControl.registerGTWearMessageListener(this);
      }
      catch (NoClassDefFoundError ncdfe)
      {
         GTLog.log(14, TAG, "GooglePlayServices lib not linked to app so can't use InterDevice comms");
         googleLocalServicesAvailable = false;
      }

      dataControl = InterDeviceDataManager.getInstance(securityContext);

      if (serviceListener != null)
      {
         dataControl.setSendCallback(serviceListener);
      }

      if (serviceClientListener != null)
      {
         dataControl.setDataCallback(serviceClientListener);
      }

      // The client config becomes the response listener only when the session supplies one;
      // otherwise dataControl keeps its own setting.
      ClientConfig2 clientConfig = interDeviceControl.getClientConfig();

      if (clientConfig != null)
      {
         dataControl.setResponseListener(clientConfig);
      }

      // pendingRequestId is passed to the activation before it is cleared, since it names the
      // device the activation targets.
      if (googleLocalServicesAvailable && startPending)
      {
         startPending = false;
         this.startSubContainerActivation(pendingRequestId);
         pendingRequestId = null;
      }

      // notify wakes one waiter; any other thread in waitForSetup sees the flag on its next 3000
      // ms timeout.
      synchronized (setupLock)
      {
         GTLog.log(16, TAG, "setupInterDeviceManager() - setup completed");
         setupComplete = true;
         setupLock.notify();
      }
   }

   /**
    * Sends REAUTHORIZATION_REQUIRED at most once per instance, and only while the container state
    * equals 0. Once reauthPrompted is set, even by the 401 handling, later calls are no-ops.
    */
   public final void promptReauthOnAuthorized()
   {
      if (!reauthPrompted)
      {
         GTLog.log(16, TAG, "onContainerAuthorized() - prompt reauth of running connected apps");
         reauthPrompted = true;

         if (interDeviceControl.getContainerState().equals(0))
         {
            sendControlMessage(403, "!!GDWEAR!!");
         }
      }
   }

   public final void setMainContainer(MainContainer mainContainer)
   {
      this.mainContainer = mainContainer;
   }

   public final void setAuthListener(ContainerAuthListener authListener)
   {
      this.authListener = authListener;
   }

   /**
    * Before setup the listener is stored for setup to apply; after setup it goes straight to
    * dataControl and this field is left as it was.
    */
   public final void setServiceClientListener2(DataRequestCallback aListener)
   {
      GTLog.log(16, TAG, "setServiceClientListener() - aListener = " + aListener + " DeviceDataControl = " + dataControl);

      if (dataControl != null)
      {
         dataControl.setDataCallback(aListener);
      }
      else
      {
         serviceClientListener = aListener;
      }
   }

   public final void setServiceListener2(DataSendCallback aListener)
   {
      GTLog.log(16, TAG, "setServiceListener() - aListener = " + aListener + " DeviceDataControl = " + dataControl);

      if (dataControl != null)
      {
         dataControl.setSendCallback(aListener);
      }
      else
      {
         serviceListener = aListener;
      }
   }

   /**
    * Defaults to true when no main container is set; processConnectionRequest rejects a request
    * with 507 when this returns false.
    */
   public final boolean allowsSubContainers()
   {
      return mainContainer != null ? mainContainer.allowsSubContainers() : true;
   }

   /**
    * The main container's policy for the given sub-container device, packed into the secure
    * package under interd_subcontainer_policy.
    */
   private String getContainerString(String connectionID)
   {
      String result = "";
      if (mainContainer != null)
      {
         result = mainContainer.getSubContainerPolicy(connectionID);
      }
      return result;
   }

   /**
    * On a sub-container the policy is sent on to the node it came from; otherwise the main
    * container applies it.
    */
   private void forwardUpdatePolicy(String aPolicy, String fromNodeID)
   {
      if (subContainer != null)
      {
         sendUpdatePolicy2(aPolicy, fromNodeID);
         SubContainer container = subContainer;
      }
      else
      {
         mainContainer.updatePolicy(aPolicy, fromNodeID);
      }
   }

   /**
    * Only a sub-container knows its remote device; this returns null on the main side or when the
    * id is missing, and processSendRequest2 then sends nothing.
    */
   private String getRemoteDeviceId()
   {
      String result = null;

      if (subContainer != null)
      {
         String deviceID = subContainer.getRemoteDeviceId();

         if (deviceID == null)
         {
            GTLog.log(12, TAG, "getRemoteDeviceID ERROR remote deviceID not found");
         }
         else
         {
            result = deviceID;
         }
      }
      else
      {
         GTLog.log(12, TAG, "getRemoteDeviceID ERROR called on main container");
      }

      return result;
   }

   /**
    * Looks up the link key, as hex, for the connection's remote device, preferring the main
    * container. It returns null when there is no remote id or no container. The key is passed to
    * every hash check and hash creation in the handshake.
    */
   final String retrieveLinkKey2(Connection connection)
   {
      String keyAsHex = null;
      GTLog.log(16, TAG, "retrieveLinkKey()");
      String remoteDeviceId = connection.getRemoteDeviceId();

      if (remoteDeviceId != null)
      {
         if (mainContainer != null)
         {
            GTLog.log(16, TAG, "retrieveLinkKey MainContainer()");
            keyAsHex = mainContainer.getLinkKey(remoteDeviceId);
         }
         else if (subContainer != null)
         {
            GTLog.log(16, TAG, "retrieveLinkKey SubContainer()");
            keyAsHex = subContainer.getLinkKey(remoteDeviceId);
         }
      }

      return keyAsHex;
   }

   /**
    * Local client library version, taken from the main container first; both handshake sides
    * compare the peer's version against it.
    */
   private String retrieveLibraryVersion()
   {
      String version = null;
      if (mainContainer != null)
      {
         GTLog.log(16, TAG, "retrieveGDClientLibraryVersion MainContainer()");
         version = mainContainer.getClientLibraryVersion();
      }
      else if (subContainer != null)
      {
         GTLog.log(16, TAG, "retrieveGDClientLibraryVersion SubContainer()");
         version = subContainer.getClientLibraryVersion();
      }
      return version;
   }

   /**
    * Returns null unless a sub-container is set.
    */
   public final ContainerInfo getContainerInfo()
   {
      ContainerInfo result = null;

      if (this.subContainer != null)
      {
         StringBuffer deviceId = new StringBuffer();
         StringBuffer deviceName = new StringBuffer();
         SubContainer container = this.subContainer;

         result = new ContainerInfo();
         result.deviceId = deviceId.toString();
         result.deviceName = deviceName.toString();

         if (result.deviceId == null || result.deviceName == null)
         {
            result = null;
         }
      }

      return result;
   }

   /**
    * Blocks until setup has finished. Because the state starts as neither connected nor
    * disconnected, the first connect is always recorded; a second connect without a disconnect in
    * between is only logged.
    */
   @Override
   public final void onNodeConnected()
   {
      waitForSetup();
      GTLog.log(16, TAG, "onNodeConnected");

      if (!connectionState.isConnected())
      {
         connectionState.markConnected();

         if (authListener != null)
         {
            ContainerAuthListener listener = authListener;
         }
      }
      else
      {
         GTLog.log(16, TAG, "GTWear onNodeConnected duplicate connect, not calling listener");
      }
   }

   @Override
   public final void onNodeDisconnected()
   {
      waitForSetup();
      GTLog.log(16, TAG, "onNodeDisconnected");

      if (!connectionState.isDisconnected())
      {
         connectionState.markDisconnected();

         if (authListener != null)
         {
            GTLog.log(16, TAG, "GTWear onNodeDisconnected calling listener");
            ContainerAuthListener listener = authListener;
         }
      }
      else
      {
         GTLog.log(16, TAG, "GTWear onNodeDisconnected duplicate disconnect, not calling listener");
      }
   }

   /**
    * Waits in 3000 ms slices until setupComplete is true. An interrupt is swallowed and the loop
    * continues, so the caller returns only after setup.
    */
   private void waitForSetup()
   {
      synchronized (setupLock)
      {
         while (!setupComplete)
         {
            try
            {
               setupLock.wait(3000);
            }
            catch (InterruptedException ie)
            {
            }
         }
      }
   }

   /**
    * Incoming data is routed by the sender node id used as the connection key; without a matching
    * connection the data is logged and dropped.
    */
   @Override
   public final void onDataReceived(String fromNodeID, String requestId, String annotations, int errorCode, String errorString, int haveResult)
   {
      waitForSetup();
      Connection connection = getInterDeviceConnection2(fromNodeID);

      if (connection == null)
      {
         GTLog.log(12, TAG, "onDataReceived ( ) no remote device connection");
      }
      else
      {
         dataControl.sendToReceiver(connection, fromNodeID, requestId, annotations, errorCode, errorString, haveResult);
      }
   }

   /**
    * Unlike the other callbacks, this one does not wait for setup. The policy arrives as Base64
    * text, is decoded, then decrypted with the connection's keys. A null or empty result is
    * ignored, so only an established connection can deliver a policy.
    */
   @Override
   public final void onPolicyMessageReceived(String fromNodeID, String aUpdatePolicyMessage)
   {
      Connection connection = getInterDeviceConnection2(fromNodeID);
      GTLog.log(16, TAG, "onPolicyMessageReceived ( )");
      if (connection == null || !connection.isEstablished())
      {
         GTLog.log(16, TAG, "onPolicyMessageReceived - No current connection");
      }
      else
      {
         byte[] policyBytes = connection.decrypt(Base64.decode(aUpdatePolicyMessage, Base64.DEFAULT));
         if (policyBytes != null && policyBytes.length != 0)
         {
            forwardUpdatePolicy(new String(policyBytes), fromNodeID);
         }
      }
   }

   /**
    * The map must hold an Integer under interd_Control_Message_Type, or the unboxing fails.
    * Messages arriving this way always allow unlocking.
    */
   public final void onIntentControlMessage(Map<String, Object> metaData)
   {
      waitForSetup();
      int messageType = (Integer) metaData.get("interd_Control_Message_Type");
      String message = (String) metaData.get("interd_Control_Message_Payload");
      String fromNodeID = (String) metaData.get("interd_sending_node");
      GTLog.log(16, TAG, "intentControlMessageReceived, messageType = " + messageType);
      onControlMessageReceived(messageType, message, fromNodeID, true);
   }

   /**
    * Returns false only when the local container is locked, and true for every other path,
    * including unknown message types. The connection is looked up by an address built from this
    * app's package name and the sender node.
    */
   @Override
   public final boolean onControlMessageReceived(int aControlMessage, String message, String fromNodeID, boolean allowUnlock)
   {
      waitForSetup();
      GTLog.log(16, TAG, "onControlMessageReceived, messageType = " + aControlMessage);

      if (mainContainer != null)
      {
         if (mainContainer.isLocked())
         {
            GTLog.log(16, TAG, "onControlMessageReceived, Container locked cannot process ");
            return false;
         }
      }
      else if (subContainer != null)
      {
         boolean lockState = subContainer.isLocked();
         GTLog.log(16, TAG, "onControlMessageReceived, SubContainer lock state = " + lockState);
         if (lockState)
         {
            GTLog.log(16, TAG, "onControlMessageReceived, Container locked cannot process ");
            return false;
         }
      }

      String remoteUniqueAddress = WearPathUtil.buildAddress(context.getPackageName(), fromNodeID);
      Connection connection = getInterDeviceConnection2(remoteUniqueAddress);

      switch (aControlMessage)
      {
         // ENSURE_CONTAINER_UNLOCKED. With a known connection from the same device, a valid
         // message, or an invalid one when unlocking is allowed on a sub-container, is answered
         // with 402. Otherwise a sub-container requests reauth itself, while the main side replies
         // 403 to make the peer do so.
         case 401:

            if (connection != null && fromNodeID.equals(connection.getRemoteDeviceId()))
            {
               if (fromNodeID.equals(connection.getRemoteDeviceId()) && (connection.validate(message)))
               {
                  GTLog.log(16, TAG, "onControlMessageReceived, connection validated ");
                  sendControlMessage(402, WearPathUtil.buildAddress(connection.getApplicationId(), connection.getRemoteDeviceId()));
               }
               else if (!connection.validate(message))
               {
                  if (subContainer != null && allowUnlock)
                  {
                     GTLog.log(16, TAG, "onControlMessageReceived, connection unlocked ");
                     sendControlMessage(402, WearPathUtil.buildAddress(connection.getApplicationId(), connection.getRemoteDeviceId()));
                  }
                  else
                  {
                     if (subContainer != null)
                     {
                        GTLog.log(16, TAG, "onControlMessageReceived, re-auth required as validation mismatch ");

                        try
                        {
                           // The reauth request is tagged with the wear marker plus this app's
                           // package name, so its result can be told apart from other reauth
                           // requests.
                           this.interDeviceControl.requestReauth("!!GDWEAR!!" + this.context.getPackageName(), false, true, false, null, null);
                        }
                        catch (ReauthException re)
                        {
                           GTLog.log(12, TAG, " reauth request failed error = " + re.toString());
                        }

                        // Remembered so that processConnectionResponse sends 402 to the peer once
                        // the reauth-driven handshake succeeds.
                        reauthPending = true;
                     }
                     else
                     {
                        GTLog.log(16, TAG, "onControlMessageReceived, connection re-auth required ");
                        sendControlMessage(403, WearPathUtil.buildAddress(this.context.getPackageName(), fromNodeID));
                     }
                  }
               }
            }
            else
            {
               // No connection, or one for a different device: a handshake is needed before any
               // data can flow.
               GTLog.log(16, TAG, "onControlMessageReceived, re-auth required ");

               if (subContainer != null)
               {
                  try
                  {
                     this.interDeviceControl.requestReauth("!!GDWEAR!!" + this.context.getPackageName(), false, true, false, null, null);
                  }
                  catch (ReauthException re)
                  {
                     GTLog.log(12, TAG, " reauth request failed error = " + re.toString());
                  }

                  reauthPending = true;
               }
               else
               {
                  GTLog.log(16, TAG, "onControlMessageReceived, prompt re-auth ");
                  // Marked as prompted so that a later promptReauthOnAuthorized does not send a
                  // second 403.
                  reauthPrompted = true;
                  sendControlMessage(403, WearPathUtil.buildAddress(this.context.getPackageName(), fromNodeID));
               }
            }
            break;

         // REMOTE_CONTAINER_UNLOCKED: the message queued by sendSyncRequest can now go out over
         // this connection.
         case 402:

            if (dataControl.hasPendingMessage())
            {
               dataControl.dispatchPending(connection);
            }
            break;

         // REAUTHORIZATION_REQUIRED from the peer: this side starts its own reauth, and a failure
         // is only printed.
         case 403:

            try
            {
               this.interDeviceControl.requestReauth("!!GDWEAR!!" + this.context.getPackageName(), false, true, false, null, null);
            }
            catch (ReauthException re)
            {
               re.printStackTrace();
            }
            break;
         default:
            break;
      }

      return true;
   }

   /**
    * Sends PROMPT_ACTIVATION_START to aFromID, with the text to show under
    * interd_Control_Message_PromptString.
    */
   public final void sendPromptActivation(String aFromID, String aMessage)
   {
      GTLog.log(16, TAG, "sendPromptUserStartSubContainerActivationMessage");
      Bundle messageMetaData = new Bundle();
      messageMetaData.putString("interd_Control_Message_PromptString", aMessage);

      sendControlMessage(400, aFromID, messageMetaData);
   }

   /**
    * Used only to make the log lines readable; codes outside 400–403 give the generic name.
    */
   private static String controlMessageName(int aControlMessage)
   {
      String name = "Unknown Control Message";
      
      switch (aControlMessage)
      {
      case 400:
         name = "CONTROL_MESSAGE_PROMPT_ACTIVATION_START";
         break;
      case 401:
         name = "CONTROL_MESSAGE_ENSURE_CONTAINER_UNLOCKED";
         break;
      case 402:
         name = "CONTROL_MESSAGE_REMOTE_CONTAINER_UNLOCKED";
         break;
      case 403:
         name = "CONTROL_MESSAGE_REAUTHORIZATION_REQUIRED";
         break;
      }
      return name;
   }
   
   /**
    * Stamps the type into the metadata; a 401 also asks for an ensured delivery. The task is sent
    * under the command "!interd_control" with this manager passed in, and onSendFailure and
    * onMessageError handle failures of that command. The connection is looked up by the
    * destination address and may be null.
    */
   private void sendControlMessage(int aControlMessage, String aFromID, Bundle aMetaData)
   {
      GTLog.log(16, TAG, "sendControlMessage aControlMessage = " + controlMessageName(aControlMessage));
      aMetaData.putInt("interd_Control_Message_Type", aControlMessage);

      if (aControlMessage == 401)
      {
         aMetaData.putBoolean("interd_ensure_received", true);
      }

      Connection connection = getInterDeviceConnection2(aFromID);
      ControlMessageTask controlMessage = new ControlMessageTask(aFromID, "!interd_control", aMetaData,
            securityContext, connection, this);
      MessageDispatcher.dispatch(messenger, controlMessage);
   }

   private void sendControlMessage(int aControlMessage, String aFromID)
   {
      Bundle messageMetaData = new Bundle();
      sendControlMessage(aControlMessage, aFromID, messageMetaData);
   }

   /**
    * The code is shown by the main container when one is set, otherwise by the sub-container, and
    * otherwise by neither.
    */
   public final void promptUserToAcceptValidationCode(String aCode)
   {
      GTLog.log(16, TAG, "promptUserToAcceptValidationCode");

      if (mainContainer != null)
      {
         mainContainer.promptValidationCode(aCode);
      }
      else if (subContainer != null)
      {
         subContainer.promptValidationCode(aCode);
      }
   }

   /**
    * Ignored when no activation is running. The activation is closed before the container is
    * notified. On success the stored sequence number for the device resets to 0, so the next
    * processSendRequest2 sends 1, which the peer accepts because its stored value is not greater.
    */
   public final void onActivationResult(boolean success, String message, int errorCode, ActivationCallback aListener)
   {
      GTLog.log(16, TAG, "activationResult");

      if (activation != null)
      {
         activation.close();
         activation = null;

         if (mainContainer != null)
         {
            mainContainer.onActivationResult(success, message, errorCode, aListener);

            if (success)
            {
               String deviceId = aListener.deviceId;
               mainContainer.setSequenceNumber(deviceId, 0);
            }
         }
         else if (subContainer != null)
         {
            subContainer.onActivationResult(success, message, errorCode, aListener);

            if (success)
            {
               String deviceId = aListener.deviceId;
               subContainer.setSequenceNumber(deviceId, 0);
            }
         }
      }
   }

   /**
    * The true flag marks this device as the one starting the activation; the responder path passes
    * false.
    */
   private void startSubContainerActivation(String aFromID)
   {
      GTLog.log(16, TAG, "processStartSubContainerActivation()");

      activation = new SubContainerActivation(messenger, securityContext, this, true);
      activation.start(aFromID);
   }

   /**
    * Requires an activation in progress; activation must be non-null here.
    */
   public final void onUserValidationCodeResponse(String fromNodeID, UserValidationResponse response)
   {
      GTLog.log(16, TAG, "userValidationCodeResponse() response =" + response);

      activation.onUserValidationCodeResponse(fromNodeID, response);
   }

   /**
    * The first activation message on a device that did not start the exchange creates the
    * responder-side activation; later messages reuse it until onActivationResult clears it.
    */
   public final boolean processSubContainerActivation2(String path, String message, Map<String, Object> metaData)
   {
      if (activation == null)
      {
         GTLog.log(16, TAG, "processSubContainerActivation() - Non initiating Device, Activation message received start GDWearActivationControl");

         activation = new SubContainerActivation(messenger, securityContext, this, false);
      }

      return activation.processMessage(path, message, metaData);
   }

   /**
    * Sends the policy text under interd_policy_body with command "!interd_policy"; without a
    * connection for fromNodeId nothing is sent.
    */
   public final void sendUpdatePolicy2(String getPolicy, String fromNodeId)
   {
      GTLog.log(16, TAG, "sendUpdatePolicy() specific address ");
      Connection connection = getInterDeviceConnection2(fromNodeId);

      if (connection == null)
      {
         GTLog.log(16, TAG, "sendUpdatePolicy ( ) no remote device connection for specific message");
      }
      else
      {
         Bundle messageMetaData = new Bundle();
         messageMetaData.putString("interd_policy_body", getPolicy);
         ControlMessageTask policyMessage = new ControlMessageTask(fromNodeId, "!interd_policy", messageMetaData, securityContext, connection, this);
         MessageDispatcher.dispatch(messenger, policyMessage);
      }
   }

   /**
    * Handles a peer's connection request and always returns true. The success path checks, in
    * order: the sequence number hash and replay, the library version and its hash, authorization,
    * and the public key and its hash. It then replies with an encrypted package, and each failure
    * sends an error response and returns early.
    */
   public final boolean processConnectionRequest(ConnectionRequestHandler aCallBack, String correlationId, String aClientRef, String aServerRef, Map<String, Object> aAnnotations)
   {
      GTLog.log(16, TAG, "processConReq(" + correlationId + ") IN (((((((((((((((((((((\n");
      GTLog.log(16, TAG, "processConReq() annotations.size()=" + aAnnotations.size());
      GTLog.log(16, TAG, "processConReq() annotations.toString()=" + aAnnotations.toString());

      ConnectionRequestParams connectionRequestParams = ConnectionRequestParams.parse(aAnnotations);
      // Filled only on the full success path and sent with the final connection response.
      Map<String, Object> annotations = new HashMap<String, Object>(4);
      String serviceName = correlationId;
      GTLog.log(16, TAG, "processConReq\n");

      if (connectionRequestParams.authDelegation == null || !connectionRequestParams.authDelegation.booleanValue())
      {
         IccMessages.sendErrorResponse(securityContext, correlationId, aClientRef, aServerRef, 503, "Auth delegation currently unavailable", false);
      }
      else
      {
         if (connectionRequestParams.publicKey == null)
         {
            IccMessages.sendErrorResponse(securityContext, correlationId, aClientRef, aServerRef, 400, "missing parameters", false);
            return true;
         }

         // The combined address is the connection's map key and the destination of every reply
         // below.
         serviceName = WearPathUtil.buildAddress(correlationId, connectionRequestParams.deviceId);

         if (!allowsSubContainers())
         {
            IccMessages.sendErrorResponse(securityContext, serviceName, aClientRef, aServerRef, 507, "IT Admin not allowed Sub Containers", false);
            return true;
         }

         if (aCallBack != null)
         {
            // Connections created here, on the responding side, pass false; processSendRequest2
            // passes true. Fresh key pairs are generated per request.
            Connection connection = new Connection(correlationId, false);
            connection.setRemoteDeviceId(connectionRequestParams.deviceId);
            connection.generateKeys();
            byte[] clientPublic = connection.getPublicKey();
            addInterDeviceConnection2(serviceName, connection);

            if (!connection.verifySequenceNumber(connectionRequestParams.sequenceNumber, connectionRequestParams.sequenceNumberHash, retrieveLinkKey2(connection))) // can't trust Sequence ID
            {
               GTLog.log(12, TAG, "processConReq(): Error SequenceNumber sequence not authentic\n");
               IccMessages.sendErrorResponse(securityContext, serviceName, aClientRef, aServerRef, 403, "None Authentic Sequence Number", false);

               return true;
            }
            else // make sure we aren't being replayed
            {
               // Replay check: the request passes when its number is not below the stored one.
               // With 5 stored, a request carrying 5 or 6 is accepted and stored, and one carrying
               // 4 is rejected with 403.
               int localUploadSequenceNumber = mainContainer.getSequenceNumber(connectionRequestParams.deviceId);

               if (localUploadSequenceNumber > connectionRequestParams.sequenceNumber)
               {
                  GTLog.log(12, TAG, "processConReq(): Error SequenceNumber signature not valid, out of sequence\n");
                  IccMessages.sendErrorResponse(securityContext, serviceName, aClientRef, aServerRef, 403, "None Authentic Sequence Number", false);

                  return true;
               }
               else
               {
                  mainContainer.setSequenceNumber(connectionRequestParams.deviceId, connectionRequestParams.sequenceNumber);
               }
            }

            // A request without a version or its hash only notifies the main container; no error
            // response goes back to the peer.
            if (connectionRequestParams.clientLibraryVersion == null || connectionRequestParams.clientLibraryVersionHash == null)
            {
               GTLog.log(12, TAG, "processConReq(): Error GDClientLibraryVersion missing from request, not compatible GD SDK version\n");

               if (mainContainer != null)
               {
                  mainContainer.onIncompatibleClientLibrary();
               }

               return true;
            }
            else if (!connection.verifyClientLibraryVersion(connectionRequestParams.clientLibraryVersion, connectionRequestParams.clientLibraryVersionHash, retrieveLinkKey2(connection))) // can't trust GDLibraryVersion
            {
               GTLog.log(12, TAG, "processConReq(): Error GDClientLibraryVersion not authentic\n");
               IccMessages.sendErrorResponse(securityContext, serviceName, aClientRef, aServerRef, 114, "None Authentic Client Library Version", false);

               return true;
            }
            else // can trust GDLIbraryVersion, is it correct ?
            {
               // The peer's version, already proven by its hash, must equal the local version;
               // otherwise the reply is 114.
               connection.setClientLibraryVersion(retrieveLibraryVersion());

               if (!(connection.getClientLibraryVersion().equals(connectionRequestParams.clientLibraryVersion)))
               {
                  GTLog.log(12, TAG, "processConReq(): Error received GDClientLibraryVersion does not match local GDLibraryVersion\n");
                  IccMessages.sendErrorResponse(securityContext, serviceName, aClientRef, aServerRef, 114, "None Compatible Client Library Version", false);

                  return true;
               }
            }

            // The callback writes the auth data to return into buffer and a value into chunkBuffer
            // that is compared with the request's userId.
            ByteArrayBuffer buffer = new ByteArrayBuffer(1024);
            ChunkBuffer chunkBuffer = new ChunkBuffer(0);
            boolean authorized = aCallBack.authorize(aClientRef, buffer, chunkBuffer);
            byte[] replyData = null;

            if (!authorized)
            {
               IccMessages.sendErrorResponse(securityContext, serviceName, aClientRef, aServerRef, 403, "forbidden", false);
               GTLog.log(12, TAG, "processConReq: " + serviceName + " is forbidden.\n");
               return true;
            }
            else
            {
               boolean enterpriseMatch = false;
               Integer remoteUserID = 0;

               // Without a userId in the request, enterpriseMatch stays false; equalIntegers also
               // gives false if the callback leaves the value null.
               if (connectionRequestParams.userId != null)
               {
                  remoteUserID = chunkBuffer.getValue();
                  enterpriseMatch = equalIntegers(remoteUserID, connectionRequestParams.userId);
               }

               replyData = buffer.toByteArray();

               // The peer key must both load and match its keyed hash before anything is encrypted
               // with it.
               if (!connection.setRemotePublicKey(connectionRequestParams.publicKey))
               {
                  GTLog.log(12, TAG, "processConReq(): Failure to set RemotePublicKey\n");
                  IccMessages.sendErrorResponse(securityContext, serviceName, aClientRef, aServerRef, 500, "Failed to set remotePublicKey", false);
                  return true;
               }
               else
               {
                  if (!connection.verifyPublicKey(connectionRequestParams.publicKeyHash, connectionRequestParams.publicKey, retrieveLinkKey2(connection)))
                  {
                     GTLog.log(12, TAG, "processConReq(): Remote PublicKey verification failed\n");
                     IccMessages.sendErrorResponse(securityContext, serviceName, aClientRef, aServerRef, 500, "remote public key verification failed", false);
                     return true;
                  }
               }

               // The auth bytes go into the JSON as Base64 text, next to the policy, the local
               // library version and that version's keyed hash. The whole JSON is then encrypted
               // with the connection's keys.
               byte[] base64EncodedByteArray = Base64.encode(replyData, Base64.DEFAULT);
               String packageJString = new String(base64EncodedByteArray);
               byte[] securePackage = null;

               try
               {
                  JSONObject jsonPackage = new JSONObject();
                  jsonPackage.put("authKey", packageJString);
                  jsonPackage.put("interd_subcontainer_policy", this.getContainerString(connection.getRemoteDeviceId()));
                  String libraryVersion = connection.getClientLibraryVersion();
                  jsonPackage.put("clientLibraryKey", libraryVersion);
                  String libraryVersionHash = connection.hash(retrieveLinkKey2(connection), libraryVersion);
                  jsonPackage.put("clientLibraryHashKey", libraryVersionHash);

                  packageJString = jsonPackage.toString();
               }
               catch (JSONException e)
               {
                  GTLog.log(12, TAG, "processConReq(): JSON exception: " + e.getMessage() + "\n");
                  IccMessages.sendErrorResponse(securityContext, serviceName, aClientRef, aServerRef, 500, "failed to create package", false);
                  return true;
               }

               securePackage = connection.encrypt(packageJString.getBytes());
               // The requester reads these in processConnectionResponse: our public key and its
               // hash, the package, the match flag, and the echoed sequence number with its hash.
               annotations.put("clientPublic", clientPublic);
               annotations.put("clientPublicHash", connection.hashPublicKey(retrieveLinkKey2(connection)));
               annotations.put("securePackage", securePackage);
               annotations.put("enterpriseUserMatch", enterpriseMatch);
               annotations.put("sequenceNumberKey", connectionRequestParams.sequenceNumber);
               annotations.put("sequenceNumberHashKey", connection.hash(retrieveLinkKey2(connection), connectionRequestParams.sequenceNumber));
            }
         }
      }

      // The response is addressed to serviceName with the command "!interd_con_resp".
      ConnectionRequest connectionRequestMessage = new ConnectionRequest(true, aClientRef, aServerRef, null, serviceName);
      securityContext.sendMessage(serviceName, connectionRequestMessage, "sc2", "2", "!interd_con_resp", annotations);
      GTLog.log(16, TAG, "processConReq() OUT )))))))))))))))))))))))))))))\n");

      return true;
   }

   /**
    * Handles the peer's answer on the requesting side. An error code notifies the listener only
    * when the response asks for it. A response counts as an auth request when it has a public key
    * and a secure package, and as a connection request when it has a connection key and package;
    * one with neither is dropped.
    */
   public final void processConnectionResponse(AuthDelegateListener aListener, String correlationId, Map<String, Object> aAnnotations)
   {
      GTLog.log(16, TAG, "processConResp(" + correlationId + ") IN\n");
      ConnectionResponseParams params = ConnectionResponseParams.parse(aAnnotations);
      byte[] authKey = null;

      if (params.errorCode != null)
      {
         GTLog.log(12, TAG, "processConResp(): error received:" + params.errorCode + " : " + params.errorMessage + "\n");

         if ((params.notifyListener) && (aListener != null))
         {
            aListener.onAuthResult(null, correlationId, false, params.errorCode.intValue(), params.errorMessage);
         }
      }
      else
      {
         if (params.publicKey != null && params.securePackage != null)
         {
            GTLog.log(16, TAG, "processConResp(" + correlationId + ") auth request\n");
            params.isAuthRequest = true;
         }

         if (params.connectionKey != null && params.connectionPackage != null)
         {
            GTLog.log(16, TAG, "processConResp(" + correlationId + ") connection request\n");
            params.isConnectionRequest = true;
         }

         if ((params.isAuthRequest == false) && (params.isConnectionRequest == false))
         {
            GTLog.log(12, TAG, "processConResp(" + correlationId + ") ERROR: neither auth or connection!\n");
            return;
         }
         else
         {
            String serviceName = correlationId;

            if (params.isAuthRequest)
            {
               // Same address form processSendRequest2 used as the connection key, so the
               // connection created there is found here.
               serviceName = WearPathUtil.buildAddress(correlationId, params.deviceId);
               boolean authOK = true;
               int errorID = 0;
               String errorMessage = null;

               if (params.publicKey == null || params.securePackage == null)
               {
                  authOK = false;

                  if (aListener != null)
                  {
                     GTLog.log(12, TAG, "processConResp() - " + serviceName + " failed with code:" + params.errorCode);
                     errorID = params.errorCode.intValue();
                     aListener.onAuthResult(null, serviceName, authOK, errorID, errorMessage);
                  }

                  return;
               }
               else
               {
                  GTLog.log(14, TAG, "processConResp() - authDelegationClientListener =" + aListener + "\n");
                  Connection connection = getInterDeviceConnection2(serviceName);

                  // Without a listener the auth response is logged and otherwise ignored.
                  if (aListener != null && params.securePackage != null && params.publicKey != null)
                  {
                     GTLog.log(14, TAG, "processConResp() - application key =" + serviceName + "\n");

                     if (connection == null)
                     {
                        GTLog.log(14, TAG, "processConResp() - no DH container\n");
                        return;
                     }
                     else if (!connection.verifyPublicKey(params.publicKeyHash, params.publicKey, retrieveLinkKey2(connection)))
                     {
                        GTLog.log(12, TAG, "processConResp(): Remote PublicKey verification failed\n");
                        aListener.onAuthResult(null, serviceName, false, -1, "Remote PublicKey verification failed");
                        return;
                     }
                     else if (!connection.getRemoteDeviceId().equals(params.deviceId)) // Someone spoofing
                     {
                        GTLog.log(12, TAG, "processConResp(): Error Received Message from a different device than one which was sent\n");
                        aListener.onAuthResult(null, serviceName, false, -1, "Remote Message Received from Wrong device");
                        return;
                     }
                     else if (!connection.verifySequenceNumber(params.sequenceNumber, params.sequenceNumberHash, retrieveLinkKey2(connection)))
                     {
                        GTLog.log(12, TAG, "processConResp(): Error SequenceNumber sequence not authentic\n");
                        aListener.onAuthResult(null, serviceName, false, -1, "Remote Auth SequenceID not authentic");
                        return;
                     }
                     else if (params.sequenceNumber != connection.getSequenceNumber())
                     {
                        GTLog.log(12, TAG, "processConResp(): Error SequenceNumber doesn't match original sequence number\n");
                        aListener.onAuthResult(null, serviceName, false, -1, "SequenceNumber doesn't match original sequence number");
                        return;
                     }

                     if (!connection.setRemotePublicKey(params.publicKey))
                     {
                        GTLog.log(12, TAG, "processConResp(): Failed to set remote public key\n");
                        aListener.onAuthResult(null, serviceName, false, -1, "failed to set remote public key");
                        return;
                     }

                     // The package is decrypted only after the peer key is set, and the library
                     // version inside must equal the one recorded when the request was sent.
                     byte[] decrypted = connection.decrypt(params.securePackage);
                     String libraryVersion = extractSecureValue(decrypted, "clientLibraryKey");

                     if (libraryVersion == null || !libraryVersion.equals(connection.getClientLibraryVersion()))
                     {
                        GTLog.log(12, TAG, "GDClientLibraryVersion does not match\n");
                        aListener.onAuthResult(null, serviceName, false, 114, "version of GD Client Library does not match");
                        return;
                     }

                     authKey = IccMessages.extractAuthKey(decrypted);

                     if (authKey == null)
                     {
                        GTLog.log(12, TAG, "processConResp(): Failed to extract auth key\n");
                        aListener.onAuthResult(null, serviceName, false, -1, "Failed to extract Auth Key");
                     }
                     else
                     {
                        GTLog.log(16, TAG, "processConResp(): Extracted auth key successfully\n");
                        aListener.onAuthResult(authKey, serviceName, true, 0, null);

                        // The policy from the package is applied on success, whether or not the
                        // extraction found one.
                        String policy = extractSecureValue(decrypted, "interd_subcontainer_policy");
                        forwardUpdatePolicy(policy, serviceName);

                        // A reauth started in answer to a peer's 401 has now succeeded, so the
                        // peer is told this side is unlocked.
                        if (reauthPending)
                        {
                           GTLog.log(16, TAG, "processConResp(): Authorised. Remote Device has data for us.\n");
                           reauthPending = false;
                           sendControlMessage(402, WearPathUtil.buildAddress(connection.getApplicationId(), connection.getRemoteDeviceId()));
                        }

                        // A message queued earlier still waits, so a fresh 401 asks the peer to
                        // confirm it is unlocked before sending it.
                        if (dataControl.hasPendingMessage())
                        {
                           GTLog.log(16, TAG, "processConResp(): Authorised. We have data to send.\n");
                           sendControlMessage(401, WearPathUtil.buildAddress(connection.getApplicationId(), connection.getRemoteDeviceId()));
                        }
                     }
                  }
               }
            }
            else
            {
               GTLog.log(16, TAG, "processConResp(): No auth delegate registered.\n");
            }

            GTLog.log(16, TAG, "processConResp(" + serviceName + ") OUT\n");
         }
      }
   }

   /**
    * Decodes the bytes with the platform default charset and parses them as JSON. It returns null
    * if the text is not valid JSON or the key is missing, since getString throws JSONException in
    * both cases.
    */
   private static String extractSecureValue(byte[] securePackage, String key)
   {
      String result = null;
      String packageJString = new String(securePackage);

      try
      {
         JSONObject jsonPackage = new JSONObject(packageJString);
         result = jsonPackage.getString(key);
      }
      catch (JSONException e)
      {
         GTLog.log(12, TAG, "extractFromSecurePackage(): exception extracting key: " + e.getMessage() + "\n");
      }

      return result;
   }

   /**
    * "CON_REQ" with a result set opens a new connection to the sub-container's remote device. It
    * needs a remote id, and the connection key is the address of correlationId and that id. Any
    * other call reuses a connection stored under correlationId itself. Example: with 5 stored for
    * the device, 6 is stored, kept on the connection and put in the metadata.
    */
   public final void processSendRequest2(String correlationId, String apiUsed, boolean results, boolean useResultSet, Map<String, Object> metaData, AuthDelegateListener listener)
   {
      GTLog.log(16, TAG, "processSendRequest(" + correlationId + ")\n");

      if (apiUsed.equals("CON_REQ") && useResultSet)
      {
         String remoteId = getRemoteDeviceId();

         if (remoteId == null)
         {
            GTLog.log(16, TAG, "processSendRequest ERROR no RemoteDeviceID\n");
         }
         else
         {
            Connection connection = new Connection(correlationId, true);
            connection.setRemoteDeviceId(remoteId);
            String conKey = WearPathUtil.buildAddress(correlationId, remoteId);
            addInterDeviceConnection2(conKey, connection);

            Container container = null;

            if (mainContainer != null)
            {
               container = mainContainer;
            }
            else if (subContainer != null)
            {
               container = subContainer;
            }

            int uploadSequenceNumber = container.getSequenceNumber(connection.getRemoteDeviceId());
            String remoteDeviceId = connection.getRemoteDeviceId();
            int nextSequenceNumber = uploadSequenceNumber + 1;
            // the stored value advances to the next number, which the request carries
            container.setSequenceNumber(remoteDeviceId, nextSequenceNumber);
            connection.setSequenceNumber(nextSequenceNumber);
            String libraryVersion = container.getClientLibraryVersion();
            connection.setClientLibraryVersion(libraryVersion);
            metaData.put("sequenceNumberKey", nextSequenceNumber);

            InterDeviceCommand conReqMsgCommand = new InterDeviceCommand(correlationId, "!interd_con_req", results, useResultSet, metaData, securityContext, listener, null, null, connection);

            MessageDispatcher.dispatch(messenger, conReqMsgCommand);
         }
      }
      else
      {
         Connection connection = getInterDeviceConnection2(correlationId);

         if (connection != null)
         {
            InterDeviceCommand commandRequest1 = new InterDeviceCommand(correlationId, "!interd_con_req", results, useResultSet, metaData, securityContext, listener, null, null, connection);

            MessageDispatcher.dispatch(messenger, commandRequest1);
         }
         else
         {
            GTLog.log(12, TAG, "processSendRequest() - No connection");
         }
      }
   }

   /**
    * Queues the message in dataControl and sends ENSURE_CONTAINER_UNLOCKED. The data itself goes
    * out only when the peer answers 402, or fails through onControlMessageError2. The returned id
    * is generated before anything is sent.
    */
   public final synchronized String sendSyncRequest(String serviceToCall, String aSessionKey, String aData, String correlationId, Bundle headers, String[] authInfo, ReplyOptions.Preference aOptions) throws ReauthException
   {
      MessageData messageData = new MessageData();
      messageData.serviceName.append(aSessionKey);
      messageData.sessionId.append(aData);
      messageData.remoteAddress.append(correlationId);
      messageData.destination = serviceToCall;
      messageData.files = authInfo;
      messageData.bundle = headers;
      messageData.preference = aOptions;

      String id = dataControl.newRequestId(serviceToCall, aSessionKey);
      messageData.requestId.append(id);
      dataControl.setPendingMessage(messageData);
      sendControlMessage(401, serviceToCall);

      return messageData.requestId.toString();
   }

   /**
    * The reply uses the connection stored under correlationId exactly; without one it is only
    * logged.
    */
   public final synchronized void replyToInterDevice(String correlationId, Bundle headers, ReplyOptions.Preference aOptions, String[] authInfo, String aSessionId) throws ReauthException
   {
      Connection connection = getInterDeviceConnection2(correlationId);

      if (connection != null)
      {
         dataControl.replyTo2(connection, correlationId, headers, aOptions, authInfo, aSessionId);
      }
      else
      {
         GTLog.log(12, TAG, "replyTo_interDevice() - No connection");
      }
   }

   /**
    * Null on either side gives false. Values are compared by int, so two distinct Integer objects
    * holding 7 still match.
    */
   private static boolean equalIntegers(Integer aLocal, Integer aRemote)
   {
      return aLocal != null && aRemote != null && aLocal.intValue() == aRemote.intValue();

   }

   /**
    * Exact-key lookup that returns null when absent; every stored key is logged to help match
    * addresses.
    */
   private Connection getInterDeviceConnection2(String fromNodeID)
   {
      GTLog.log(16, TAG, "getInterDeviceConnection() - RemoteID = " + fromNodeID + " connectionCount = " + connections.size());
      Connection result = connections.get(fromNodeID);
      GTLog.log(16, TAG, "getInterDeviceConnection() - connection = " + result);

      for (String key : connections.keySet())
      {
         GTLog.log(16, TAG, "getInterDeviceConnection() - key = " + key);
      }
      return result;
   }

   /**
    * A second connection under the same key replaces the first.
    */
   private void addInterDeviceConnection2(String correlationId, Connection connection)
   {
      GTLog.log(16, TAG, "addInterDeviceConnection() - RemoteID = " + correlationId + " connectionCount = " + connections.size());
      connections.put(correlationId, connection);
   }

   public final class ContainerInfo
   {
      public String deviceId = null;
      public String deviceName = null;
   }

   /**
    * Used only by the node callbacks to ignore repeated connect or disconnect events.
    */
   private final class ConnectionState
   {
      // 0 = unknown, 1 = connected, 2 = disconnected
      private int state = 0;

      public ConnectionState()
      {
      }

      public final boolean isConnected()
      {
         return (state == 1) ? true : false;
      }

      public final boolean isDisconnected()
      {
         return (state == 2) ? true : false;
      }

      public final void markDisconnected()
      {
         state = 2;
      }

      public final void markConnected()
      {
         state = 1;
      }
   }

   /**
    * For control and policy messages, an error value of 1 is not treated as a failure. Other
    * values fail the pending message for control and are only logged for policy. Connection
    * request failures are ignored.
    */
   @Override
   public final void onSendFailure(String apiCommand, int error)
   {
      if (apiCommand.equals("!interd_con_req"))
      {
         // nothing to do for connection requests
      }
      else if (apiCommand.equals("!interd_control"))
      {
         if (error != 1)
         {
            onControlMessageError2();
         }
      }
      else if (apiCommand.equals("!interd_policy"))
      {
         if (error != 1)
         {
            GTLog.log(16, TAG, "Policy Message sent failure error = " + error);
         }
      }
   }

   /**
    * Only control-message errors affect the pending message; other commands are ignored.
    */
   @Override
   public final void onMessageError(String apiCommand)
   {
      if (apiCommand.equals("!interd_control"))
      {
         onControlMessageError2();
      }
   }

   /**
    * dataControl holds the message queued by sendSyncRequest, and failPending reports the failure
    * to it.
    */
   private void onControlMessageError2()
   {
      GTLog.log(16, TAG, "onControlMessageError()");
      dataControl.failPending();
   }
}
