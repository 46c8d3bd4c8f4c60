/*
 * Base RecyclerView adapter for a chat screen that turns a list of flag items into four kinds of
 * rows: info, typing, received and sent. getItemViewType picks a type from each item's flags, and
 * onCreateViewHolder inflates the matching layout. ChatViewHolder then looks up every view any of
 * the layouts may contain. Subclasses bind the rows and handle info links, which enableLinks
 * routes to onInfoLink, while other links open through the hosting activity.
 */
package unnamed;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvanor.iagent.R;
import com.torvanor.iagent.activities.ChatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public abstract class ChatMessageAdapter2 extends RecyclerView.Adapter<ChatMessageAdapter2.ChatViewHolder>
{
    /**
     * Holds all row views at once. findViewById returns null for ids the inflated layout lacks, so
     * binding code must touch only the views of the row's own type.
     */
    public static class ChatViewHolder extends RecyclerView.ViewHolder
    {
        public final View rootView;
        public final TextView typingText;
        public final TextView recvMessageText;
        public final TextView recvTimeStamp;
        public final TextView sendMessageText;
        public final TextView sentTimeStamp;
        public final FrameLayout bubbleLayout;
        public final ImageView agentIcon;
        public final TextView infoText;

        public ChatViewHolder(View view)
        {
            super(view);
            this.rootView = view;
            this.infoText = (TextView) view.findViewById(R.id.infoTextView);
            this.typingText = (TextView) view.findViewById(R.id.typingTxtView);
            this.recvMessageText = (TextView) view.findViewById(R.id.recvMsgTxtView);
            this.recvTimeStamp = (TextView) view.findViewById(R.id.recvTimeStamp_TextView);
            this.sendMessageText = (TextView) view.findViewById(R.id.sendMsgTxtView);
            this.sentTimeStamp = (TextView) view.findViewById(R.id.sentTimeStamp_TextView);
            this.bubbleLayout = (FrameLayout) view.findViewById(R.id.incoming_layout_bubble);
            this.agentIcon = (ImageView) view.findViewById(R.id.agent_icon);
        }
    }

    public final ChatActivity activity;
    /**
     * Backing rows; their order is the display order, and getItemCount reports the list's size.
     */
    public final List<PurchaseFlags> items = new ArrayList<>(2);
    public final RichTextImageLoader contentDelegate = new RichTextImageLoader(this);

    /**
     * Receives the text after the info: prefix of a tapped link; enableLinks always passes true as
     * the second argument.
     */
    public abstract void onInfoLink(String str, boolean z);

    public ChatMessageAdapter2(ChatActivity activity)
    {
        this.activity = activity;
    }

    public void enableLinks(TextView textView)
    {
        textView.setMovementMethod(new UrlClickMethod()
        {
            @Override
            public void onUrlClick(String url)
            {
                // For "info:42", splitting on "info:" yields an empty string and "42", so "42" is
                // passed on. Any other link becomes an ACTION_VIEW intent started from the
                // activity.
                if (url.startsWith("info:"))
                {
                    String num = url.split(Pattern.compile("info:").pattern())[1];
                    onInfoLink(num, true);
                    return;
                }
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            }
        });
    }

    public static void tintBackground(View view, int color)
    {
        Drawable background = view.getBackground();
        // SRC mode paints the drawable with the given color, replacing its own colors; the
        // drawable is then set back as the view's background.
        background.setColorFilter(color, PorterDuff.Mode.SRC);
        view.setBackgroundDrawable(background);
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        int layoutId;
        // View types come from getItemViewType: 0 is info, 1 typing, 2 received, and any other
        // value sent.
        if (viewType == 0)
        {
            layoutId = R.layout.chat_info_cell;
        }
        else if (viewType == 1)
        {
            layoutId = R.layout.chat_typing_cell;
        }
        else if (viewType == 2)
        {
            layoutId = R.layout.chat_recv_cell;
        }
        else
        {
            layoutId = R.layout.chat_send_cell;
        }

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(layoutId, parent, false);
        return new ChatViewHolder(view);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public int getItemViewType(int i)
    {
        PurchaseFlags item = items.get(i);
        // Flags are checked in a fixed order, so an item with several flags set takes the first
        // match; an item with none set becomes a sent row.
        if (item.enabled)
        {
            return 0;
        }
        if (item.visible)
        {
            return 1;
        }
        if (item.pending)
        {
            return 2;
        }
        return 3;
    }
}
