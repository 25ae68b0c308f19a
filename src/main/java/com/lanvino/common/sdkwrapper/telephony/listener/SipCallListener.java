/*
 * Forwards SDK conversation events to registered handlers, each paired with a filter that decides,
 * from the event and the conversation handle, whether that handler takes it. Each dispatching
 * callback copies the registration map under its lock and asks every filter in turn. The first
 * accepting listener gets the event, and if none accepts, the default handler gets it instead. In
 * all dispatching callbacks but the adornment one, a global handler, when set, then also receives
 * the event. Filtered registrations are synchronized on the map, while the default and global
 * handlers are single fields set by plain assignment, and several callbacks have empty bodies that
 * drop their events.
 */
package com.lanvino.common.sdkwrapper.telephony.listener;

import com.lanvino.common.sdkwrapper.telephony.filter.SipCallEventFilter;
import com.lanvino.common.util.Log;
import com.rendator.sdk.SipConversation;
import com.rendator.sdk.handler.SipConversationHandler;
import com.rendator.sdk.pb.Conversation;

import java.util.HashMap;
import java.util.Map;

/**
 * Registered listeners, the default handler and the global handler are all SipConversationHandler
 * instances, so forwarding an event means calling the same-named callback on whichever handler is
 * chosen.
 */
public class SipCallListener extends SipConversationHandler.SipConversationHandlerAdapter {
	private static final String THIS_FILE = "SipCallListener";
  /**
   * Maps each filtered listener to its filter, and the map's own monitor guards every access.
   * Putting a listener that is already present replaces its filter rather than adding a second
   * entry. HashMap iteration order is unspecified, so filters are not tried in registration order.
   */
  protected Map<SipConversationHandler, SipCallEventFilter> handlers = new HashMap<SipConversationHandler, SipCallEventFilter>();
  /**
   * In the dispatching callbacks other than adornment, this handler gets every event after the
   * filtered/default step, whether or not a filtered listener took it. Null turns that pass off.
   */
  private SipConversationHandler globalHandler;
	/**
	 * This fallback gets an event only when no filtered listener took it. It is set and cleared by
	 * plain assignment, outside the map lock.
	 */
	private SipConversationHandler defaultHandler;

	/**
	 * A null filter is stored as given. Its accept call then throws NullPointerException inside
	 * the dispatch try block, which only logs it, so that listener never receives events.
	 */
	public void addConversationListener(SipConversationHandler listener, SipCallEventFilter filter){
		synchronized (handlers) {
			handlers.put(listener, filter);
		}
	}
	
	/**
	 * A dispatch that has already taken its snapshot can still call the removed listener once for
	 * that event.
	 */
	public void removeConversationListener(SipConversationHandler listener){
		synchronized (handlers) {
			handlers.remove(listener);
		}
	}
	
	/**
	 * Only one default handler is kept, so calling this again replaces the earlier one.
	 */
	public void addDefaultConversationListener(SipConversationHandler listener){
		this.defaultHandler = listener;
	}

	public void removeDefaultConversationListener() {
		this.defaultHandler = null;
	}
  
  /**
   * As with the default handler, one slot only, and a new global handler replaces the old one.
   */
  public void addGlobalConversationListener(SipConversationHandler listener) {
    globalHandler = listener;
  }
  
  public void removeGlobalConversationListener() {
    globalHandler = null;
  }
	
	// Copy taken under the lock so events can be dispatched without holding it
	private Map<SipConversationHandler, SipCallEventFilter> createHandlersSnapshot() {
		// Locks the same monitor as add and remove, so the copy never reflects a partly applied
		// put or remove.
		synchronized (handlers) {
			return new HashMap<SipConversationHandler, SipCallEventFilter>(handlers);
		}
	}

	/**
	 * The body is empty, so Broadsoft hold events reach no listener, default handler or global
	 * handler.
	 */
	@Override
	public void onBroadsoftHoldEvent(SipConversation conv,
			Conversation.ConversationEvents.BroadsoftHoldEvent event) {
		
	}

