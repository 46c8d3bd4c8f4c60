/*
 * Holds colors, font sizes and icon names for the support screens (FAQ, mail contact, virtual
 * advisor and chat), starting from fixed defaults and letting a JSON object override any subset.
 * Colors are kept as Android color ints parsed from hex strings by Color.parseColor; font fields
 * hold plain integers, and icon fields hold resource-style names. applyJson changes only fields
 * whose key is present, so an object with none of the keys keeps every default.
 */
package unnamed;

import android.graphics.Color;

import org.json.JSONObject;

public final class SupportThemeConfig {
	/**
	 * FAQ group: color ints from Color.parseColor, so six-digit hex strings give fully opaque
	 * colors.
	 */
	public int faqViewBackgroundColor;
	public int faqCellBackgroundColor;
	public int faqSelectedCellBackgroundColor;
	public int faqDefaultTextColor;
	public int faqContextTextColor;
	public int faqQuestionTextColor;
	public int faqAnswerTextColor;
	public int faqSectionHeaderTextColor;
	public int faqDonateButtonsBackgroundColor;
	/**
	 * FAQ cell font size, default 16; applyJson reads it as text and parses it to an int.
	 */
	public int faqCellFont;

	/**
	 * Single field for the mail contact screen background.
	 */
	public int mailContactViewBackgroundColor;

	/**
	 * Virtual advisor group: one icon name, a font size and five colors.
	 */
	public String virtualAdvisorAgentIconName;
	public int virtualAdvisorCellFont;
	public int virtualAdvisorViewBackgroundColor;
	public int virtualAdvisorAgentMessageBackgroundColor;
	public int virtualAdvisorAgentMessageTextColor;
	public int virtualAdvisorUserMessageBackgroundColor;
	public int virtualAdvisorUserMessageTextColor;

	/**
	 * Chat group: three icon names, a font size and ten colors.
	 */
	public String chatAgentIconName;
	public String chatVideoCallIconName;
	public String chatRejectCallIconName;
	public int chatCellFont;
	public int chatViewBackgroundColor;
	public int chatInfoCellBackgroundColor;
	public int chatInfoMessageTextColor;
	public int chatTimestampTextColorForAgentCell;
	public int chatTimestampTextColorForUserCell;
	public int chatUserMessageTextColor;
	public int chatUserMessageBackgroundColor;
	public int chatAgentMessageBackgroundColor;
	public int chatAgentMessageTextColor;

	/**
	 * Sets every field, so an instance is complete before any JSON is applied; the agent and user
	 * message backgrounds use the same defaults in the chat and virtual advisor groups.
	 */
	public SupportThemeConfig() {
		faqViewBackgroundColor = Color.parseColor("#FFFFFF");
		faqCellBackgroundColor = Color.parseColor("#FFFFFF");
		faqSelectedCellBackgroundColor = Color.parseColor("#E0E0E0");
		faqDefaultTextColor = Color.parseColor("#000000");
		faqContextTextColor = Color.parseColor("#000000");
		faqQuestionTextColor = Color.parseColor("#DE391B");
		faqAnswerTextColor = Color.parseColor("#000000");
		faqSectionHeaderTextColor = Color.parseColor("#888888");
		faqDonateButtonsBackgroundColor = Color.parseColor("#DE391B");
		faqCellFont = 16;

		mailContactViewBackgroundColor = Color.parseColor("#FFFFFF");

		virtualAdvisorAgentIconName = "agenticon";
		virtualAdvisorCellFont = 16;
		virtualAdvisorViewBackgroundColor = Color.parseColor("#EBEBF1");
		virtualAdvisorAgentMessageBackgroundColor = Color.parseColor("#FC683A");
		virtualAdvisorAgentMessageTextColor = Color.parseColor("#000000");
		virtualAdvisorUserMessageBackgroundColor = Color.parseColor("#9DA1A9");
		virtualAdvisorUserMessageTextColor = Color.parseColor("#000000");

		chatAgentIconName = "agenticon";
		chatVideoCallIconName = "video_call";
		chatRejectCallIconName = "reject_call";
		chatCellFont = 16;
		chatViewBackgroundColor = Color.parseColor("#EBEBF1");
		chatInfoCellBackgroundColor = Color.parseColor("#DDDDDD");
		chatTimestampTextColorForAgentCell = Color.parseColor("#D3D3D3");
		chatTimestampTextColorForUserCell = Color.parseColor("#DDDDDD");
		chatUserMessageTextColor = Color.parseColor("#000000");
		chatAgentMessageBackgroundColor = Color.parseColor("#FC683A");
		chatUserMessageBackgroundColor = Color.parseColor("#9DA1A9");
		chatAgentMessageTextColor = Color.parseColor("#000000");
		chatInfoMessageTextColor = Color.parseColor("#000000");
	}

