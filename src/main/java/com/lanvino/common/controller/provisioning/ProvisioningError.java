package com.lanvino.common.controller.provisioning;

import com.lanvino.common.controller.license.ELicenseVerificationError;

/**
 * One provisioning failure passed to observers: its kind, the server's own error text when the
 * server sent one (login errors), and the licence error behind a LicenseVerificationError.
 */
public class ProvisioningError
{
    private final EProvisioningError mError;
    private String mErrorMsg;
    private ELicenseVerificationError mMoreDetails;

    public ProvisioningError(EProvisioningError aError)
    {
        mError = aError;
    }

    public EProvisioningError getError()
    {
        return mError;
    }

    public void setErrorMsg(String aErrorMsg)
    {
        mErrorMsg = aErrorMsg;
    }

    /**
     * The server's text when one was set and is not empty, otherwise the error kind's description.
     */
    public String getErrorMsg()
    {
        if (mErrorMsg != null && mErrorMsg.length() > 0)
            return mErrorMsg;
        return mError.getDescription();
    }

    public void setMoreDetails(ELicenseVerificationError aDetails)
    {
        mMoreDetails = aDetails;
    }

    public ELicenseVerificationError getMoreDetails()
    {
        return mMoreDetails;
    }

    @Override
    public String toString()
    {
        return mError + (mMoreDetails != null ? " (" + mMoreDetails + ")" : "") + (mErrorMsg != null ? ": " + mErrorMsg : "");
    }
}
