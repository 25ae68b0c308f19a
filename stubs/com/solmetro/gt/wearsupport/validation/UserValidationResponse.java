/*
 * Stand-in for part of the container SDK's inter-device runtime, which no registry serves.
 * Written from the callers in com.solmetro.gt.interdevice; plain, not secure.
 */
package com.solmetro.gt.wearsupport.validation;

/**
 * The user's answer to the validation code shown on both devices during activation.
 */
public enum UserValidationResponse {
    ACCEPTED,
    REJECTED
}
