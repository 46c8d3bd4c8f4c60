/*
 * Collects deep-link data from Branch session parameters or request headers, stores it on the
 * ChallengeNotifier held by the AppStateRouter component, and acts on it once the game client has
 * an access token. handleBranchParams and applyDeepLinkParams both use parseDeepLinkParams to find
 * a target/value pair. The processing tasks read that pair back from the notifier, run it through
 * CrmActionUseCases and clear it, while a stored nrgs-ce-token is passed to
 * processEmailConfirmation. Email confirmation chains a confirm request with an optional DOI bonus
 * request and shows an error dialog on failure. The notifier is the shared state, so data set
 * while logged out waits for a later scheduleDeepLinkTasks.
 */
package com.ixledor.gta;

import com.ixledor.gta.app.usecases.CrmActionUseCases;

import com.rennonex.app.core.network.NetworkCallContext;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import unnamed.ClaimableBonus;
import unnamed.ClaimableBonuses;
import unnamed.AsyncChain;
import unnamed.SuccessCallback;
import unnamed.ProgressTask;
import unnamed.ConfirmEmailResponse;
import unnamed.Pair;
import unnamed.ErrorDialog;
import unnamed.CompletionCallback;
import unnamed.ResponseCallback;
import unnamed.ServerResponse;
import unnamed.CrmBonusesResponse;
import unnamed.GameHelpers;
import unnamed.ErrorMapper;
import unnamed.NrgsApiClient;
import unnamed.AppStateRouter;
import unnamed.ChallengeNotifier;
import unnamed.BonusPrize;
import unnamed.BonusUtils;
import unnamed.Logger;
import unnamed.AppContext;
import unnamed.HttpHeaders;
import unnamed.ErrorCallback;
import unnamed.AsyncExecutors;
import unnamed.PropertyTable;

public abstract class DeepLinkHelper {
	
	/**
	 * Header key whose non-empty value becomes a BONUS action with that code.
	 */
	public static final String DEEP_LINK_BONUS_CODE = "code";
	/**
	 * Header key, read case-insensitively, whose value is the email confirmation token kept until
	 * getPendingDeepLinkTask runs.
	 */
	public static final String DEEP_REGISTRATION_NRGS_TOKEN = ".nrgs-ce-token";
	/**
	 * Paired with DEEP_VALUE; both must be non-empty for parseDeepLinkParams to return them.
	 */
	public static final String DEEP_TARGET = "target";
	public static final String DEEP_VALUE = "value";

	/**
	 * Only forwards to processEmailConfirmation, which ignores a null or empty token.
	 */
	public static void processDeepLink(String nrgsCeToken, AppContext context) {
		processEmailConfirmation(nrgsCeToken, context);
	}
	
	
	///////////////////////////// BRANCH.IO /////////////////////////////
	public static void handleBranchParams(Map<String, String> sessionParams, AppContext context) {
		// A null map or context makes the call a no-op: nothing is stored or scheduled.
		if (sessionParams != null && context != null) {
			Pair<String, String> deepLinkParams = parseDeepLinkParams(sessionParams);
			if (deepLinkParams != null) {
				ChallengeNotifier notifier = ((AppStateRouter)context.getComponents().get(AppStateRouter.COMPONENT_KEY)).getModelsProvider().getNotifier();
				notifier.setDeepLinkInfo(deepLinkParams.first, deepLinkParams.second);
				// Runs at once on the default executor; when not logged in, the info stays on the
				// notifier for a later scheduleDeepLinkTasks.
				AsyncChain.executeVia(AsyncExecutors.DEFAULT, getDeepLinkProcessingTask(context)).start();
			}
		}
	}

