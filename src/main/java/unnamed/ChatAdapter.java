/*
 * Keeps chat rows as PurchaseFlags items whose flags pick the row kind: enabled for a status row,
 * visible for the typing bubble, pending for an agent message, and none of them for a user
 * message. The typing bubble is kept as the last row, so adds insert in front of it and an
 * incoming agent message takes over its row. onBindViewHolder reads the flags in that order to
 * choose the views and theme colours.
 */
package unnamed;

import android.widget.TextView;

import com.torvanor.iagent.R;
import com.torvanor.iagent.activities.ChatActivity;

import java.text.DecimalFormat;
import java.text.Format;
import java.util.Date;

public class ChatAdapter extends ChatMessageAdapter2
{
	/**
	 * Pads hours and minutes to two digits, so 9 and 5 give the stamp "09:05".
	 */
	final public static Format TIME_FORMAT = new DecimalFormat( "00" );

	public ChatAdapter( ChatActivity activity )
	{
		super( activity );
	}

	@Override
	public void onInfoLink( String info, boolean clientInitiated )
	{
		// Only a link the user tapped gets a row of its own, stamped with the current local time;
		// in both cases the text is sent over the session.
		if ( clientInitiated )
		{
			PurchaseFlags cm = new PurchaseFlags();
			cm.title = info;
			cm.pending = false;
			Date d = new Date();
			cm.message = TIME_FORMAT.format( d.getHours() ) + ":" + TIME_FORMAT.format( d.getMinutes() );
			addMessageBeforeTyping( cm );
		}

		activity.session.sendMessage( info );
	}

	public void addOutgoingStatus( String text )
	{
		PurchaseFlags cm = new PurchaseFlags();
		cm.title = text;
		cm.pending = false;
		cm.enabled = true;
		addMessageBeforeTyping( cm );
	}

	public void addMessageAt( String message, long now )
	{
		PurchaseFlags cm;
		// When the last row is the typing bubble, the agent's reply reuses that row: clearing
		// visible and setting pending makes onBindViewHolder draw it as a received message.
		if ( !items.isEmpty() && items.get( items.size() - 1 ).visible )
		{
			// replace the tile of the "is typing" bubble
			cm = items.get( items.size() - 1 );
			cm.visible = false;
		}
		else
		{
			cm = new PurchaseFlags();
			items.add( cm );
		}
		cm.title = message;
		cm.pending = true;
		cm.enabled = false;
		Date d = new Date( now );
		cm.message = TIME_FORMAT.format( d.getHours() ) + ":" + TIME_FORMAT.format( d.getMinutes() );
		notifyDataSetChanged();

		activity.showLastMessage();
	}

	public void addTypingIndicator()
	{
		if ( !items.isEmpty() && items.get( items.size() - 1 ).visible ) return;
		PurchaseFlags cm = new PurchaseFlags();

		cm.pending = true;
		cm.visible = true;
		items.add( cm );
		notifyDataSetChanged();
	}

	public final void addMessageBeforeTyping( PurchaseFlags message )
	{
		if ( !items.isEmpty() && items.get( items.size() - 1 ).visible )
		{
			// Inserting at size minus one keeps the bubble last, so the addTypingIndicator that
			// follows finds it still there and adds nothing.
			items.add( items.size() - 1, message );
			message.visible = false;
			notifyDataSetChanged();

			addTypingIndicator();
		}
		else
		{
			items.add( message );
			notifyDataSetChanged();
		}

		activity.showLastMessage();
	}

	@Override
	public void onBindViewHolder( ChatViewHolder viewHolder, int pos )
	{
		SupportThemeConfig theme = SupportSdk.instance.connection.style;
		PurchaseFlags m = items.get( pos );
		TextView textView;
		// The checks run in a fixed order, so a row with enabled set is drawn as a status row
		// whatever its other flags are.
		if ( m.enabled )
		{
			textView = viewHolder.infoText;
			textView.setText( m.title );
			textView.setTextColor( theme.chatInfoMessageTextColor );
			tintBackground( textView, theme.chatInfoCellBackgroundColor );
		}
		else if ( m.visible ) // typing indicator
		{
			textView = viewHolder.typingText;
			textView.setTextColor( theme.chatAgentMessageTextColor );
			tintBackground( textView, theme.chatAgentMessageBackgroundColor );
		}
		else if ( m.pending )
		{
			textView = viewHolder.recvMessageText;
			contentDelegate.setHtmlWithImages( textView, m.title );
			textView.setTextColor( theme.chatAgentMessageTextColor );
			viewHolder.recvTimeStamp.setTextColor( theme.chatTimestampTextColorForAgentCell );
			tintBackground( viewHolder.bubbleLayout, theme.chatAgentMessageBackgroundColor );
		}
		else
		{
			textView = viewHolder.sendMessageText;
			textView.setText( m.title );
			textView.setTextColor( theme.chatUserMessageTextColor );
			viewHolder.sentTimeStamp.setTextColor( theme.chatTimestampTextColorForUserCell );
			tintBackground( viewHolder.bubbleLayout, theme.chatUserMessageBackgroundColor );
		}

		if ( viewHolder.agentIcon != null )
		{
			int id = activity.getResources().getIdentifier( theme.chatAgentIconName, "drawable", activity.getPackageName() );
			// getIdentifier returns 0 when no drawable has the theme's icon name, and then the
			// icon is left as it is.
			if ( id != 0 )
			{
				viewHolder.agentIcon.setImageResource( id );
				activity.getResources().getDrawable( id ).setTint( activity.getResources().getColor(R.color.secondaryColor) );
			}
		}

		textView.setTextSize( theme.chatCellFont );
		enableLinks( textView );
		viewHolder.rootView.setBackgroundColor( theme.chatViewBackgroundColor );
	}

	public void removeTypingIndicator()
	{
		if ( !items.isEmpty() && items.get( items.size() - 1 ).visible )
			items.remove( items.size() - 1 );
		notifyDataSetChanged();
	}
}
