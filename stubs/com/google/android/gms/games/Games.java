/*
 * Stand-in for Play Games' Games APIs. Each call needs the signed-in client of the GameHelper
 * stand-in (else IllegalStateException); scores and unlocks are logged, the screens are intents
 * for Play Games' own activities.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
    private static final String TAG = "Games";

    public static final class Players {
        public static String getCurrentPlayerId(GoogleApiClient client) {
            return client.getPlayer().getPlayerId();
        }

        public static Player getCurrentPlayer(GoogleApiClient client) {
            return client.getPlayer();
        }
    }

    public static final class Leaderboards {
        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            // Only logs the score here, while the real Leaderboards.submitScore sends it to Play
            // Games.
            Log.d(TAG, client.getPlayer().getPlayerId() + " scores " + score + " on " + leaderboardId);
        }

        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return getAllLeaderboardsIntent(client).putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
        }

        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return screen(client, "com.google.android.gms.games.VIEW_LEADERBOARDS");
        }
    }

    public static final class Achievements {
        public static void unlock(GoogleApiClient client, String achievementId) {
            // Only logs the unlock here, while the real Achievements.unlock records it with Play
            // Games.
            Log.d(TAG, client.getPlayer().getPlayerId() + " unlocks " + achievementId);
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return screen(client, "com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }
    }

    public static final class Videos {
        public static boolean isCaptureSupported(GoogleApiClient client) {
            // Gives only whether the client is connected, while the real call reports whether the
            // device can capture video.
            return client.isConnected();
        }

        public static Intent getCaptureOverlayIntent(GoogleApiClient client) {
            return screen(client, "com.google.android.gms.games.SHOW_CAPTURE_OVERLAY");
        }
    }

    static Intent screen(GoogleApiClient client, String action) {
        return new Intent(action).putExtra("com.google.android.gms.games.PLAYER_ID", client.getPlayer().getPlayerId());
    }
}
