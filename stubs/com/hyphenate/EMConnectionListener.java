/* Stand-in for the Hyphenate chat SDK (not served by any registry): hears the chat connection come and go. */
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
