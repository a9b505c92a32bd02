/*
 * Stand-in for Google Play services' GoogleApiClient: the connection of the GameHelper stand-in,
 * holding the signed-in player (none when not connected).
 */
package com.google.android.gms.common.api;

import com.google.android.gms.games.Player;

public class GoogleApiClient {
    private Player player;

    public boolean isConnected() {
        return player != null;
    }

    public void connect(Player player) {
        this.player = player;
    }

    public void disconnect() {
        player = null;
    }

    /** Forgets the signed-in account; the next connection needs a new sign-in. */
    public void clearDefaultAccountAndReconnect() {
        player = null;
    }

    public Player getPlayer() {
        if (player == null) throw new IllegalStateException("GoogleApiClient is not connected yet.");
        return player;
    }
}
