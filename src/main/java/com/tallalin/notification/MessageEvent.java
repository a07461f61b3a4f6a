/*
 * Carries an event with a type and either a message, or a role id plus a conversation id. Each
 * constructor fills only its own fields and leaves the others null.
 */
package com.tallalin.notification;

public class MessageEvent {
    public String mMessage;

    public String mType;

    public String mConId,mRolID;

    public MessageEvent(String type, String mRolID,String mConId) {
        this.mType = type;
        this.mRolID = mRolID;
        this.mConId = mConId;
    }
    public MessageEvent(String mMessage, String type) {
        this.mMessage = mMessage;
        this.mType = type;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getType() {
        return mType;
    }
    public String getRolID() {
        return mRolID;
    }
    public String getConId() {
        return mConId;
    }
}
