/*
 * Backs a chat list. sendMessage appends the user's text and a typing placeholder, then hands the
 * text to a MessageSender. onMessageReceived turns that placeholder into the agent's reply.
 * isSending blocks further sends until the reply arrives, and onBindViewHolder chooses the bubble
 * style from each message's visible and pending flags.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvanor.iagent.R;
import com.torvanor.iagent.activities.ChatActivity;

public class ChatMessageAdapter extends ChatAdapterBase implements ChatListener {

    /**
     * Set by sendMessage and cleared only by onMessageReceived, so while no reply arrives every
     * later send is dropped.
     */
    public boolean isSending = false;

    public ChatMessageAdapter(ChatActivity activity) {
        super(activity);
    }

    @Override
    public void onOptionChosen(int id) {
        ChatLog.debug("" + id);
        activity.b(id);
    }

    @Override
    public void sendMessage(String msg, boolean addToList) {
        if (isSending)
            return;

        isSending = true;

        // With addToList false, no user bubble is added, but the placeholder still is.
        if (addToList) {
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.title = msg;
            chatMessage.pending = false;
            addMessage(chatMessage);
        }

        // visible marks this entry as the typing placeholder; updateLastMessage rewrites it, so it
        // expects this entry still to be last.
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.visible = true;
        chatMessage.pending = true;
        addMessage(chatMessage);

        new MessageSender(this).send(msg);
    }

    public final void addMessage(ChatMessage chatMessage) {
        messages.add(chatMessage);
        notifyDataSetChanged();
        activity.T();
    }

    @Override
    public void onBindViewHolder(ChatAdapterBase.ViewHolder holder, int position) {
        ChatTheme config = ChatSdk.instance.configuration.theme;

        ChatMessage chatMessage = messages.get(position);

        TextView textView;

        // visible is checked first, so the placeholder shows as typing; a reply, pending but not
        // visible, is rendered with agent styling; everything else is plain user text.
        if (chatMessage.visible) {
            textView = holder.typingText;
            textView.setTextColor(config.agentTextColor);
            ChatAdapterBase.tintBackground(textView, config.agentBubbleColor);
        } else if (chatMessage.pending) {
            textView = holder.agentText;
            textView.setTextColor(config.agentTextColor);
            textRenderer.render(textView, chatMessage.title);
            tintBackground(holder.bubble, config.agentBubbleColor);
        } else {
            textView = holder.userText;
            textView.setText(chatMessage.title);
            textView.setTextColor(config.userTextColor);
            tintBackground(holder.bubble, config.userBubbleColor);
        }

        // avatar icon
        if (holder.avatar != null) {
            ImageView avatarImageView = holder.avatar;
            int avatarDrawableId = activity.getResources().getIdentifier(config.avatarName,
                    "drawable", activity.getPackageName());

            // getIdentifier returns 0 when no drawable matches avatarName, and the avatar is then
            // left unchanged.
            if (avatarDrawableId != 0) {
                avatarImageView.setImageResource(avatarDrawableId);
                Drawable avatarDrawable = activity.getResources()
                        .getDrawable(avatarDrawableId);
                DrawableTint.apply(avatarDrawable, activity
                        .getResources().getColor(R.color.secondaryColor));
            }
        }

        textView.setTextSize(config.textSize);
        applyTextStyle(textView);
        holder.container.setBackgroundColor(config.backgroundColor);
    }

    /**
     * Needs a non-empty list; with none, the index -1 is out of range and get throws.
     */
    public final void updateLastMessage(String s) {
        ChatMessage chatMessage = messages.get(messages.size() - 1);
        chatMessage.title = s;
        chatMessage.pending = true;
        chatMessage.visible = false;
        notifyDataSetChanged();

        activity.T();
    }

    @Override
    public void onMessageReceived(ChatReply message) {
        // The reply is written before isSending is cleared, so a new send cannot start first.
        updateLastMessage(message.text);
        isSending = false;
    }
}