	/**
	 * The body is empty, so Broadsoft talk events are dropped like hold events.
	 */
	@Override
	public void onBroadsoftTalkEvent(SipConversation conv,
			Conversation.ConversationEvents.BroadsoftTalkEvent event) {
		
	}

	/**
	 * Every dispatching callback below repeats this sequence: log, snapshot, try each filter, hand
	 * the event to the first acceptor, fall back to the default handler, then call the global
	 * handler.
	 */
	@Override
	public void onConversationEndedEvent(SipConversation conv,
			Conversation.ConversationEvents.ConversationEndedEvent event) {
	      // The event is logged before dispatch, so it appears in the log even when no handler
	      // takes it.
	      Log.i(THIS_FILE, "onConversationEndedEvent::event = " + event + " conv.handle() = "
	                + conv.handle());
			// Iterating a copy lets listener callbacks register or unregister without a
			// ConcurrentModificationException, and other threads are not blocked on the lock while
			// callbacks run.
			Map<SipConversationHandler, SipCallEventFilter> handlersSnapshot = createHandlersSnapshot();
			
			// Only one registered listener may accept an event; otherwise the default handler gets it
			SipConversationHandler foundListener = null;
			// Every filter is asked even after one has accepted, because a later acceptance is how
			// a second claimant is detected.
			for(SipConversationHandler listener : handlersSnapshot.keySet()) {
				SipCallEventFilter filter = handlersSnapshot.get(listener);
				
				try {
					// Exceptions from the filter and from the listener callback both land in the
					// catch below and are only logged, so one failure does not stop the remaining
					// filters from being asked. If the callback throws, foundListener is not set,
					// so the default handler can still receive the same event.
					if(filter.accept(event, conv.handle())) {
						if(foundListener == null) {
							listener.onConversationEndedEvent(conv, event);
							
							foundListener = listener;
						} else {
							// Example: listeners A and B both accept. If A comes first in
							// iteration, A gets the event and B's acceptance throws here. The
							// catch logs both, B is never called, the loop continues, the default
							// handler is skipped because A was found, and the global handler still
							// runs.
							throw new IllegalStateException();
						}
					}
				} catch(Exception e) {
					// In the second line, listener is the current entry and foundListener is the
					// one already given the event. foundListener is null when the failure came
					// from this entry's own filter or callback.
					Log.d(THIS_FILE, "Event received: " + event);
					Log.d(THIS_FILE, "Filter: " + filter + " listener: " + listener + " other listener: " + foundListener);
					Log.e(THIS_FILE, "Error - " + e);
				}
			}
			
			SipConversationHandler currentDefaultHandler = defaultHandler;
			if(foundListener == null && currentDefaultHandler != null) {
				Log.d(THIS_FILE, "Using default handler");
				
				// The default handler is read once without a lock, so a replacement made after that
				// read does not affect this event.
				currentDefaultHandler.onConversationEndedEvent(conv, event);
			}
			
      // Runs regardless of the outcome above, so the global handler can receive an event that a
      // filtered listener or the default handler has also handled.
      if(globalHandler != null)
      {
        globalHandler.onConversationEndedEvent(conv, event);
      }

	}

