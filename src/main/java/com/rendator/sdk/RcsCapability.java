package com.rendator.sdk;

public class RcsCapability {
}
