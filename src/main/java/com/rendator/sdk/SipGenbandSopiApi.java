package com.rendator.sdk;

public class SipGenbandSopiApi {
}
