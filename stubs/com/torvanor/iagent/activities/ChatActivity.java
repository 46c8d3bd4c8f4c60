package com.torvanor.iagent.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;
import java.util.Locale;

import resources.R;
import unnamed.ChatAdapter;
import unnamed.ChatSession;
import unnamed.ChatView;
import unnamed.PurchaseFlags;
import unnamed.SupportSdk;

/**
 * Stand-in for the support SDK's chat screen, which is not in the tree and not served: SupportSdk
 * starts it by class under the user's name ("nickname"). It starts an iCHAT chat through the
 * SDK's ChatSession, which polls the chat's changes, and shows the conversation with the SDK's
 * ChatAdapter (information rows, the agent's messages and typing, the user's sent messages); the
 * send button sends the typed message.
 */
public class ChatActivity extends Activity implements ChatView {
    public ChatSession session;
    public ChatAdapter chat;
    public RecyclerView list;
    public EditText message;
    public Button send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chat = new ChatAdapter(this);
        list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(chat);
        list.setBackgroundColor(SupportSdk.instance.connection.style.chatViewBackgroundColor);
        message = new EditText(this);
        message.setHint(R.string.support_chat_hint);
        send = new Button(this);
        send.setText(R.string.support_chat_send);
        send.setOnClickListener(v -> {
            String text = message.getText().toString();
            if (!text.isEmpty()) {
                // A sent message: none of the adapter's flags set.
                PurchaseFlags sent = new PurchaseFlags();
                sent.title = text;
                Date now = new Date();
                sent.message = ChatAdapter.TIME_FORMAT.format(now.getHours()) + ":" + ChatAdapter.TIME_FORMAT.format(now.getMinutes());
                chat.addMessageBeforeTyping(sent);
                message.setText("");
                session.sendMessage(text);
            }
        });
        LinearLayout row = new LinearLayout(this);
        row.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(send);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(row);
        setContentView(layout);

        session = new ChatSession(this);
        session.startChat("", getIntent().getStringExtra("nickname"), Locale.getDefault().getLanguage(), "android", false);
    }

    @Override
    protected void onDestroy() {
        // Leaving the screen ends the chat at iCHAT.
        if (session.active) {
            session.endChat();
        }
        super.onDestroy();
    }

    /** The adapter's rows changed: the latest shows. */
    public void showLastMessage() {
        list.scrollToPosition(chat.getItemCount() - 1);
    }

    @Override
    public void showError(int errorCode) {
        SupportSdk.showApiError(errorCode, this);
    }

    @Override
    public void showMessage(String text) {
        chat.addOutgoingStatus(text);
    }

    @Override
    public void showAgentMessage(String text, long timestamp) {
        chat.addMessageAt(text, timestamp);
    }

    /** The agent types. */
    @Override
    public void showAgentAvailable() {
        chat.addTypingIndicator();
    }

    @Override
    public void showAgentUnavailable() {
        chat.removeTypingIndicator();
    }

    @Override
    public void onChatStarted() {
    }

    @Override
    public void onChatEnded() {
        send.setEnabled(false);
    }
}
