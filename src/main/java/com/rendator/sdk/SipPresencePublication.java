package com.rendator.sdk;

public class SipPresencePublication {
}
