package com.rendator.sdk;

public class RcsProvisionApi {
}
