/* Stand-in for the Hyphenate chat SDK's group manager (not served by any registry); the app has no groups. */
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}
