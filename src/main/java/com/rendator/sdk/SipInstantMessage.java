package com.rendator.sdk;

public class SipInstantMessage {
}