	/**
	 * Uses the ended-event dispatch unchanged: one accepting listener, otherwise the default
	 * handler, then the global handler. Here that covers media change requests.
	 */
	@Override
	public void onConversationMediaChangeRequestEvent(SipConversation conv,
			Conversation.ConversationEvents.ConversationMediaChangeRequestEvent event) {
	      Log.i(THIS_FILE, "onConversationMediaChangeRequestEvent::event = " + event + " conv.handle() = "
	                + conv.handle());

			Map<SipConversationHandler, SipCallEventFilter> handlersSnapshot = createHandlersSnapshot();
			
			SipConversationHandler foundListener = null;
			for(SipConversationHandler listener : handlersSnapshot.keySet()) {
				SipCallEventFilter filter = handlersSnapshot.get(listener);
				
				try {
					if(filter.accept(event, conv.handle())) {
						if(foundListener == null) {
							listener.onConversationMediaChangeRequestEvent(conv, event);
							
							foundListener = listener;
						} else {
							throw new IllegalStateException();
						}
					}
				} catch(Exception e) {
					Log.d(THIS_FILE, "Event received: " + event);
					Log.d(THIS_FILE, "Filter: " + filter + " listener: " + listener + " other listener: " + foundListener);
					Log.e(THIS_FILE, "Error - " + e);
				}
			}
			
			SipConversationHandler currentDefaultHandler = defaultHandler;
			if(foundListener == null && currentDefaultHandler != null) {
				Log.d(THIS_FILE, "Using default handler");
				
				currentDefaultHandler.onConversationMediaChangeRequestEvent(conv, event);
			}
			
      if(globalHandler != null)
      {
        globalHandler.onConversationMediaChangeRequestEvent(conv, event);
      }
	}

	/**
	 * Media-changed events take the same snapshot, single-acceptor, default-fallback and global
	 * path as ended events.
	 */
	@Override
	public void onConversationMediaChangedEvent(SipConversation conv,
			Conversation.ConversationEvents.ConversationMediaChangedEvent event) {
	      Log.i(THIS_FILE, "onConversationMediaChangedEvent::event = " + event + " conv.handle() = "
	                + conv.handle());

			Map<SipConversationHandler, SipCallEventFilter> handlersSnapshot = createHandlersSnapshot();
			
			SipConversationHandler foundListener = null;
			for(SipConversationHandler listener : handlersSnapshot.keySet()) {
				SipCallEventFilter filter = handlersSnapshot.get(listener);
				
				try {
					if(filter.accept(event, conv.handle())) {
						if(foundListener == null) {
							listener.onConversationMediaChangedEvent(conv, event);
							
							foundListener = listener;
						} else {
							throw new IllegalStateException();
						}
					}
				} catch(Exception e) {
					Log.d(THIS_FILE, "Event received: " + event);
					Log.d(THIS_FILE, "Filter: " + filter + " listener: " + listener + " other listener: " + foundListener);
					Log.e(THIS_FILE, "Error - " + e);
				}
			}
			
			SipConversationHandler currentDefaultHandler = defaultHandler;
			if(foundListener == null && currentDefaultHandler != null) {
				Log.d(THIS_FILE, "Using default handler");
				
				currentDefaultHandler.onConversationMediaChangedEvent(conv, event);
			}
			
      if(globalHandler != null)
      {
        globalHandler.onConversationMediaChangedEvent(conv, event);
      }

	}

	/**
	 * The body is empty, so state change requests are not forwarded to any handler.
	 */
	@Override
	public void onConversationStateChangeRequestEvent(SipConversation conv,
			Conversation.ConversationEvents.ConversationStateChangeRequestEvent event) {

	}

	/**
	 * State-changed events follow the ended-event dispatch exactly. The log line labels the
	 * conversation handle as callid.
	 */
	@Override
	public void onConversationStateChangedEvent(SipConversation conv,
			Conversation.ConversationEvents.ConversationStateChangedEvent event) {
	      Log.i(THIS_FILE, "onConversationStateChangedEvent::event = " + event + " callid = "
	                + conv.handle());

			Map<SipConversationHandler, SipCallEventFilter> handlersSnapshot = createHandlersSnapshot();
			
			SipConversationHandler foundListener = null;
			for(SipConversationHandler listener : handlersSnapshot.keySet()) {
				SipCallEventFilter filter = handlersSnapshot.get(listener);
				
				try {
					if(filter.accept(event, conv.handle())) {
						if(foundListener == null) {
							listener.onConversationStateChangedEvent(conv, event);
							
							foundListener = listener;
						} else {
							throw new IllegalStateException();
						}
					}
				} catch(Exception e) {
					Log.d(THIS_FILE, "Event received: " + event);
					Log.d(THIS_FILE, "Filter: " + filter + " listener: " + listener + " other listener: " + foundListener);
					Log.e(THIS_FILE, "Error - " + e);
				}
			}
			
			SipConversationHandler currentDefaultHandler = defaultHandler;
			if(foundListener == null && currentDefaultHandler != null) {
				Log.d(THIS_FILE, "Using default handler");
				
				currentDefaultHandler.onConversationStateChangedEvent(conv, event);
			}
			
      if(globalHandler != null)
      {
        globalHandler.onConversationStateChangedEvent(conv, event);
      }

	}

