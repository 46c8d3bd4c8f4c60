/*
 * Startup step that asks the game client for a geo-IP result and records on the user model whether
 * play is legally restricted. onEnter runs GeoIpLookupTask on the default executor; failure goes
 * to reportError with FETCH_GEO_IP and success goes to proceed. The task settles from the server
 * response. Restricted kinds mark the player and fail. NOT_BLOCKED applies the restrictions and
 * reports the location. Other or missing restrictions clear the flag and continue.
 */
package com.ixledor.gta.app.states.startupsequence;

import java.util.HashMap;

import unnamed.StartupSequence;
import unnamed.StartupStep;
import unnamed.AsyncChain;
import unnamed.CompletionCallback;
import unnamed.ErrorCallback;
import unnamed.AppContext;
import unnamed.GeoIpResponse;
import unnamed.GeoRestrictions;
import unnamed.ServerResponse;
import unnamed.ResponseCallback;
import unnamed.AsyncExecutors;
import unnamed.SuccessCallback;
import unnamed.UserModel;
import unnamed.WorkspaceBase;

public class StartupSequenceStateFetchGeoIP extends StartupSequenceState {
    public static final int NEXT_STATE = StartupStep.FETCH_SETTINGS;
    public UserModel player;

    public StartupSequenceStateFetchGeoIP(final StartupSequence category, final AppContext context, final UserModel player) {
        super(category, NEXT_STATE, context);
        this.player = player;
    }

    @Override
    public void onEnter(final int previousAction, final Object args) {
        super.onEnter(previousAction, args);
        // The "(3)" suffix numbers this configuring step; the device-alias step shows "(2)" and
        // the settings step "(4)".
        getController().setStatusText(localize("loc_configuring_update") + "(3)");
        final AsyncChain chain = AsyncChain.executeVia(AsyncExecutors.DEFAULT, new GeoIpLookupTask());
        chain.setErrorHandler(new ErrorCallback()
        {
            @Override
            public void accept(final Object o, final String s) {
                // The reported code is always this step's id, whatever the task passed as its
                // first argument; only the message s is taken from the failure.
                reportError(StartupStep.FETCH_GEO_IP, s);
            }
        }).setSuccessHandler(new SuccessCallback<Object>()
        {
            @Override
            public void onSuccess(final Object o) {
                proceed();
            }
        }).start();
    }

    public class GeoIpLookupTask extends CompletionCallback
    {
        @Override
        public void process(final Object o) {
            ((AppContext) getContextForGeoCheck(StartupSequenceStateFetchGeoIP.this)).getGameClient().getGeoIp("", new ResponseCallback() {
                @Override
                public void onResponse(ServerResponse response) {
                    // A response of any other type fails the step.
                    if (response instanceof GeoIpResponse) {
                        final GeoIpResponse geoResponse = (GeoIpResponse)response;
                        // Only the four restricted cases below use this message.
                        final String message = localize(StartupSequenceStateFetchGeoIP.this, "loc_geoip_blocked");
                        if (geoResponse.geoLocation != null && geoResponse.geoLocation.restriction != null) {
                            switch (geoResponse.geoLocation.restriction) {
                                // Any of these four kinds sets the legal flag and fails the task,
                                // so startup stops at reportError with the blocked message instead
                                // of proceeding.
                                case GAME_OF_CHANCE_RESTRICTED_FUN_ONLY:
                                case BLOCKED:
                                case FUN_ONLY:
                                case NO_REVENUE_ALLOWED:
                                    getPlayer(StartupSequenceStateFetchGeoIP.this).setUnavailableForLegalReasons(true);
                                    GeoIpLookupTask.this.accept(response, message);
                                    break;
                                // Only this case copies the geo restrictions onto the player and
                                // reports the location for tracking.
                                case NOT_BLOCKED:
                                    getPlayer(StartupSequenceStateFetchGeoIP.this).setUnavailableForLegalReasons(false);
                                    GeoRestrictions.apply(getPlayer(StartupSequenceStateFetchGeoIP.this), geoResponse.geoLocation);

                                    // Report the user's geo location
                                    if (geoResponse.geoLocation != null) {
                                        ((AppContext) getContextForGeoTracking(StartupSequenceStateFetchGeoIP.this)).getOrientation().notifyProperties(new HashMap<String, String>() {{
                                            // The location string goes out under the key
                                            // UserGeoLocation; a null location is put as is, since
                                            // HashMap accepts null values.
                                            put("UserGeoLocation", geoResponse.geoLocation.location);
                                        }});
                                    }

                                    GeoIpLookupTask.this.resolve(null);
                                    break;
                                // Any other restriction kind is treated as unrestricted, and the
                                // country code is taken from the device locale rather than from
                                // the response.
                                default:
                                    getPlayer(StartupSequenceStateFetchGeoIP.this).setUnavailableForLegalReasons(false);
                                    getPlayer(StartupSequenceStateFetchGeoIP.this).setCountryCode(((AppContext) getContextForGeoSettings(StartupSequenceStateFetchGeoIP.this)).getLocaleInfo().getCountry());
                                    GeoIpLookupTask.this.resolve(null);
                                    break;
                            }
                        } else {
                            // A missing location or restriction also counts as unrestricted, but
                            // unlike the default case the country code is left untouched.
                            getPlayer(StartupSequenceStateFetchGeoIP.this).setUnavailableForLegalReasons(false);
                            GeoIpLookupTask.this.resolve(null);
                        }
                    } else {
                        // A null response also ends here, because instanceof is false for null.
                        GeoIpLookupTask.this.accept(response, localize(StartupSequenceStateFetchGeoIP.this, "loc_unknown_error"));
                    }
                }
            }, null);
        }
    }

    /**
     * Static accessors let the anonymous callbacks inside GeoIpLookupTask reach the outer
     * instance; the three context getters all return the same getComponent().
     */
    public static UserModel getPlayer(StartupSequenceStateFetchGeoIP ip)
    {
        return ip.player;
    }

    public static WorkspaceBase getContextForGeoTracking(StartupSequenceStateFetchGeoIP ip)
    {
        return ip.getComponent();
    }

    public static WorkspaceBase getContextForGeoSettings(StartupSequenceStateFetchGeoIP ip)
    {
        return ip.getComponent();
    }

    public static WorkspaceBase getContextForGeoCheck(StartupSequenceStateFetchGeoIP ip)
    {
        return ip.getComponent();
    }

    public static String localize(StartupSequenceStateFetchGeoIP ip, String text) {
        return ip.localize(text);
    }
}
