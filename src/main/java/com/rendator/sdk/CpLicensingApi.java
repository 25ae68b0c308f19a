package com.rendator.sdk;

public class CpLicensingApi {
}