	/**
	 * Hangup requests go through the same first-acceptor, default-fallback and global sequence.
	 */
	@Override
	public void onHangupRequestEvent(SipConversation conv,
			Conversation.ConversationEvents.HangupRequestEvent event) {
	      Log.i(THIS_FILE, "onHangupRequestEvent::event = " + event + " conv.handle() = " + conv.handle());

			Map<SipConversationHandler, SipCallEventFilter> handlersSnapshot = createHandlersSnapshot();
			
			SipConversationHandler foundListener = null;
			for(SipConversationHandler listener : handlersSnapshot.keySet()) {
				SipCallEventFilter filter = handlersSnapshot.get(listener);
				
				try {
					if(filter.accept(event, conv.handle())) {
						if(foundListener == null) {
							listener.onHangupRequestEvent(conv, event);
							
							foundListener = listener;
						} else {
							throw new IllegalStateException();
						}
					}
				} catch(Exception e) {
					Log.d(THIS_FILE, "Event received: " + event);
					Log.d(THIS_FILE, "Filter: " + filter + " listener: " + listener + " other listener: " + foundListener);
					Log.e(THIS_FILE, "Error - " + e);
				}
			}
			
			SipConversationHandler currentDefaultHandler = defaultHandler;
			if(foundListener == null && currentDefaultHandler != null) {
				Log.d(THIS_FILE, "Using default handler");
				
				currentDefaultHandler.onHangupRequestEvent(conv, event);
			}
			
      if(globalHandler != null)
      {
        globalHandler.onHangupRequestEvent(conv, event);
      }

	}

	/**
	 * New-conversation events use the same dispatch. If no filter accepts a brand-new
	 * conversation's handle, the default handler is where it lands, provided one is set.
	 */
	@Override
	public void onNewConversationEvent(SipConversation conv,
			Conversation.ConversationEvents.NewConversationEvent event) {
	      Log.i(THIS_FILE, "onNewConversationEvent::event = " + event + " conv.handle() = "
	                + conv.handle());

			Map<SipConversationHandler, SipCallEventFilter> handlersSnapshot = createHandlersSnapshot();
			
			SipConversationHandler foundListener = null;
			for(SipConversationHandler listener : handlersSnapshot.keySet()) {
				SipCallEventFilter filter = handlersSnapshot.get(listener);
				
				try {
					if(filter.accept(event, conv.handle())) {
						if(foundListener == null) {
							listener.onNewConversationEvent(conv, event);
							
							foundListener = listener;
						} else {
							throw new IllegalStateException();
						}
					}
				} catch(Exception e) {
					Log.d(THIS_FILE, "Event received: " + event);
					Log.d(THIS_FILE, "Filter: " + filter + " listener: " + listener + " other listener: " + foundListener);
					Log.e(THIS_FILE, "Error - " + e);
				}
			}
			
			SipConversationHandler currentDefaultHandler = defaultHandler;
			if(foundListener == null && currentDefaultHandler != null) {
				Log.d(THIS_FILE, "Using default handler");
				
				currentDefaultHandler.onNewConversationEvent(conv, event);
			}
			
      if(globalHandler != null)
      {
        globalHandler.onNewConversationEvent(conv, event);
      }

	}

