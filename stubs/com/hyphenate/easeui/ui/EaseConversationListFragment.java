/* Stand-in for EaseUI's conversation list (not served by any registry): only its click listener type is used. */
package com.hyphenate.easeui.ui;

import com.hyphenate.chat.EMConversation;

public class EaseConversationListFragment {
    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation);
    }
}
