package com.rendator.sdk;

public class SipFileTransferItem {
}