	public static CompletionCallback getDeepLinkProcessingTask(final AppContext context) {
		return new CompletionCallback() {
			@Override
			public void process(Object input) {
				if (context.getGameClient().hasAccessToken()) {
					AppStateRouter mapper = (AppStateRouter)context.getComponents().get(AppStateRouter.COMPONENT_KEY);
					Logger.info("[BRANCH.IO] - getDeepLinkProcessingTask");
					ChallengeNotifier notifier = mapper.getModelsProvider().getNotifier();
					// A target that fromString cannot map gives a null type, and the action is
					// then skipped.
					CrmActionUseCases.ActionType type = CrmActionUseCases.ActionType.fromString(notifier.getDeepLinkTarget());
					String value = notifier.getDeepLinkValue();
					if (type != null && value != null) {
						CrmActionUseCases.executeAction(new Pair<>(type, value), context);
					}
					// Cleared even when no action ran, so an unknown target or missing value is
					// not retried.
					notifier.setDeepLinkInfo(null, null);
				}
				else {
					Logger.info("[BRANCH.IO] - not logged in yet -> process later");
				}

				// Called in both branches so a chain that follows this task keeps going.
				complete();
			}
		};
	}
	
	public static CompletionCallback getPendingDeepLinkTask(final AppContext context) {
		return new CompletionCallback() {
			@Override
			public void process(Object input) {
				if (context.getGameClient().hasAccessToken()) {
					AppStateRouter smap = (AppStateRouter)context.getComponents().get(AppStateRouter.COMPONENT_KEY);
					ChallengeNotifier notifier = smap.getModelsProvider().getNotifier();
					// Confirmation starts asynchronously; a null token makes it a no-op.
					processDeepLink(notifier.getDeepLinkNrgsToken(), context);
					// Cleared right after starting, so a later check does not confirm the same
					// token twice.
					notifier.setDeepLinkNrgsToken(null);
				}
				else {
					Logger.info("[DeepLinkHelper] - not logged in yet -> process later");
				}

				complete();
			}
		};
	}

	/**
	 * Completes with the payload only on a CrmBonusesResponse with status 200. Any other response
	 * type gets its failure text from the error mapper.
	 */
	public static class EmailCheckTask extends ProgressTask<Boolean> {
		public NrgsApiClient api;
		public ErrorMapper errorMapper;
		public String email;

		public EmailCheckTask(NrgsApiClient api, ErrorMapper errorMapper, String email) {
			this.api = api;
			this.errorMapper = errorMapper;
			this.email = email;
		}

		@Override
		public void process(Object input) {
			this.api.getCrmBonuses(this.email, new ResponseCallback() {
				public void onResponse(ServerResponse response2) {
					String msg;
					// A non-200 CrmBonusesResponse fails with its own message; unlike the other
					// two tasks, a null message is passed on as is.
					if(response2 instanceof CrmBonusesResponse) {
						if(NetworkCallContext.HTTP_OK == response2.getStatusCode()) {
							resolve(((CrmBonusesResponse)response2).payload);
							return;
						}

						msg = ((CrmBonusesResponse)response2).getMessage();
					} else {
						msg = errorMapper.resolveTyped(response2.getStatusCode(), DeepLinkHelper.class);
					}

					// The response itself is the error object, so an error handler can read its
					// status code.
					accept(response2, msg);
				}
			}, null);
		}

	}

	/**
	 * Calls addCrmBonuses and resolves with the whole response when it is a BonusPrize with status
	 * 200. Otherwise it fails with the prize's message, or with the error mapper's text for the
	 * status code when the response is not a BonusPrize or its message is null.
	 */
	public static class GenericRequestTask extends ProgressTask<ServerResponse> {
		public NrgsApiClient api;
		public ErrorMapper errorMapper;
		public String email;

		public GenericRequestTask(NrgsApiClient api, ErrorMapper errorMapper, String email) {
			this.api = api;
			this.errorMapper = errorMapper;
			this.email = email;
		}

