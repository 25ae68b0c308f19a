package com.rendator.sdk;

public class SipFileTransfer {
}
