package com.rendator.sdk;

public class SipSca {
}
