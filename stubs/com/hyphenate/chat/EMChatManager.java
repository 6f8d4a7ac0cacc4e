/*
 * Stand-in for the Hyphenate chat SDK's chat manager and its server (not served by any registry): every user's
 * conversations kept in memory in this process; a sent message lands with the recipient as received.
 */
package com.hyphenate.chat;

import java.util.Hashtable;
import java.util.Map;

public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new Hashtable<String, Map<String, EMConversation>>();

    public void loadAllConversations() {
    }

    public Map<String, EMConversation> getAllConversations() {
        return conversationsOf(EMClient.getInstance().getCurrentUser());
    }

    public EMConversation getConversation(String username) {
        return conversation(EMClient.getInstance().getCurrentUser(), username);
    }

    /**
     * The message is marked sent at once here, while in the Hyphenate SDK sending is asynchronous
     * and the status becomes SUCCESS or FAIL later.
     */
    public void sendMessage(EMMessage message) {
        message.setStatus(EMMessage.Status.SUCCESS);
        String sender = EMClient.getInstance().getCurrentUser();
        getConversation(message.getTo()).addMessage(message);
        EMMessage received = new EMMessage(message.getText(), message.getTo(), EMMessage.Direct.RECEIVE);
        received.setStatus(EMMessage.Status.SUCCESS);
        conversation(message.getTo(), sender).addMessage(received);
    }

    private Map<String, EMConversation> conversationsOf(String user) {
        return conversationsByUser.computeIfAbsent(String.valueOf(user), u -> new Hashtable<String, EMConversation>());
    }

    private EMConversation conversation(String user, String peer) {
        return conversationsOf(user).computeIfAbsent(peer, EMConversation::new);
    }
}
