/*
 * Runs BaseMainActivity, as the subclass Game, with UnityPlayer and the GameServer. The tests
 * check the Unity view, the forwarding of lifecycle hooks, the store link, the width limit for
 * wide screens, and WaiGuaUtil. WaiGuaUtil fetches a package list from the server, compares it
 * with running processes, and sends NDSDK.toWaigua() to Unity on a match. setUp sets cheatInterval
 * to one second and empties UnityPlayer.messages, which the last test reads.
 */
package com.mobile.fps.cmstrike.com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.base.util.ScreenUtils;
import com.mobile.fps.cmstrike.com.R;
import com.mobile.fps.cmstrike.com.plus.WaiGuaUtil;
import com.unity3d.player.UnityPlayer;

import nd.server.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseMainActivityTest {

    public static class Game extends BaseMainActivity {
        /**
         * Records, in order, the ND hooks that the activity calls.
         */
        final List<String> hooks = new ArrayList<>();

        @Override
        public void onNDPause() {
            hooks.add("pause");
        }

        @Override
        public void onNDResume() {
            hooks.add("resume");
        }

        @Override
        public void onNDStop() {
            hooks.add("stop");
        }

        @Override
        public void onNDRestart() {
            hooks.add("restart");
        }

        @Override
        public void onNDDestroy() {
            hooks.add("destroy");
        }
    }

    @Before
    public void setUp() throws Exception {
        GameServer.start(RuntimeEnvironment.getApplication().getString(R.string.API_HEAD));
        GameServer.cheatInterval = 1;
        UnityPlayer.messages.clear();
    }

    /**
     * Fakes a single running process, named p, whose package list is what WaiGuaUtil checks.
     */
    void running(String... packages) {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(new RunningAppProcessInfo("p", 1, packages)));
    }

    @Test
    public void showsUnityAndForwardsLifecycle() {
        running("d.nd_universal_base");
        // setup() adds the first resume. Later, the restart and start pair adds only restart,
        // because Game records no start hook.
        ActivityController<Game> controller = Robolectric.buildActivity(Game.class).setup();
        Game game = controller.get();
        assertTrue(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        assertEquals(game, BaseMainActivity.act);
        controller.pause().stop().restart().start().resume().pause().stop().destroy();
        assertEquals(Arrays.asList("resume", "pause", "stop", "restart", "resume", "pause", "stop", "destroy"), game.hooks);

        game.PlatFormRate();
        Intent store = shadowOf(game).getNextStartedActivity();
        // PlatFormRate opens this app's page through a market: link.
        assertEquals("market://details?id=" + game.getPackageName(), store.getDataString());
    }

    @Test
    @Config(qualifiers = "w2340dp-h1080dp-land-mdpi")
    public void unityIsNarrowedOnlyPastTheMaxRate() {
        running("d.nd_universal_base");
        Game game = Robolectric.buildActivity(Game.class).setup().get();
        UnityPlayer player = (UnityPlayer) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        // The first width, 1920, is 1080 × 16 / 9. A rate of 2.0 gives 1080 × 2.0 = 2160. At 2.5,
        // 1080 × 2.5 = 2700 would exceed the 2340 screen, and the width stays 2160.
        assertEquals(1920, player.getLayoutParams().width);
        ScreenUtils.changeScreenRate(game, player, 2.0);
        assertEquals(2160, player.getLayoutParams().width);
        ScreenUtils.changeScreenRate(game, player, 2.5);
        assertEquals(2160, player.getLayoutParams().width);
    }

    @Test
    public void listedPackageRunningTellsTheGame() throws Exception {
        // com.example.mail is not in the list, so the first check finds no match.
        running("d.nd_universal_base", "com.example.mail");
        Game game = Robolectric.buildActivity(Game.class).setup().get();
        // The list is fetched off the main thread, so the test sleeps for up to 500 × 20 ms.
        for (int i = 0; i < 500 && game.waiGuaUtil.packet_name == null; i++) Thread.sleep(20);
        assertEquals("com.cheat.speedhack,com.gameguardian", game.waiGuaUtil.packet_name);
        // The first check, cheatInterval seconds on, finds nothing listed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Gives the background check time to finish before idling delivers anything it posted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UnityPlayer.messages.isEmpty());

        // A listed package is now running. Each turn advances the looper by 200 ms so the periodic
        // check can run again.
        running("d.nd_universal_base", "com.gameguardian");
        for (int i = 0; i < 50 && UnityPlayer.messages.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        // A single match sends exactly one message to Unity.
        assertEquals(Arrays.asList("NDSDK.toWaigua()"), UnityPlayer.messages);

        // start() on a new instance fetches the list too.
        WaiGuaUtil started = new WaiGuaUtil(game, new Handler(Looper.getMainLooper()));
        started.start();
        // The fetch runs off the main thread, so the wait both idles the looper and sleeps.
        for (int i = 0; i < 50 && started.packet_name == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("com.cheat.speedhack,com.gameguardian", started.packet_name);
    }
}
