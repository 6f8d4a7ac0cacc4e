/* Stand-in for the Hyphenate chat SDK's message (not served by any registry): text messages only. */
package com.hyphenate.chat;

public class EMMessage {
    public enum Direct { SEND, RECEIVE }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    private final String text;
    private final String to;
    private final Direct direct;
    private Status status = Status.CREATE;
    private final long msgTime = System.currentTimeMillis();

    EMMessage(String text, String to, Direct direct) {
        this.text = text;
        this.to = to;
        this.direct = direct;
    }

    public static EMMessage createTxtSendMessage(String content, String toChatUsername) {
        return new EMMessage(content, toChatUsername, Direct.SEND);
    }

    public String getText() {
        return text;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Direct direct() {
        return direct;
    }

    public Status status() {
        return status;
    }

    void setStatus(Status status) {
        this.status = status;
    }
}
