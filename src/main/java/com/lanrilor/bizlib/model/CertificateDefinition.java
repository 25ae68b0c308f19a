/*
 * Carries a certificate record between Android components through a Parcel. Every field is packed
 * into one nine-element string array, with the numeric id written as its decimal text. The Parcel
 * constructor, which CREATOR calls, unpacks the array in the same slot order.
 */
package com.lanrilor.bizlib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class represents the CertificateDefinition object.
 */
public class CertificateDefinition implements Parcelable {

    /**
     * Stays -1 until a parcel supplies an id, and it round-trips as the text "-1".
     */
    private int id = -1;
    private String uuid = "";
    private String password = "";
    private String thumbprint = "";
    private String dataString = "";
    private String type = "";
    private String name = "";
    private String appId = "";
    private String credentialPwd = "";

    public CertificateDefinition(Parcel source) {
        // readStringArray fills an existing array, so this one must have the nine slots
        // writeToParcel writes, and each index must mean the same field on both sides.
        String[] params = new String[9];
        source.readStringArray(params);

        thumbprint = params[0];
        dataString = params[1];
        type = params[2];
        password = params[3];
        name = params[4];
        uuid = params[5];
        credentialPwd = params[6];
        appId = params[7];
        // If slot 8 is null or not numeric, parseInt throws NumberFormatException. writeToParcel
        // stores Integer.toString(id), so an id of 42 travels as "42".
        id = Integer.parseInt(params[8]);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        String[] params = new String[9];
        params[0] = thumbprint;
        params[1] = dataString;
        params[2] = type;
        params[3] = password;
        params[4] = name;
        params[5] = uuid;
        params[6] = credentialPwd;
        params[7] = appId;
        params[8] = Integer.toString(id);
        dest.writeStringArray(params);
    }

    public static final Parcelable.Creator<CertificateDefinition> CREATOR = new Parcelable.Creator<CertificateDefinition>() {

        @Override
        public CertificateDefinition createFromParcel(Parcel source) {
            return new CertificateDefinition(source);
        }

        @Override
        public CertificateDefinition[] newArray(int size) {
            return new CertificateDefinition[size];
        }
    };
}