	/**
	 * Redirect requests are dispatched the same way. The log line carries no method name, only the
	 * event and the handle.
	 */
	@Override
	public void onRedirectRequestEvent(SipConversation conv,
			Conversation.ConversationEvents.RedirectRequestEvent event) {
		Log.i(THIS_FILE, "event = " + event + " callid = "
                + conv.handle());
		
		Map<SipConversationHandler, SipCallEventFilter> handlersSnapshot = createHandlersSnapshot();
		
		SipConversationHandler foundListener = null;
		for(SipConversationHandler listener : handlersSnapshot.keySet()) {
			SipCallEventFilter filter = handlersSnapshot.get(listener);
			
			try {
				if(filter.accept(event, conv.handle())) {
					if(foundListener == null) {
						listener.onRedirectRequestEvent(conv, event);
						
						foundListener = listener;
					} else {
						throw new IllegalStateException();
					}
				}
			} catch(Exception e) {
				Log.d(THIS_FILE, "Event received: " + event);
				Log.d(THIS_FILE, "Filter: " + filter + " listener: " + listener + " other listener: " + foundListener);
				Log.e(THIS_FILE, "Error - " + e);
			}
		}
		
		SipConversationHandler currentDefaultHandler = defaultHandler;
		if(foundListener == null && currentDefaultHandler != null) {
			Log.d(THIS_FILE, "Using default handler");
			
			currentDefaultHandler.onRedirectRequestEvent(conv, event);
		}
		
      if(globalHandler != null)
      {
        globalHandler.onRedirectRequestEvent(conv, event);
      }
	}

	/**
	 * The body is empty, so target change requests reach no handler.
	 */
	@Override
	public void onTargetChangeRequestEvent(SipConversation conv,
			Conversation.ConversationEvents.TargetChangeRequestEvent event) {
	}

	/**
	 * Transfer progress follows the standard dispatch: snapshot, one acceptor, default fallback,
	 * then global.
	 */
	@Override
	public void onTransferProgressEvent(SipConversation conv,
			Conversation.ConversationEvents.TransferProgressEvent event) {
		Log.i(THIS_FILE, "event = " + event + " callid = "
                + conv.handle());
		
		Map<SipConversationHandler, SipCallEventFilter> handlersSnapshot = createHandlersSnapshot();
		
		SipConversationHandler foundListener = null;
		for(SipConversationHandler listener : handlersSnapshot.keySet()) {
			SipCallEventFilter filter = handlersSnapshot.get(listener);
			
			try {
				if(filter.accept(event, conv.handle())) {
					if(foundListener == null) {
						listener.onTransferProgressEvent(conv, event);
						
						foundListener = listener;
					} else {
						throw new IllegalStateException();
					}
				}
			} catch(Exception e) {
				Log.d(THIS_FILE, "Event received: " + event);
				Log.d(THIS_FILE, "Filter: " + filter + " listener: " + listener + " other listener: " + foundListener);
				Log.e(THIS_FILE, "Error - " + e);
			}
		}
		
		SipConversationHandler currentDefaultHandler = defaultHandler;
		if(foundListener == null && currentDefaultHandler != null) {
			Log.d(THIS_FILE, "Using default handler");
			
			currentDefaultHandler.onTransferProgressEvent(conv, event);
		}
		
      if(globalHandler != null)
      {
        globalHandler.onTransferProgressEvent(conv, event);
      }
	}

	/**
	 * Transfer requests go through the same sequence as the other dispatching callbacks.
	 */
	@Override
	public void onTransferRequestEvent(SipConversation conv,
			Conversation.ConversationEvents.TransferRequestEvent event) {
		Log.i(THIS_FILE, "event = " + event + " callid = "
                + conv.handle());
		
		Map<SipConversationHandler, SipCallEventFilter> handlersSnapshot = createHandlersSnapshot();
		
		SipConversationHandler foundListener = null;
		for(SipConversationHandler listener : handlersSnapshot.keySet()) {
			SipCallEventFilter filter = handlersSnapshot.get(listener);
			
			try {
				if(filter.accept(event, conv.handle())) {
					if(foundListener == null) {
						listener.onTransferRequestEvent(conv, event);
						
						foundListener = listener;
					} else {
						throw new IllegalStateException();
					}
				}
			} catch(Exception e) {
				Log.d(THIS_FILE, "Event received: " + event);
				Log.d(THIS_FILE, "Filter: " + filter + " listener: " + listener + " other listener: " + foundListener);
				Log.e(THIS_FILE, "Error - " + e);
			}
		}
		
		SipConversationHandler currentDefaultHandler = defaultHandler;
		if(foundListener == null && currentDefaultHandler != null) {
			Log.d(THIS_FILE, "Using default handler");
			
			currentDefaultHandler.onTransferRequestEvent(conv, event);
		}
		
      if(globalHandler != null)
      {
        globalHandler.onTransferRequestEvent(conv, event);
      }
	}

