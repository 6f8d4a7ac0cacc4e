/* Stand-in for the Hyphenate chat SDK's conversation (not served by any registry): one peer's messages in memory. */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String username;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private int unread;

    EMConversation(String username) {
        this.username = username;
    }

    public String getUserName() {
        return username;
    }

    public int getUnreadMsgCount() {
        return unread;
    }

    public void markAllMessagesAsRead() {
        unread = 0;
    }

    public int getAllMsgCount() {
        return messages.size();
    }

    public EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public List<EMMessage> getAllMessages() {
        return messages;
    }

    public void addMessage(EMMessage message) {
        messages.add(message);
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            unread++;
        }
    }
}
