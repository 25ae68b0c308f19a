package com.rendator.sdk;

public class SipPresenceCfgApi {
}
