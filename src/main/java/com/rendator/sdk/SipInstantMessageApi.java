package com.rendator.sdk;

public class SipInstantMessageApi {
}
