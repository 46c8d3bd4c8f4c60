package com.torvanor.iagent.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import resources.R;
import unnamed.ChatSession;
import unnamed.ChatView;
import unnamed.SupportSdk;

/**
 * Stand-in for the support SDK's chat screen, which is not in the tree and not served: SupportSdk
 * starts it by class under the user's name ("nickname"). It starts an iCHAT chat through the
 * SDK's ChatSession, which polls the chat's changes: the conversation lists the SDK's information
 * lines and the agent's messages (at the start) and the user's own (at the end, right); the send
 * button sends the typed message.
 */
public class ChatActivity extends Activity implements ChatView {
    public ChatSession session;
    public final List<Boolean> own = new ArrayList<>();
    public ArrayAdapter<String> conversation;
    public EditText message;
    public Button send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        conversation = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setGravity((own.get(position) ? Gravity.END : Gravity.START) | Gravity.CENTER_VERTICAL);
                return row;
            }
        };
        ListView list = new ListView(this);
        list.setAdapter(conversation);
        message = new EditText(this);
        message.setHint(R.string.support_chat_hint);
        send = new Button(this);
        send.setText(R.string.support_chat_send);
        send.setOnClickListener(v -> {
            String text = message.getText().toString();
            if (!text.isEmpty()) {
                add(text, true);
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

    void add(String text, boolean mine) {
        own.add(mine);
        conversation.add(text);
    }

    @Override
    public void showError(int errorCode) {
        SupportSdk.showApiError(errorCode, this);
    }

    @Override
    public void showMessage(String text) {
        add(text, false);
    }

    @Override
    public void showAgentMessage(String text, long timestamp) {
        add(text, false);
    }

    /** The agent's typing is not shown. */
    @Override
    public void showAgentAvailable() {
    }

    @Override
    public void showAgentUnavailable() {
    }

    @Override
    public void onChatStarted() {
    }

    @Override
    public void onChatEnded() {
        send.setEnabled(false);
    }
}
