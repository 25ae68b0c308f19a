package com.lanvino.common.controller.provisioning;

import com.lanvino.common.util.Utils;

/**
 * Kinds of provisioning failure. Each names the string resource that describes it to the user.
 */
public enum EProvisioningError
{
    ErrorContactingProvServer("tProvErrContactingServer"),
    ErrorParsingProvResponse("tProvErrParsingResponse"),
    LicenseVerificationError("tProvErrLicenseVerification"),
    NoNetworkConnectivity("tProvErrNoNetwork"),
    ProvLoginError("tProvErrLogin"),
    RequiredFieldMissing("tProvErrRequiredFieldMissing"),
    SikpReLoginError("tSkipProvisionReloginFailureMsg"),
    UnableToRetreiveProvData("tProvErrUnableToRetrieveData"),
    Unauthorized("tProvErrUnauthorized");

    private final String mStringResName;

    private EProvisioningError(String aStringResName)
    {
        mStringResName = aStringResName;
    }

    /**
     * The localized description, or the constant's name when the resource is missing.
     */
    public String getDescription()
    {
        String text = null;
        try
        {
            text = Utils.getResourceString(mStringResName);
        }
        catch (Exception e)
        {
            text = null;
        }
        return (text == null || text.length() == 0) ? name() : text;
    }
}
