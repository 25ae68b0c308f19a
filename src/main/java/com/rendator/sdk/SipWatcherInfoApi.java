package com.rendator.sdk;

public class SipWatcherInfoApi {
}
