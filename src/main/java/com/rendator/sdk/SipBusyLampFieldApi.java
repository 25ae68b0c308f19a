package com.rendator.sdk;

public class SipBusyLampFieldApi {
}
