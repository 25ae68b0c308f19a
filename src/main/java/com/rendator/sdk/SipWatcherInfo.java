package com.rendator.sdk;

public class SipWatcherInfo {
}
