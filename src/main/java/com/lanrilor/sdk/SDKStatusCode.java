/*
 * Pairs each integer code exchanged with the service with a log message: 1 is success, 0 is fail,
 * and negative values are errors that SDKManager raises as LanriLorSDKException.
 */
package com.lanrilor.sdk;

public enum SDKStatusCode {

	SDK_RES_SUCCESS(1, ""),
	SDK_RES_FAIL(0, ""),
    //negative SDK status codes
	SDK_RES_UNAUTHORIZED_ACCESS(-1, "LanriLorSDKException Unauthorized access"),
    SDK_RES_UNEXPECTED_EXCEPTION(-2, "LanriLorSDKException Unexpected exception"),
    SDK_RES_INVALID_ARGUMENT(-3, "LanriLorSDKException Invalid argument(s)"),
    SDK_RES_WEB_SERVICE_ERROR(-4, "LanriLorSDKException Web service error"),
    SDK_RES_DEVICE_NOT_ENROLLED(-5, "LanriLorSDKException Device not enrolled"),   
    
    SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE(-10,"LanriLorSDKException LanriLor MDM Service Not Available"),
    SDK_RES_DEVICE_INIT_WITHOUT_CONTEXT(-11,"LanriLorSDKException Initialization Error");
	private int mStatusCode;
	private String mStatusMsg;
    
    SDKStatusCode(int statuscode, String statusMessage)
    {
        mStatusCode = statuscode;
        mStatusMsg = statusMessage;
    }
	

    public int getStatusCode()
    {
        return mStatusCode;
    }
    
    public String getStatusMessage()
    {
        return mStatusMsg;
    }
    
    /**
     * Maps a raw service code back to its constant. Any unlisted value, for example -6 or 2,
     * yields SDK_RES_FAIL rather than null.
     */
    public static SDKStatusCode valueOf(int statusCode)
    {
        switch(statusCode)
        {
            case 0: return SDK_RES_FAIL;
            case 1: return SDK_RES_SUCCESS;
            case -5: return SDK_RES_DEVICE_NOT_ENROLLED;
            case -2: return SDK_RES_UNEXPECTED_EXCEPTION;
            case -1: return SDK_RES_UNAUTHORIZED_ACCESS;
            case -3: return SDK_RES_INVALID_ARGUMENT;
            case -4: return SDK_RES_WEB_SERVICE_ERROR;
            case -10: return SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE;
            case -11: return SDK_RES_DEVICE_INIT_WITHOUT_CONTEXT;
        }
        return SDK_RES_FAIL;
    }
}