	/**
	 * Statistics updates are routed like the other events. Since this callback logs every update
	 * at info level, the log grows with each update the SDK delivers.
	 */
	@Override
	public void onConversationStatisticsUpdatedEvent(SipConversation conv,
			Conversation.ConversationEvents.ConversationStatisticsUpdatedEvent event) {
		Log.i(THIS_FILE, "event = " + event + " callid = "
                + conv.handle());
		
		Map<SipConversationHandler, SipCallEventFilter> handlersSnapshot = createHandlersSnapshot();
		
		SipConversationHandler foundListener = null;
		for(SipConversationHandler listener : handlersSnapshot.keySet()) {
			SipCallEventFilter filter = handlersSnapshot.get(listener);
			
			try {
				if(filter.accept(event, conv.handle())) {
					if(foundListener == null) {
						listener.onConversationStatisticsUpdatedEvent(conv, event);
						
						foundListener = listener;
					} else {
						throw new IllegalStateException();
					}
				}
			} catch(Exception e) {
				Log.d(THIS_FILE, "Event received: " + event);
				Log.d(THIS_FILE, "Filter: " + filter + " listener: " + listener + " other listener: " + foundListener);
				Log.e(THIS_FILE, "Error - " + e);
			}
		}
		
		SipConversationHandler currentDefaultHandler = defaultHandler;
		if(foundListener == null && currentDefaultHandler != null) {
			Log.d(THIS_FILE, "Using default handler");
			
			currentDefaultHandler.onConversationStatisticsUpdatedEvent(conv, event);
		}
		
      if(globalHandler != null)
      {
        globalHandler.onConversationStatisticsUpdatedEvent(conv, event);
      }
	}

	/**
	 * Tries the filtered listeners as the other dispatchers do, but never calls the default or
	 * global handler. An adornment event that no filter accepts therefore reaches no handler.
	 */
	@Override
    public void onConversationAdornmentEvent(SipConversation conv, Conversation.ConversationEvents.ConversationAdornmentEvent event)
    {
        // This debug line logs the handle, and the info line after it logs the event and the
        // handle again.
        Log.d(THIS_FILE, "onConversationAdornmentEvent callid = " + conv.handle());

        Log.i(THIS_FILE, "event = " + event + " callid = " + conv.handle());

        Map< SipConversationHandler, SipCallEventFilter > handlersSnapshot = createHandlersSnapshot();

        SipConversationHandler foundListener = null;
        for(SipConversationHandler listener : handlersSnapshot.keySet())
        {
            SipCallEventFilter filter = handlersSnapshot.get(listener);

            try
            {
                if(filter.accept(event, conv.handle()))
                {
                    if(foundListener == null)
                    {
                        listener.onConversationAdornmentEvent(conv, event);

                        foundListener = listener;
                    }
                    else
                    {
                        // As in the other callbacks, a second acceptor is refused and only logged.
                        // With no fallback step here, the only effect is that it misses the event.
                        throw new IllegalStateException();
                    }
                }
            }
            catch(Exception e)
            {
                Log.d(THIS_FILE, "Event received: " + event);
                Log.d(THIS_FILE, "Filter: " + filter + " listener: " + listener + " other listener: " + foundListener);
                Log.e(THIS_FILE, "Error - " + e);
            }
        }
    }
}
