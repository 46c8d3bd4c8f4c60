/*
 * Drives a settings screen. onCreateView fills its labels, checkbox rows and buttons with
 * localized text, and onEnter then loads current values from the user's sound settings, the local
 * push manager and the app switches. onEnter also shows or hides the guest ID, support chat and
 * icon download items and registers this object with the state machine, which onLeave reverses.
 * Button clicks arrive in onValue and checkbox changes in onCheckedChanged, which write the
 * setting, send a tracking event and, for bonus channels, schedule or cancel notifications. The
 * icon download button is enabled only after requestDownloadCount reports a nonzero total.
 */
package unnamed;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.Map;

import unnamed.LocalPushManager.BonusChannel;

public class SettingsController extends StateManager<AppContext>
		implements ViewClickListener, CheckedChangeListener, GameStateCallback, DownloadListener {

	// string resources
	private static final String LABEL_TITLE_TEXT = "loc_settings";
	private static final String LABEL_GAME_TEXT = "loc_settings_game";
	private static final String LABEL_AUDIO_TEXT = "loc_settings_audio";
	private static final String LABEL_NOTIFICATIONS_TEXT = "loc_settings_notifications";
	private static final String LABEL_ABOUT_TEXT = "loc_settings_about";
	private static final String LABEL_FEEDBACK_TEXT = "loc_settings_feedback";
	private static final String LABEL_GUEST_ID_INFO_TEXT = "loc_guest_id";

	private static final String CHECKBOX_MEGABIGWIN_TEXT = "loc_settings_megabigwin";
	private static final String CHECKBOX_MUSIC_TEXT = "loc_settings_music";
	private static final String CHECKBOX_SOUND_TEXT = "loc_settings_sound";
	private static final String CHECKBOX_TIMED_TEXT = "loc_settings_timed";
	private static final String CHECKBOX_SHOP_TEXT = "loc_shop_bonus";
	private static final String CHECKBOX_PROMOTIONS_AND_NEWS_TEXT = "loc_settings_promotions_and_news";

	private static final String LABEL_VERSION_TEXT = "loc_settings_version";
	private static final String LABEL_IXLEDOR_TEXT = "loc_settings_ixledor_year";

	private static final String LABEL_REPORT_ERROR_TEXT = "loc_settings_report_error";
	private static final String BUTTON_DOWNLOAD_TEXT = "loc_game_download";
	private static final String LABEL_GAME_ICONS_TEXT = "loc_settings_game_icons";
	private static final String BUTTON_REPORT_ERROR_TEXT = "loc_write";

	private static final String BUTTON_LIKE_TEXT = "loc_settings_like";
	private static final String BUTTON_RATE_TEXT = "loc_settings_rate";
	private static final String BUTTON_SUPPORT_CHAT_TEXT = "loc_settings_support_chat";
	private static final String BUTTON_HELP_TEXT = "loc_settings_help";

	private static final String FACEBOOK_ID = "YOUR_FACEBOOK_PAGE_ID";
	private static final String FACEBOOK_NAME = "ExampleFanPage";

	/**
	 * View property set in onEnter to whether the icon download row is shown.
	 */
	public final static String PROPERTY_ICON_DOWNLOAD_VISIBLE = "propertyIconDownloadVisible";

	/**
	 * Each ID is drawn from IdGenerator.nextId() when the class loads, in declaration order.
	 * onValue and onCheckedChanged tell controls apart by comparing against them, and
	 * updateBonusCheckbox treats an ID above zero as a matched channel, so these values must stay
	 * positive.
	 */
	public final static int LABEL_TITLE = IdGenerator.nextId();
	public final static int LABEL_GAME = IdGenerator.nextId();
	public final static int LABEL_AUDIO = IdGenerator.nextId();
	public final static int LABEL_NOTIFICATIONS = IdGenerator.nextId();
	public final static int LABEL_ABOUT = IdGenerator.nextId();
	public final static int LABEL_FEEDBACK = IdGenerator.nextId();
	public final static int LABEL_VERSION = IdGenerator.nextId();
	public final static int LABEL_VERSION_NR = IdGenerator.nextId();
	public final static int LABEL_IXLEDOR = IdGenerator.nextId();
	public final static int LABEL_GUEST_ID_INFO = IdGenerator.nextId();
	public final static int LABEL_GUEST_ID = IdGenerator.nextId();

	public final static int CHECKBOX_MEGABIGWIN = IdGenerator.nextId();
	public final static int CHECKBOX_SOUND = IdGenerator.nextId();
	public final static int CHECKBOX_MUSIC = IdGenerator.nextId();
	public final static int CHECKBOX_TIMED = IdGenerator.nextId();
	public final static int CHECKBOX_SHOP = IdGenerator.nextId();
	public final static int CHECKBOX_PROMOTIONS_AND_NEWS = IdGenerator.nextId();

	public final static int BUTTON_LIKE = IdGenerator.nextId();
	public final static int BUTTON_RATE = IdGenerator.nextId();
	public final static int LABEL_REPORT_ERROR = IdGenerator.nextId();
	public final static int BUTTON_DOWNLOAD = IdGenerator.nextId();
	public final static int LABEL_GAME_ICONS = IdGenerator.nextId();
	public final static int BUTTON_REPORT_ERROR = IdGenerator.nextId();
	public final static int BUTTON_SUPPORT_CHAT = IdGenerator.nextId();
	public final static int BUTTON_HELP = IdGenerator.nextId();

	public final AppStateRouter app;
	public final GameCollection statsRepository;
	public final AppConfig preferences;
	public final MenuComponent gameSession;
	/**
	 * Set by createRequest in onEnter and cleared in onLeave.
	 */
	public AbstractSlotGame pendingRequest;
	
	/**
	 * Built in onEnter only when the icon download confirmation setting is on. It is null
	 * otherwise and after onLeave, in which case requestDownloadCount does nothing.
	 */
	public GameIconLoader downloader;
	/**
	 * Total reported by the downloader; zero means not known yet or nothing to fetch. onEnter
	 * resets it, onResume asks again while it is zero, and the download button is enabled only
	 * when it is nonzero.
	 */
	public long downloadCount;

	public SettingsController(ViewState container, int viewId, AppStateRouter app, MenuComponent gameSession, GameHost gameHost) {
		super(container, viewId);
		this.app = app;
		this.gameSession = gameSession;
		// Settings and model filter are fetched once here and kept for the controller's lifetime.
		preferences = app.getAppServices().getAppSettings();
		statsRepository = gameHost.getModelsFilter();
	}

	@Override
	public void onCreateView(int previousStateId, Object stateData) {
		super.onCreateView(previousStateId, stateData);
		LayoutContext view = this.getView();

		view.setLabel(LABEL_TITLE, localize(LABEL_TITLE_TEXT));
		view.setLabel(LABEL_GAME, localize(LABEL_GAME_TEXT));
		view.setLabel(LABEL_AUDIO, localize(LABEL_AUDIO_TEXT));
		view.setLabel(LABEL_NOTIFICATIONS, localize(LABEL_NOTIFICATIONS_TEXT));
		view.setLabel(LABEL_ABOUT, localize(LABEL_ABOUT_TEXT));
		view.setLabel(LABEL_FEEDBACK, localize(LABEL_FEEDBACK_TEXT));
		view.setLabel(LABEL_VERSION, localize(LABEL_VERSION_TEXT));
		// Value labels start empty here; onEnter fills the version, the year text and the guest ID
		// each time the screen is entered.
		view.setLabel(LABEL_VERSION_NR, null);
		view.setLabelText(LABEL_IXLEDOR, null);
		view.setLabel(LABEL_GUEST_ID_INFO, localize(LABEL_GUEST_ID_INFO_TEXT));
		view.setLabel(LABEL_GUEST_ID, null);
		
		view.setLabel(LABEL_GAME_ICONS, localize(LABEL_GAME_ICONS_TEXT));
		view.setButton(BUTTON_DOWNLOAD, localize(BUTTON_DOWNLOAD_TEXT), "download");
		
		view.setRowValues(CHECKBOX_MEGABIGWIN, localize(CHECKBOX_MEGABIGWIN_TEXT), null, true);
		view.setRowValues(CHECKBOX_MUSIC, localize(CHECKBOX_MUSIC_TEXT), null, false);
		view.setRowValues(CHECKBOX_SOUND, localize(CHECKBOX_SOUND_TEXT), null, false);
		view.setRowValues(CHECKBOX_TIMED, localize(CHECKBOX_TIMED_TEXT), null, false);
		view.setRowValues(CHECKBOX_SHOP, localize(CHECKBOX_SHOP_TEXT), null, false);
		view.setRowValues(CHECKBOX_PROMOTIONS_AND_NEWS, localize(CHECKBOX_PROMOTIONS_AND_NEWS_TEXT), null, false);

		view.setButton(BUTTON_LIKE, localize(BUTTON_LIKE_TEXT), "like");
		view.setButton(BUTTON_RATE, localize(BUTTON_RATE_TEXT), "rate");
	
		view.setLabel(LABEL_REPORT_ERROR, localize(LABEL_REPORT_ERROR_TEXT));
		view.setButton(BUTTON_REPORT_ERROR, localize(BUTTON_REPORT_ERROR_TEXT).toUpperCase(), "report error");
		view.setButton(BUTTON_SUPPORT_CHAT, localize(BUTTON_SUPPORT_CHAT_TEXT), "support chat");
		view.setButton(BUTTON_HELP, localize(BUTTON_HELP_TEXT), "help");
		
		// Attached once per view creation, while the state machine listener is added in onEnter
		// and removed in onLeave.
		view.getListView().onAttach(this);
		view.getImageView().addListener(this);
	}

	@Override
	public void onResult(BaseRecord pendingRequest) {
        // Only a LazySingleton result refreshes the bonus rows, and it does so with update=true,
        // so push notifications are rescheduled or cancelled to match.
        if (pendingRequest instanceof LazySingleton) {
			this.refreshBonusCheckboxes(true);
		}
	}

	@Override
	public void onEnter(int container, Object viewData) {
        super.onEnter(container, viewData);
		ConsentInfo userSettings = app.getUserSettings().getSoundSettings();
		ViewController buttonBar = getButtonController();
		TextInputView list = this.getTextInputView();
		
		String appVersion = app.getAppServices().getCurrentVersion();
		list.setText(LABEL_VERSION_NR, appVersion);

		int year = Calendar.getInstance().get(Calendar.YEAR);
		// A device year below the floor in the code is replaced by that floor; otherwise the
		// current year is used as is.
		final String actualYear = year < 2011 ? "2011" : String.valueOf(year);
		// The year goes into the localized text through the current_year key of the placeholder
		// map.
		String text = this.getContext().getStringResolver().localize(LABEL_IXLEDOR_TEXT,
				new Hashtable<String, String>() {
					{
						this.put("current_year", actualYear);
					}
				});
		list.setText(LABEL_IXLEDOR, text);

		// Both guest rows are hidden first so a non-guest never keeps them from an earlier visit;
		// guests then see them with their user ID.
		list.setVisible(LABEL_GUEST_ID_INFO, false);
		list.setVisible(LABEL_GUEST_ID, false);

		if (app.getSessionModel().isGuestUser()) {
			list.setVisible(LABEL_GUEST_ID_INFO, true);
			list.setVisible(LABEL_GUEST_ID, true);
			list.setText(LABEL_GUEST_ID, app.getSessionModel().getUserId());
		}
		
		// update=false only syncs checkbox state with the push manager; nothing is scheduled or
		// cancelled on entry.
		this.refreshBonusCheckboxes(false);

		LocalPushManager push = this.getContext().getLocalPushManager();
		CheckboxPanel cCon = this.getCheckboxes();
		// Enabled again on every entry because the GAME branch below may have disabled it earlier.
		cCon.setEnabled(CHECKBOX_MEGABIGWIN, true);
		cCon.setChecked(CHECKBOX_MEGABIGWIN, userSettings.isMegabigwinEnabled());
		cCon.setChecked(CHECKBOX_MUSIC, userSettings.isMusicEnabled());
		cCon.setChecked(CHECKBOX_SOUND, userSettings.isSoundEnabled());
		
		cCon.setChecked(CHECKBOX_TIMED, push.isActive(BonusChannel.TIMED_BONUS));
		cCon.setChecked(CHECKBOX_SHOP, push.isActive(BonusChannel.SHOP_BONUS));
		
		// Entering from a game whose config has a big win animation disables the row. With no shop
		// model or no current game, config is null and the row stays enabled.
		if (container == AppStateRouter.StateType.GAME) {
			ShopModel shop = app.getUserSettings().getShopModel();
			GameConfig config = shop != null ? shop.getCurrentGame() : null;
			cCon.setEnabled(CHECKBOX_MEGABIGWIN, !(config != null && config.hasBigWinAnimation()));
		}
		
		this.pendingRequest = this.getContext().createRequest(this, null, null);
		boolean showSupport = this.getContext().getAppSettings().isChatButtonVisible();
		buttonBar.setVisible(BUTTON_SUPPORT_CHAT, showSupport);
		// Paired with removeListener in onLeave.
		this.getStateView().getStateMachine().addListener(this);
		
		boolean showDownload = preferences.isIconDownloadConfirmationDialog();
		
		if(showDownload){
			downloader = new GameIconLoader(statsRepository, preferences.getAssetUrl());
		}

		// Count and button are reset together, and the button stays disabled until
		// requestDownloadCount succeeds with a nonzero total.
		this.downloadCount = 0L;

		getButtonController().setEnabled(BUTTON_DOWNLOAD, false);

		this.getTextInputView().setVisible(LABEL_GAME_ICONS, showDownload);
		this.getButtonController().setVisible(BUTTON_DOWNLOAD, showDownload);
		this.getView().setProperty(PROPERTY_ICON_DOWNLOAD_VISIBLE, showDownload);
	}

	@Override
	public void onValue(int id) {
		if (id == BUTTON_RATE) {
			this.app.showRateApp();
		} else if (id == BUTTON_LIKE) {
			this.app.getMessenger().notifyListeners(TrackingEvent.Events.likeUs);
			this.app.getStatsProvider().openFacebookPage(FACEBOOK_NAME, FACEBOOK_ID);
		} else if (id == BUTTON_REPORT_ERROR) {
			this.app.getMessenger().notifyListeners(TrackingEvent.Events.reportError);
			this.app.sendUserProfile();
		} else if (id == BUTTON_SUPPORT_CHAT) {
			this.app.getMessenger().notifyListeners(TrackingEvent.Events.supportChat);
			this.getContext().getSupportChat().open(app.getSessionModel().getUserId());
		} else if (id == BUTTON_HELP){
			this.app.getMessenger().notifyListeners(TrackingEvent.Events.help);
			this.app.getAnalyticsTracker().openHelpCenter();
		} else if (id == BUTTON_DOWNLOAD){
			// Passes the count and downloader as onEnter and requestDownloadCount left them;
			// downloader is null when the setting was off.
			this.app.showSettingsIconDownload(downloadCount, downloader);
		}
	}

	@Override
	public void onLeave(int viewState) {
		super.onLeave(viewState);
		this.getStateView().getStateMachine().removeListener(this);
		this.pendingRequest = null;
		downloader = null;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResume(int type, Object data) {
		super.onResume(type, data);
		
		// After the icon download confirmation returns TRUE, the button is disabled. downloadCount
		// stays nonzero, so no new count is requested below.
		if(type == AppStateRouter.StateType.ICON_DOWNLOAD_CONFIRMATION && Boolean.TRUE.equals(data)){
			getButtonController().setEnabled(BUTTON_DOWNLOAD, false);
		}

		// Asks for the count on the first resume after entry, and again after a zero total or a
		// failed request, since both leave it at zero.
		if (downloadCount == 0L) {
			requestDownloadCount();
		}
	}
	
	public final void requestDownloadCount(){
		if (downloader != null) {
			downloader.buildPipeline(getContext())
			.setSuccessHandler(new SuccessCallback<Object>() {
				@Override
				public void onSuccess(Object data) {
					// Results that are not a Map are ignored, leaving the count and button as they
					// were.
					if (data instanceof Map) {
						Map<String, Map.Entry<String, Long>> result = (Map<String, Map.Entry<String, Long>>) data;

						// The total comes from IconDownloader.totalSize over the map's entries,
						// and a zero total keeps the button disabled.
						SettingsController.this.downloadCount = IconDownloader.totalSize(result);

						ViewController vc = getButtonController();
						vc.setEnabled(BUTTON_DOWNLOAD, downloadCount != 0L);
					}
				}
			})
			.setErrorHandler(new ErrorCallback() {
				@Override
				public void accept(Object o, String s) {

					// On failure the button is disabled and downloadCount keeps its value.
					ViewController vc = SettingsController.this.getButtonController();
					vc.setEnabled(BUTTON_DOWNLOAD, false);
				}
			})
			.start();
		}
		
	}

	/**
	 * Syncs one channel's checkbox with LocalPushManager. With update=true it also schedules an
	 * active channel at its bonus's ready time or cancels an inactive one.
	 */
	public final void updateBonusCheckbox(BonusChannel channel, boolean update) {
		CheckboxPanel cCon = this.getCheckboxes();
		LocalPushManager push = this.getContext().getLocalPushManager();

		// The value -1 stays when no case matches, which makes the method do nothing for that
		// channel.
		int id = -1;
		long duration = 0L;
		
		switch (channel) {
		case TIMED_BONUS: {
			id = CHECKBOX_TIMED;
			// The timed bonus uses the session timer's end time as the schedule time.
			duration = this.gameSession.getConfig().getTimer().getEndTime();
			break;
		}
		case SHOP_BONUS: {
			id = CHECKBOX_SHOP;
			
			// The shop component is looked up by key and cast, and its shop bonus model supplies
			// the next claim time.
			CoinShopComponent shop = (CoinShopComponent) this.getContext().getComponentRegistry()
					.getComponent(CoinShopComponent.COMPONENT_KEY);
			ShopBonusModel config = shop.getShopModels().getShopBonusModel();
			duration = config.getNextClaimTime();
			break;
		}
		default:
			break;
		}
		
		if (id > 0) {
			boolean active = push.isActive(channel);
			
			// The row is shown and checked from isActive even when update is false.
			cCon.setVisible(id, true);
			cCon.setChecked(id, active);
			
			if (update) {
				if (active) {
					push.schedule(channel, duration);
				} else {
					push.cancel(channel);
				}
			}
		}
	}

	public final void refreshBonusCheckboxes(boolean update) {
		CheckboxPanel cCon = this.getCheckboxes();
		SwitchStore policy = this.getContext().getAppSwitches();

		// The promotions row reads the channel.promotions switch, the same key onCheckedChanged
		// writes.
		cCon.setVisible(CHECKBOX_PROMOTIONS_AND_NEWS, true);
		cCon.setChecked(CHECKBOX_PROMOTIONS_AND_NEWS, policy.contains("channel.promotions"));
		
		// Every BonusChannel value passes through updateBonusCheckbox, and values without a case
		// there are skipped by its ID check.
		for (BonusChannel channel : BonusChannel.values()) {
			this.updateBonusCheckbox(channel, update);
		}
	}
	
	@Override
	public void onCheckedChanged(int id, boolean checked) {
		ConsentInfo userSettings = this.app.getUserSettings().getSoundSettings();
		
		if (id == CHECKBOX_MEGABIGWIN) {
			userSettings.setMegabigwinEnabled(checked);
			this.app.getMessenger().notifyListeners(TrackingEvent.Events.megaBigWinAnimation(checked));
		} else if (id == CHECKBOX_MUSIC) {
			userSettings.setMusicEnabled(checked);
			this.app.getMessenger().notifyListeners(TrackingEvent.Events.music(checked));
		} else if (id == CHECKBOX_SOUND) {
			userSettings.setSoundEnabled(checked);
			this.app.getMessenger().notifyListeners(TrackingEvent.Events.sound(checked));
		} else if (id == CHECKBOX_TIMED) {
			this.app.getMessenger().notifyListeners(TrackingEvent.Events.localNotification(checked, BonusChannel.TIMED_BONUS));
			// setActive runs before updateBonusCheckbox so its isActive read sees the new state.
			// Scheduling only happens where the push manager reports support.
			this.getContext().getLocalPushManager().setActive(BonusChannel.TIMED_BONUS, checked, true);
			this.updateBonusCheckbox(BonusChannel.TIMED_BONUS, this.getContext().getLocalPushManager().isSupported());
		} else if (id == CHECKBOX_SHOP) {
			this.app.getMessenger().notifyListeners(TrackingEvent.Events.localNotification(checked, BonusChannel.SHOP_BONUS));
			this.getContext().getLocalPushManager().setActive(BonusChannel.SHOP_BONUS, checked, true);
			this.updateBonusCheckbox(BonusChannel.SHOP_BONUS, this.getContext().getLocalPushManager().isSupported());
		} else if (id == CHECKBOX_PROMOTIONS_AND_NEWS) {
			this.app.getMessenger().notifyListeners(TrackingEvent.Events.pushNotification(checked));
			// Stored in the app's switches (the router's session policy is the context's AppSwitches),
			// which refreshBonusCheckboxes and GameHelpers.isPromotionsEnabled read with contains().
			this.app.getSessionPolicy().set("channel.promotions", checked, true);
		}
	}

	/**
	 * Interface methods from here to setEnabled have empty bodies, and isPaused and isRunning
	 * return false.
	 */
	@Override
	public void setTimeLimit(long limit) {

	}

	@Override
	public boolean isPaused() {
		return false;
	}

	@Override
	public void setPaused(boolean value) {

	}

	@Override
	public void hideDialog() {

	}

	@Override
	public void showMessage(String title, String message) {

	}

	@Override
	public void setVolume(float value) {

	}

	@Override
	public void onKicked(String title) {

	}

	@Override
	public void start() {

	}

	@Override
	public boolean isRunning() {
		return false;
	}

	@Override
	public void setSkin(String skin) {

	}

	@Override
	public void close() {

	}

	@Override
	public void setText(String text) {

	}

	@Override
	public void hide() {

	}

	@Override
	public void setEnabled(boolean enabled) {

	}

	/**
	 * Both getters return getLabelView(), so button and label calls reach the same view object.
	 */
	public ViewController getButtonController() {
		return getLabelView();
	}

	public TextInputView getTextInputView() {
		return getLabelView();
	}

}
