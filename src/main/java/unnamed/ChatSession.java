/*
 * Runs one client session of a support chat: it sends the start request, records the chat id and
 * token, and then polls the server for changes. Each batch of changes is dispatched message by
 * message to the view. While the session stays active, the next poll is queued on a Handler, at
 * once after a non-empty batch or after five seconds otherwise. Stop, stop-polling, init rejection
 * and endChat clear active, so the loop queues no further poll. The id and token kept here go into
 * every poll, ping, close, send and stop call.
 */
package unnamed;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSession implements ChatListener {
	/**
	 * Both start empty; chatId is set by onConnected and by ChatChangeInitChatId, and chatToken
	 * only by the latter.
	 */
	public String chatId;
	public String chatToken;

	public final ChatView view;

	public boolean active;
	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so that thread needs one,
	 * and queued polls run on it.
	 */
	public final Handler handler;
	/**
	 * Makes view.onChatStarted fire only once, on the first step-0 message.
	 */
	public boolean started;

	public ChatSession(ChatView view) {
		chatId = "";
		chatToken = "";
		active = false;
		handler = new Handler();
		started = false;
		this.view = view;
	}

	@Override
	public void onError(int errorCode) {
		view.showError(errorCode);
	}

	@Override
	public void onConnected(ConnectResponse connectResponse) {
		chatId = connectResponse.chatId;
		active = true;
		pollChat();
	}

	@Override
	public void onChanges(ChatChanges chatResponse) {
		for (ChatMessage message : chatResponse.messages) {
			handleMessage(message);
		}
		// Checked after the whole batch is handled, so a stop message within this batch already
		// prevents the next poll.
		if (active) {
			schedulePoll(chatResponse.messages.size());
		}
	}

	public void handleMessage(ChatMessage message) {
		if (message.type.contentEquals("ChatChangeInitAck")) {
		} else if (message.type.contentEquals("ChatChangeInitNack")) {
			// Code 11 means no chat agent is available.
			if (message.value.equals("11")) {// 11 = no chat agent available
				view.showMessage(SupportSdk.instance.connection.localization.translate("CHAT.AGENT.NOTFOUND"));
			}
			active = false;
			view.onChatEnded();
		} else if (message.type.contentEquals("ChatChangeInitChatId")) {
			chatId = message.chatId;
			chatToken = message.token;
			view.showMessage(SupportSdk.instance.connection.localization.translate("CHAT.WAITFOR.AGENT"));
		} else if (message.type.contentEquals("ChatChangeChatstep")) {
			handleChatStep(message);
		} else if (message.type.contentEquals("ChatChangeStop")) {
			active = false;
			view.onChatEnded();
		} else if (message.type.contentEquals("ChatChangeStopPolling")) {
			active = false;
		} else if (message.type.contentEquals("ChatChangeMetainformation")) {
			String value = message.value;
			if (value != null) {
				// Only the typing flag parsed from the metainformation value decides which agent
				// status the view shows.
				ChatUserInfo chatUserInfo = new ChatUserInfo(value);
				if (chatUserInfo.typing) {
					view.showAgentAvailable();
				} else {
					view.showAgentUnavailable();
				}
			}
		}
	}

	public void handleChatStep(ChatMessage message) {
		// A missing or malformed timestamp is logged, and the agent message is shown with
		// timestamp 0.
		long ts = 0;
		try {
			ts = Long.parseLong(message.timestamp);
		} catch (Exception e) {
			SupportSdkLogger.logError("Error parsing timestamp");
		}

		// Each step is tested separately; steps not listed here, such as 2 or 16, produce no
		// output.
		if (message.step == 0) {
			if (!started) {
				view.onChatStarted();
				started = true;
			}
			if (message.role.contains("agent"))
				view.showMessage(message.senderName + " " + SupportSdk.instance.connection.localization.translate("CHAT.STARTED"));
		}

		if (message.step == 1) {
			String text = message.value;
			if (text != null) {
				view.showAgentMessage(text, ts);
			}
		}

		if (message.step == 3) {
			view.showMessage(SupportSdk.instance.connection.localization.translate("CHAT.AGENT.LEFT"));
		}

		if (message.step == 10) {
			view.showMessage(SupportSdk.instance.connection.localization.translate("CHAT.CLOSED.BYAGENT"));
		}

		if (message.step == 11) {
			view.showMessage(SupportSdk.instance.connection.localization.translate("CHAT.AGENT.UNAVAILABLE"));
		}

		if (message.step == 12) {
			view.showMessage(SupportSdk.instance.connection.localization.translate("CHAT.CLOSED"));
		}

		if (message.step == 13) {
			view.showMessage(SupportSdk.instance.connection.localization.translate("CHAT.AGENT.NOTFOUND"));
		}

		if (message.step == 14) {
			view.showMessage(SupportSdk.instance.connection.localization.translate("CHAT.TECH.ERROR"));
		}

		if (message.step == 15) {
			view.showMessage(SupportSdk.instance.connection.localization.translate("CHAT.CUSTOMER.BLOCK"));
		}

		if (message.step == 17) {
			view.showMessage(SupportSdk.instance.connection.localization.translate("CHAT.MISSING.PERMISSION"));
		}

		if (message.step == 18) {
			view.showMessage(SupportSdk.instance.connection.localization.translate("CHAT.CLOSED"));
		}

		if (message.step == 32) {
			view.showMessage(SupportSdk.instance.connection.localization.translate("CHAT.TOPIC.CHANGED"));
		}

	}

	public final void pollChat() {
		// Each poll builds a new requester with this session as its listener and sends the current
		// id and token.
		ChatChangesRequester requester = new ChatChangesRequester(this);
		requester.requestChanges(chatId, chatToken);
	}

	public void startChat(
			String category,
			String nickname,
			String language,
			String channel,
			boolean cobrowseFlag) {
		ChatStarter starter = new ChatStarter(this);
		try {
			JSONObject data = new JSONObject();
			data.put("category", category);
			data.put("nickname", nickname);
			data.put("language", language);
			data.put("channel", channel);
			data.put("cobrowseAvailable", cobrowseFlag);
			starter.send(data);
		} catch (JSONException e) {
			// A failure to build the JSON body is reported through onError with code 2, and no
			// request is sent.
			onError(2);
		}
	}

	public final void schedulePoll(int numOfLastMessages) {
		// Example: a batch of 3 messages polls again at once, while an empty batch waits 5000 ms.
		long delay = 5000;
		if (numOfLastMessages > 0) {
			delay = 0;
		}
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				ChatSession.this.pollChat();
			}

		}, delay);
	}

	public void pingChat() {
		ChatSessionControl.ping(chatId, chatToken);
	}

	public void closeChat() {
		ChatSessionControl.close(chatId, chatToken);
	}

	public void sendMessage(String type) {
		ChatMessenger messenger = new ChatMessenger(this);
		messenger.sendMessage(chatId, chatToken, type);
	}

	public void endChat() {
		// Clearing active first keeps a response still in flight from queuing another poll.
		active = false;
		new ChatService().stopChat(chatId, chatToken);
		view.onChatEnded();
	}
}
