/*
 * Wires the purchase flow and its result dialogs. buildPurchaseFlow creates a PurchaseRequestTask
 * from the shop item and chains an observer behind it. Once the request completes, the observer
 * hands the item key to the shop configuration's tertiary provider. showPurchaseResult shows a
 * pending or error dialog for an unsuccessful result. Only on errors does it count failed attempts
 * on the profile state, and from the second failure onward it offers a support-chat button.
 */
package unnamed;

/**
 * Pop-ups during purchase.
 */
public class PurchaseDialogs {

	private static final String PURCHASE_PENDING_MESSAGE = "loc_purchase_pending_message";
	/**
	 * The pending dialog reuses the success-title key.
	 */
	private static final String PURCHASE_PENDING_TITLE = "loc_purchase_success_title";

	private static final String PURCHASE_ERROR_MESSAGE = "loc_purchase_error_message";
	private static final String PURCHASE_ERROR_TITLE = "loc_purchase_error_title";
	private static final String PURCHASE_ERROR_OK = "loc_ok";

	private static final String SUPPORT_CHAT_TEXT = "loc_settings_support_chat";

    public static CompletionCallback createRequestTask(final String itemKey, final Integer quantity, final Integer actionId,
                                                       final PaymentMethod paymentMethod, final String gameId, final NrgsApiClient coreClient,
                                                       final ProfileState profileState, final RequestLifecycleListener errorCallback) {
		return new PurchaseRequestTask(coreClient, itemKey, quantity, actionId, paymentMethod, gameId, profileState,
                errorCallback);
	}

	/** Creates the purchase request task, and configures the act of processing it's response.
	 * Note: this is just instantiation. */
	public static CompletionCallback buildPurchaseFlow(final ListItem item, final NrgsApiClient coreClient, final CoinShopComponent shop,
													   final GameInfo mGame, final RequestLifecycleListener errorManager) {
		// The key is computed once and shared by the request and the result observer.
		final String key = shop.toItemKey(item);

		// Only timed coinpack items send a count and only Coinpack items send a campaign action
		// id; for other items these arguments are null.
		final CompletionCallback requestTask = createRequestTask(key,
				item instanceof TimedCoinpackShopItem ? item.getCount() : null,
				item instanceof Coinpack ? ((Coinpack) item).getCampaignActionId() : null,
				shop.getShopConfig().getPrimary(),
				mGame.getGameId(), coreClient, shop.getSessionState().getProfileState(), errorManager);

        // The shop is passed both as the listener and as the payment provider of the observer.
        return AsyncChain.self(requestTask)
                .then(createResultObserver(key, shop.getShopConfig(), shop, shop, errorManager))
				.toTask();
	}

	/**
	 * Creates the observer which will complete the purchase flow, after successfull request.
	 */
	public static CompletionCallback createResultObserver(final String key, final DependencyProvider gproviders,
														   final ShopListener listener, final PaymentProvider stateHandler, final RequestLifecycleListener errorManager) {
		return new CompletionCallback() {
			@Override
			public void process(Object result) {
				gproviders.getTertiary().handleResult(key, listener, stateHandler, gproviders.getSecondary(), errorManager);
				// The observer completes as soon as handleResult returns, ending the chain.
				this.complete();
			}
		};
	}

	public static void showPurchaseResult(final AppContext context,
										  final ProfileState profileState, final UserModel userModel, OperationResult result) {
		String titleKey;
		String messageKey;

		// 66: the purchase is pending
		if (result.getErrorCode() == 66) {
			titleKey = PURCHASE_PENDING_TITLE;
			messageKey = PURCHASE_PENDING_MESSAGE;
		} else {
			titleKey = PURCHASE_ERROR_TITLE;
			messageKey = PURCHASE_ERROR_MESSAGE;
		}

		// The message length picks the dialog's title id: more than 100 characters gives 3,
		// otherwise 0.
		final int length = context.getStringResolver().resolve(messageKey).length();

		DialogBuilder dialogBuilder = DialogFactory.newDialog().setTitleId(length > 100 ? 3 : 0)
				.setTitle(context.getStringResolver().resolve(titleKey))
				.setMessage(context.getStringResolver().resolve(messageKey))
				.addButton(context.getStringResolver().resolve(PURCHASE_ERROR_OK).toUpperCase(), -1);

		// Pending results neither increase the failure count nor offer support chat.
		if (result.getErrorCode() != 66) {
			profileState.incrementFailedPayAttempts();

			// The failure count lives on the profile state, so it accumulates across calls. The
			// second and each later failure add the chat button.
			if (profileState.getFailedPayAttempts() >= 2) {
				dialogBuilder.addButton(context.getStringResolver().resolve(SUPPORT_CHAT_TEXT).toUpperCase(), -1);
				dialogBuilder.setButtonStyle(new DialogListener() {
					@Override
					public void onDialogButton(int buttonIndex) {
						// OK was added first at index 0, so index 1 is the support-chat button.
						if (buttonIndex == 1) {
							context.getSupportChat().open(userModel.getNickname());
						}
					}
				});
			}
		}

		dialogBuilder.show();
	}
}