		@Override
		public void process(Object input) {
			this.api.addCrmBonuses(this.email, new ResponseCallback() {
				public void onResponse(ServerResponse response2) {
					String msg = null;
					if(response2 instanceof BonusPrize) {
						if(NetworkCallContext.HTTP_OK == response2.getStatusCode()) {
							resolve(response2);
							return;
						}

						msg = ((BonusPrize)response2).getMessage();
					}

					if(msg == null) {
						msg = errorMapper.resolveTyped(response2.getStatusCode(), DeepLinkHelper.class);
					}

					accept(response2, msg);
				}
			}, null);
		}

	}

	/**
	 * Sends confirmEmail with the value held in email and completes with no result on a 200
	 * ConfirmEmailResponse. On failure it falls back to the error mapper's text, as
	 * GenericRequestTask does.
	 */
	public static class EmailConfirmTask extends CompletionCallback {

		public NrgsApiClient api;
		public ErrorMapper errorMapper;
		public String email;

		public EmailConfirmTask(NrgsApiClient api, ErrorMapper errorMapper, String email) {
			this.api = api;
			this.errorMapper = errorMapper;
			this.email = email;
		}

		@Override
		public void process(Object input) {
			this.api.confirmEmail(this.email, new ResponseCallback() {
				public void onResponse(ServerResponse response2) {
					String msg = null;
					if(response2 instanceof ConfirmEmailResponse) {
						if(NetworkCallContext.HTTP_OK == response2.getStatusCode()) {
							complete();
							return;
						}

						msg = ((ConfirmEmailResponse)response2).getMessage();
					}

					if(msg == null) {
						msg = errorMapper.resolveTyped(response2.getStatusCode(), DeepLinkHelper.class);
					}

					// Passes the status code, not the response, as the error object.
					accept(response2.getStatusCode(), msg);
				}
			}, null);
		}

	}

	public static void processEmailConfirmation(String nrgsCeToken, final AppContext context) {

		if (nrgsCeToken != null && !nrgsCeToken.isEmpty()) {
			// Read once up front; it decides both whether a DOI bonus request follows the
			// confirmation and what the success handler does.
			boolean shouldClaimBonus = GameHelpers.isInLobby(context);

			final ErrorMapper errorMapper = context.getUserSettings();
			// The token goes into the task's email field. Outside the lobby, a consumer step
			// stands in for the bonus request.
			AsyncChain.self(new DeepLinkHelper.EmailConfirmTask(context.getGameClient(), errorMapper,
															nrgsCeToken)).then(shouldClaimBonus?
				BonusUtils.requestBonus(context, ClaimableBonus.Type.DOI, true,
				null):AsyncChain.<ClaimableBonuses>consumerOf(null)).
				setSuccessHandler(new SuccessCallback<ClaimableBonuses>() {
					public void onSuccess(ClaimableBonuses claimableBonuses) {
						if(shouldClaimBonus) {
							// In the lobby the bonus just requested is claimed; elsewhere only the
							// event config is fetched again.
							BonusUtils.claimNextBonus(context);
						} else {
							((AppStateRouter) context.getComponents().get(AppStateRouter.COMPONENT_KEY)).getEventConfig().requestFetch();
						}

					}
				}).
				setErrorHandler(new ErrorCallback() {
					public void accept(Object error, String message ) {
						// When no message is given, the status code is used, or -1 if the error is
						// not a ServerResponse.
						ErrorDialog.showOkMessage(context.getLocalizer().getString("loc_register_email_confirmation_error_title"),
												message == null?errorMapper.resolveTyped(error instanceof ServerResponse?((ServerResponse)error).getStatusCode():-1, DeepLinkHelper.class):message,
												context.getLocalizer());
					}
				}).start();

		}
	}
	
	
	public static void scheduleDeepLinkTasks(AppContext ws) {
		// Processing task first, then the pending-token task. Both call complete() whether or not
		// the user is logged in, so the second always gets its turn.
		AsyncChain.executeVia(AsyncExecutors.DEFAULT, getDeepLinkProcessingTask(ws)).thenOn(AsyncExecutors.DEFAULT, getPendingDeepLinkTask(ws)).start();
	}

