package com.lanvino.common.mdm.gd.appkinetics;

/**
 * What a mail sent through a Good service app (AppKinetics) holds: subject and body.
 */
public class GoodMailDescriptor {
    private String mSubject;
    private String mBody;

    public String getSubject() {
        return mSubject;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    public String getBody() {
        return mBody;
    }

    public void setBody(String body) {
        mBody = body;
    }
}
