package com.rendator.sdk;

public class SipFileTransferApi {
}
