/*
 * Stand-in for part of the container SDK's inter-device runtime (a native proxy in the vendor's
 * SDK), which no registry serves. Written from the callers in com.solmetro.gt.interdevice; plain,
 * not secure.
 */
package com.solmetro.gt.ndkproxy.icc;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Messenger;

import com.solmetro.gt.services.ClientConfig2;
import com.solmetro.gt.services.ReauthException;

/**
 * The app's inter-container session: a worker thread that runs the Runnables sent to its
 * Messenger, the container state (0 unlocked, 1 locked), the last command status and the client
 * configuration. A re-authorisation request is recorded; while one is pending another is refused.
 */
public final class IccSession {

    private static IccSession instance;

    private final Messenger messenger;
    private ClientConfig2 clientConfig;
    private int containerState = 0;
    private int status = 0;
    private String pendingReauth;

    private IccSession() {
        HandlerThread thread = new HandlerThread("IccSession");
        thread.start();
        messenger = new Messenger(new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.obj instanceof Runnable) {
                    ((Runnable) message.obj).run();
                }
            }
        });
    }

    public static synchronized IccSession getInstance() {
        if (instance == null) {
            instance = new IccSession();
        }
        return instance;
    }

    public Messenger getMessenger() {
        return messenger;
    }

    public synchronized ClientConfig2 getClientConfig() {
        return clientConfig;
    }

    public synchronized void setClientConfig(ClientConfig2 clientConfig) {
        this.clientConfig = clientConfig;
    }

    public synchronized Integer getContainerState() {
        return containerState;
    }

    public synchronized void setContainerState(int state) {
        containerState = state;
    }

    public synchronized int getStatus() {
        return status;
    }

    public synchronized void setStatus(int status) {
        this.status = status;
    }

    public synchronized void requestReauth(String reason, boolean showUi, boolean delegate, boolean force, String title, String message) throws ReauthException {
        if (pendingReauth != null) {
            throw new ReauthException(ReauthException.Reason.SERVICES_REAUTH_IN_PROGRESS);
        }
        pendingReauth = reason;
    }

    /**
     * The pending re-authorisation (its reason), cleared by the call.
     */
    public synchronized String takePendingReauth() {
        String reason = pendingReauth;
        pendingReauth = null;
        return reason;
    }
}
