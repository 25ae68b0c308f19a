package com.rendator.sdk;

public class CpLicensing {
}
