/*
 * A mutable holder that pairs a SipConversation with the NewConversationEvent that announced it,
 * the handle of the monitored line it belongs to, and the most recent
 * ConversationStateChangedEvent. It has no logic of its own; callers set and read the fields
 * directly.
 */
package com.lanvino.common.controller.callmonitor;

import com.rendator.sdk.SipConversation;
import com.rendator.sdk.pb.Conversation.ConversationEvents.ConversationStateChangedEvent;
import com.rendator.sdk.pb.Conversation.ConversationEvents.NewConversationEvent;

public class ActiveRichConversation
{
    private SipConversation mConversation;
    private NewConversationEvent mNewConversationEvent;
    private String mMonitoredLineHandle;
    private ConversationStateChangedEvent mConversationStateChangedEvent;

    /**
     * The state-changed event stays null until setConversationStateChangedEvent is called.
     */
    public ActiveRichConversation(SipConversation conversation, NewConversationEvent newConversationEvent, String monitoredLineHandle)
    {
        mConversation = conversation;
        mNewConversationEvent = newConversationEvent;
        mMonitoredLineHandle = monitoredLineHandle;
    }

    /**
     * Only the conversation is set here, so the new-conversation event, line handle and
     * state-changed event all stay null until their setters run; callers of the getters must
     * handle null.
     */
    public ActiveRichConversation(SipConversation conversation)
    {
        mConversation = conversation;
    }

    public SipConversation getConversation()
    {
        return mConversation;
    }

    public void setConversation(SipConversation sipConversation)
    {
        mConversation = sipConversation;
    }

    public NewConversationEvent getNewConversationEvent()
    {
        return mNewConversationEvent;
    }

    public void setNewConversationEvent(NewConversationEvent newConversationEvent)
    {
        mNewConversationEvent = newConversationEvent;
    }

    public String getMonitoredLineHandle()
    {
        return mMonitoredLineHandle;
    }

    public void setMonitoredLineHandle(String monitoredLineHandle)
    {
        mMonitoredLineHandle = monitoredLineHandle;
    }

    /**
     * Each call replaces the stored event, so only the latest state change is kept.
     */
    public void setConversationStateChangedEvent(ConversationStateChangedEvent conversationStateChangedEvent)
    {
        mConversationStateChangedEvent = conversationStateChangedEvent;
    }

    public ConversationStateChangedEvent getConversationStateChangedEvent()
    {
        return mConversationStateChangedEvent;
    }
}
