/* Stand-in for EaseUI's common helpers (not served by any registry): the digest of a (text) message. */
package com.hyphenate.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMMessage;

public class EaseCommonUtils {
    public static String getMessageDigest(EMMessage message, Context context) {
        return message.getText() == null ? "" : message.getText();
    }
}
