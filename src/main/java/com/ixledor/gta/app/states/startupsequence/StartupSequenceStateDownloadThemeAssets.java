/*
 * Picks the dynamic theme active right now from a remote settings string, applies it through
 * ThemeUpdater, then moves on to the app news step. The string is a comma-separated list of
 * triples: start time, end time and name, with times in "dd.MM.yyyy HH:mm:ss". The work runs on a
 * background executor. The finalizer proceeds whether the update succeeds or fails, so theme
 * problems do not stop startup.
 */
package com.ixledor.gta.app.states.startupsequence;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import unnamed.StartupSequence;
import unnamed.AppContext;
import unnamed.AsyncChain;
import unnamed.CompletionCallback;
import unnamed.DateUtils;
import unnamed.ActionDispatcher;
import unnamed.DynamicTheme;
import unnamed.Logger;
import unnamed.StartupStep;
import unnamed.AsyncExecutors;
import unnamed.AppConfig;
import unnamed.ThemeUpdater;

/**
 * Downloads and configures the themes for the game.
 */
public class StartupSequenceStateDownloadThemeAssets extends StartupSequenceState {

    public static final int NEXT_STATE = StartupStep.FETCH_APP_NEWS;

    public final AppContext context;
    public final AppConfig settings;

    /**
     * Written from the background task when a theme matches, and then passed to ThemeUpdater.
     */
    public String dynamicTheme = "";

    public StartupSequenceStateDownloadThemeAssets(StartupSequence controller, AppContext context) {
        super(controller, NEXT_STATE, context);

        this.context = context;
        this.settings = context.getAppSettings();
    }

    @Override
    public void onEnter(int previousState, Object event) {
        super.onEnter(previousState, event);

        getController().setStatusText(localize("loc_configuring_update") + "(6)");

        AsyncChain.executeVia(AsyncExecutors.BACKGROUND, createFetchTask())
                .setFinalizer(new Runnable() {
                    @Override
                    public void run() {
                        proceed();
                    }
                }).start();
    }


    /**
     * Returns false for null or empty input, a null list, a token count that is not a multiple of
     * three, or any date that fails to parse. Themes parsed before a failing date stay in the
     * list. Tokens are not trimmed, so spaces after the commas reach the date parser and the theme
     * names.
     */
    public final boolean parseThemes(String themes, ArrayList<DynamicTheme> dynamicThemes) {
        if (themes == null || themes.length() < 1 || dynamicThemes == null) {
            return false;
        }
        String[] array = themes.split(",");

        // For example, six tokens give two themes, while five tokens reject the whole string
        // before anything is added.
        if (array.length % 3 != 0) {
            Logger.debug("Firebase/RemoteConfig:dynamic_themes: Wrong number of strings! Check if every theme has startTime, endTime and name!");
            return false;
        }

        for (int i = 0; i < array.length; i += 3) {
            DynamicTheme dynamicTheme = new DynamicTheme();

            // Set Start Time
            GregorianCalendar startTime = new GregorianCalendar();
            if (parseDate(array[i], startTime))
                dynamicTheme.setStartTime(startTime);
            else
                return false;

            // Set End Time
            GregorianCalendar endTime = new GregorianCalendar();
            if (parseDate(array[i + 1], endTime))
                dynamicTheme.setEndTime(endTime);
            else
                return false;

            // Set theme name
            dynamicTheme.setName(array[i + 2]);

            // Add object to list
            dynamicThemes.add(dynamicTheme);
        }
        return true;
    }

    /**
     * The result calendar is changed only when parsing succeeds. The return value tells the caller
     * whether it was filled.
     */
    public final boolean parseDate(String dateString, GregorianCalendar result) {
        if (dateString == null || dateString.isEmpty() || result == null)
            return false;

        Date date = DateUtils.parse(dateString, "dd.MM.yyyy HH:mm:ss");
        if (date != null)
            result.setTime(date);
        else
            Logger.error("Firebase/RemoteConfig:dynamic_themes: Time could not be processed! Use the correct formatting!");

        return (date != null);
    }

    public final CompletionCallback createFetchTask() {
        return new CompletionCallback() {
            @Override
            public void process(Object data) {
                ArrayList<DynamicTheme> fetchedThemes = new ArrayList<>();
                if (parseThemes(settings.getDynamicThemes(), fetchedThemes)) {
                    for (DynamicTheme theme : fetchedThemes) {
                        // A fresh calendar in the default time zone is taken for each theme
                        // checked.
                        GregorianCalendar currentTime = new GregorianCalendar(TimeZone.getDefault());

                        // If current time is between start time and end time, dynamic theme is found!
                        if (currentTime.compareTo(theme.getStartTime()) >= 0 && currentTime.compareTo(theme.getEndTime()) < 1) {
                            dynamicTheme = theme.getName();
                            break;
                        }
                    }
                    Logger.debug("dynamic_themes value found: " + dynamicTheme);
                } else {
                    Logger.debug("Fetched remote config is no valid dynamic_themes value. Fetched '"
                            + settings.getDynamicThemes()
                            + "' from '" + settings.getDynamicThemes() + "'.");
                }

                // Without a dynamic theme config key, any match found above is discarded and an
                // empty name is passed on.
                if (context.getAppSettings().getDynamicThemeConfigKey() == null) {
                    dynamicTheme = "";
                }

                ThemeUpdater themeUpdater = new ThemeUpdater(context, settings, dynamicTheme);
                // The updater's outcome is forwarded to the chain through complete or accept. In
                // both cases the finalizer in onEnter then proceeds.
                themeUpdater.updateTheme(new ActionDispatcher() {
                    @Override
                    public void onActionComplete(int messageType, Object data) {
                        complete();
                    }

                    @Override
                    public void onActionError(int messageType, int errorState, String errorMessage) {
                        accept(errorState, errorMessage);
                    }
                });
            }
        };
    }
}
