/*
 * One-to-one text chat. The partner's user id comes from the intent, messages are sent through the
 * Hyphenate chat manager, and refresh rebuilds a plain list from the conversation on start and
 * after each send. Each line shows the speaker, a full-width colon, then the message with emoji
 * shown as images.
 */
package com.hyphenate.chatuidemo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dratalia.loving.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.utils.EaseSmileUtils;

/**
 * 单聊：和 userId 的会话，输入文字发送
 */
public class ChatActivity extends BaseActivity {
    private String toChatUsername;
    private String nick;
    private EMConversation conversation;
    private ArrayAdapter<CharSequence> adapter;
    private EditText mEditTextContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_chat);
        toChatUsername = getIntent().getStringExtra(EaseConstant.EXTRA_USER_ID);
        nick = getIntent().getStringExtra("nick");
        // Without a nick extra, the title and incoming lines show the user id.
        if (nick == null) {
            nick = toChatUsername;
        }
        ((TextView) findViewById(R.id.title)).setText(nick);
        mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
        adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        // Fetched once; refresh reads it on every call.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEditTextContent.getText().toString().trim();
                // Input that is empty after trimming is not sent.
                if (content.length() > 0) {
                    EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
                    mEditTextContent.setText("");
                    refresh();
                }
            }
        });
        refresh();
    }

    private void refresh() {
        // Opening or refreshing the chat counts every message as read.
        conversation.markAllMessagesAsRead();
        // The list is cleared and refilled from all messages, so no duplicates appear after a
        // send.
        adapter.clear();
        for (EMMessage message : conversation.getAllMessages()) {
            // Sent messages are labelled 我 and received ones with nick.
            String who = message.direct() == EMMessage.Direct.SEND ? "我" : nick;
            adapter.add(EaseSmileUtils.getSmiledText(this, who + "：" + message.getText()));
        }
    }
}