	/**
	 * json must not be null. Values are parsed in key order and errors are not caught: an unknown
	 * color string makes Color.parseColor throw IllegalArgumentException, and a bad font makes
	 * Integer.parseInt throw NumberFormatException, which stops the method and leaves fields
	 * already set updated.
	 */
	public void applyJson(JSONObject json) {
		// Most FAQ keys use the "faqCentre" prefix, unlike the field names.
		if (json.has("faqCentreViewBackgroundColor"))
			this.faqViewBackgroundColor = Color.parseColor(SupportJsonUtils.getString("faqCentreViewBackgroundColor", json));
		if (json.has("faqCentreCellBackgroundColor"))
			this.faqCellBackgroundColor = Color.parseColor(SupportJsonUtils.getString("faqCentreCellBackgroundColor", json));
		// This key is spelled with "faqCenter", not "faqCentre", and must be matched exactly.
		if (json.has("faqCenterSelectedCellBackgroundColor"))
			this.faqSelectedCellBackgroundColor = Color.parseColor(SupportJsonUtils.getString("faqCenterSelectedCellBackgroundColor", json));
		if (json.has("faqCentreDefaultTextColor"))
			this.faqDefaultTextColor = Color.parseColor(SupportJsonUtils.getString("faqCentreDefaultTextColor", json));
		if (json.has("faqCentreContextTextColor"))
			this.faqContextTextColor = Color.parseColor(SupportJsonUtils.getString("faqCentreContextTextColor", json));
		if (json.has("faqCentreQuestionTextColor"))
			this.faqQuestionTextColor = Color.parseColor(SupportJsonUtils.getString("faqCentreQuestionTextColor", json));
		if (json.has("faqCentreAnswerTextColor"))
			this.faqAnswerTextColor = Color.parseColor(SupportJsonUtils.getString("faqCentreAnswerTextColor", json));
		if (json.has("faqCentreSectionHeaderTextColor"))
			this.faqSectionHeaderTextColor = Color.parseColor(SupportJsonUtils.getString("faqCentreSectionHeaderTextColor", json));
		if (json.has("faqCentreDonateButtonsBackgroundColor"))
			this.faqDonateButtonsBackgroundColor = Color.parseColor(SupportJsonUtils.getString("faqCentreDonateButtonsBackgroundColor", json));
		// The font is parsed from text: "18" gives 18, while "18.5" throws NumberFormatException.
		if (json.has("faqCentreCellFont"))
			this.faqCellFont = Integer.parseInt(SupportJsonUtils.getString("faqCentreCellFont", json));

		// Same key name as the field.
		if (json.has("mailContactViewBackgroundColor"))
			this.mailContactViewBackgroundColor = Color.parseColor(SupportJsonUtils.getString("mailContactViewBackgroundColor", json));

		// Icon names are copied as given, with no parsing or check.
		if (json.has("virtualAdvisorAgentIconName"))
			this.virtualAdvisorAgentIconName = SupportJsonUtils.getString("virtualAdvisorAgentIconName", json);
		if (json.has("virtualAdvisorViewBackgroundColor"))
			this.virtualAdvisorViewBackgroundColor = Color.parseColor(SupportJsonUtils.getString("virtualAdvisorViewBackgroundColor", json));
		if (json.has("virtualAdvisorAgentMessageBackgroundColor"))
			this.virtualAdvisorAgentMessageBackgroundColor = Color.parseColor(SupportJsonUtils.getString("virtualAdvisorAgentMessageBackgroundColor", json));
		if (json.has("virtualAdvisorAgentMessageTextColor"))
			this.virtualAdvisorAgentMessageTextColor = Color.parseColor(SupportJsonUtils.getString("virtualAdvisorAgentMessageTextColor", json));
		if (json.has("virtualAdvisorUserMessageBackgroundColor"))
			this.virtualAdvisorUserMessageBackgroundColor = Color.parseColor(SupportJsonUtils.getString("virtualAdvisorUserMessageBackgroundColor", json));
		if (json.has("virtualAdvisorUserMessageTextColor"))
			this.virtualAdvisorUserMessageTextColor = Color.parseColor(SupportJsonUtils.getString("virtualAdvisorUserMessageTextColor", json));
		// Parsed the same way as faqCentreCellFont.
		if (json.has("virtualAdvisorCellFont"))
			this.virtualAdvisorCellFont = Integer.parseInt(SupportJsonUtils.getString("virtualAdvisorCellFont", json));

		// Chat keys match their field names exactly.
		if (json.has("chatAgentIconName"))
			this.chatAgentIconName = SupportJsonUtils.getString("chatAgentIconName", json);
		if (json.has("chatVideoCallIconName"))
			this.chatVideoCallIconName = SupportJsonUtils.getString("chatVideoCallIconName", json);
		if (json.has("chatRejectCallIconName"))
			this.chatRejectCallIconName = SupportJsonUtils.getString("chatRejectCallIconName", json);
		// Parsed from text like the other font keys.
		if (json.has("chatCellFont"))
			this.chatCellFont = Integer.parseInt(SupportJsonUtils.getString("chatCellFont", json));
		if (json.has("chatViewBackgroundColor"))
			this.chatViewBackgroundColor = Color.parseColor(SupportJsonUtils.getString("chatViewBackgroundColor", json));
		if (json.has("chatInfoCellBackgroundColor"))
			this.chatInfoCellBackgroundColor = Color.parseColor(SupportJsonUtils.getString("chatInfoCellBackgroundColor", json));
		if (json.has("chatInfoMessageTextColor"))
			this.chatInfoMessageTextColor = Color.parseColor(SupportJsonUtils.getString("chatInfoMessageTextColor", json));
		if (json.has("chatTimestampTextColorForAgentCell"))
			this.chatTimestampTextColorForAgentCell = Color.parseColor(SupportJsonUtils.getString("chatTimestampTextColorForAgentCell", json));
		if (json.has("chatTimestampTextColorForUserCell"))
			this.chatTimestampTextColorForUserCell = Color.parseColor(SupportJsonUtils.getString("chatTimestampTextColorForUserCell", json));
		if (json.has("chatUserMessageTextColor"))
			this.chatUserMessageTextColor = Color.parseColor(SupportJsonUtils.getString("chatUserMessageTextColor", json));
		if (json.has("chatUserMessageBackgroundColor"))
			this.chatUserMessageBackgroundColor = Color.parseColor(SupportJsonUtils.getString("chatUserMessageBackgroundColor", json));
		if (json.has("chatAgentMessageBackgroundColor"))
			this.chatAgentMessageBackgroundColor = Color.parseColor(SupportJsonUtils.getString("chatAgentMessageBackgroundColor", json));
		if (json.has("chatAgentMessageTextColor"))
			this.chatAgentMessageTextColor = Color.parseColor(SupportJsonUtils.getString("chatAgentMessageTextColor", json));
		if (json.has("chatInfoMessageTextColor"))
			this.chatInfoMessageTextColor = Color.parseColor(SupportJsonUtils.getString("chatInfoMessageTextColor", json));
	}
}
