package com.rendator.sdk;

public class SipPresenceSubscription {
}