	/** What the lobby calls once its list is ready or a deep link check is asked for. */
	public static void checkDeepLinks(AppContext context) {
		scheduleDeepLinkTasks(context);
	}

	// returns true if either deep link target/value or nrgs-ce-token were detected
	public static boolean applyDeepLinkParams(AppContext ws, HttpHeaders headers, String uriPath) {
		// Any non-null uriPath is logged as an error and ends the call before any header is read.
		if (uriPath != null) {
			Logger.error("DeepLink Error: " + uriPath);
			return false;
		}

		if (ws != null && headers != null) {
			// parse headers
			ChallengeNotifier notifier = ((AppStateRouter)ws.getComponents().get(AppStateRouter.COMPONENT_KEY)).getModelsProvider().getNotifier();
			boolean deapLinkDataFound = false;
			// A non-empty token is stored for getPendingDeepLinkTask; it does not start
			// confirmation here.
			String nrgsCeToken = headers.getStringIgnoreCaseOrDefault(DEEP_REGISTRATION_NRGS_TOKEN, null);
			if (nrgsCeToken != null && !nrgsCeToken.isEmpty()) {
				notifier.setDeepLinkNrgsToken(nrgsCeToken);
				deapLinkDataFound = true;
			}
			String bonusCode = headers.getStringIgnoreCaseOrDefault(DEEP_LINK_BONUS_CODE, null);
			if (bonusCode != null && !bonusCode.isEmpty()) {
				notifier.setDeepLinkInfo(CrmActionUseCases.ActionType.BONUS.toString(), bonusCode);
				deapLinkDataFound = true;
			}
			// Target/value, or Branch's form (an action's name as the key: "bonus=WELCOME").
			Pair<String, String> link = parseDeepLinkParams(headers.getValues());
			if (link != null) {
				notifier.setDeepLinkInfo(link.first, link.second);
				deapLinkDataFound = true;
			}
			// True if any one of token, bonus code or target/value was found.
			return deapLinkDataFound;
		}

		return false;
	}
	
	public static Pair<String, String> parseDeepLinkParams(Map<String, String> sessionParams) {
		// Copying into a Hashtable throws NullPointerException if the map holds a null key or
		// value.
		Hashtable<String, String> headerMap = sessionParams != null ? new Hashtable(sessionParams) : new Hashtable();
		HttpHeaders headers = new PropertyTable(headerMap);
		// Case-insensitive lookups, so "Target" and "VALUE" match too.
		String target = headers.getStringIgnoreCaseOrDefault(DEEP_TARGET, null);
		String value = headers.getStringIgnoreCaseOrDefault(DEEP_VALUE, null);
		
		// manual mapping for branch.io (params: target=value)
		if (target == null && value == null) {
			// check if a key names an action type
			Set<String> keys = headerMap.keySet();
			// Hashtable key order is unspecified, so if two keys name action types, which one is
			// returned is not fixed.
			Iterator itr = keys.iterator();
			
			while (itr.hasNext()) {
				String key = (String)itr.next();
				for (CrmActionUseCases.ActionType type : CrmActionUseCases.ActionType.values()) {
					// For {"Bonus": "WELCOME"} the key matches the BONUS type ignoring case, and
					// the pair keeps the key as given: ("Bonus", "WELCOME"). An empty value is
					// skipped.
					String testVal = type.toString().equalsIgnoreCase(key) ? headerMap.get(key) : null;
					if (testVal != null && !testVal.isEmpty()) {
						return new Pair<String, String>(key, testVal);
					}
				}
			}
		}
		
		// The key search runs only when both are null. With target "open" and value missing, this
		// returns null.
		return target != null && !target.isEmpty() && value != null && !value.isEmpty()? new Pair(target, value):null;
	}
}
