package com.rendator.sdk;

public class RcsCapabilityDiscoveryApi {
}
