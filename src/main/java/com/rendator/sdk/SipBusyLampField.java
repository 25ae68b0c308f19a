package com.rendator.sdk;

public class SipBusyLampField {
}
