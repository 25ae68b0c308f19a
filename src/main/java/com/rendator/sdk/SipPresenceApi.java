package com.rendator.sdk;

public class SipPresenceApi {
}
