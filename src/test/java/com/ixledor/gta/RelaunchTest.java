package com.ixledor.gta;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ixledor.gta.app.states.StateLobby;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app started again: a later launch (the permissions granted, the login kept) shows the lobby in
 * the activity it starts; a MainActivity that Android starts over the running app for a notification's
 * or shortcut's tap shows the screen the app is at.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class RelaunchTest {

    /** The start command's app, its daily bonus spun and collected as a user does, until its lobby shows its game tiles. */
    static Activity startToLobby() throws Exception {
        LobbyGameTest.activity = StartRun.launchApp(RuntimeEnvironment.getApplication());
        return untilLobby();
    }

    /** The launched app run on, its daily bonus spun and collected as a user does, until its lobby shows its game tiles. */
    static Activity untilLobby() throws Exception {
        java.util.Set<Integer> tapped = new java.util.HashSet<>();
        for (int ms = 0; ms < 30000 && !(LobbyGameTest.state() instanceof StateLobby && LobbyGameTest.tile(LobbyGameTest.activity.getWindow().getDecorView()) != null); ms += 50) {
            LobbyGameTest.idle(50);
            StartRun.tapDailyBonus(LobbyGameTest.activity, LobbyGameTest.state(), tapped);
        }
        assertTrue(String.valueOf(LobbyGameTest.state()), LobbyGameTest.state() instanceof StateLobby);
        assertNotNull(LobbyGameTest.tile(LobbyGameTest.activity.getWindow().getDecorView()));
        return LobbyGameTest.activity;
    }

    @Test
    public void aLaterLaunchShowsTheLobby() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            startToLobby();
            startToLobby();
        } finally {
            backend.stop();
        }
    }

    @Test
    public void mainActivityStartedOverTheRunningAppShowsTheCurrentScreen() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            Activity first = startToLobby();
            Object lobby = LobbyGameTest.state();
            // A notification's tap, as Android delivers it to the running app: a new MainActivity on top.
            Intent tap = new Intent(first, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LobbyGameTest.activity = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
            LobbyGameTest.idle(500);
            assertSame(lobby, LobbyGameTest.state());
            assertNotNull(LobbyGameTest.tile(LobbyGameTest.activity.getWindow().getDecorView()));
        } finally {
            backend.stop();
        }
    }
}
