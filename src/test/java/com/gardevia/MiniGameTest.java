package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.gardevia.activity.Dashboard;
import com.gardevia.activity.MiniGame;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;
import stubs.server.Modes;
import stubs.server.Player;
import stubs.server.StandInServer;

public class MiniGameTest extends AppTest {

    @Test
    public void aRedBlackAndAHighLowRoundEachCollectTheirLevel() {
        Modes.miniGameGems = 1;
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "mini-device-1").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        run(1000);
        tap(dashboard.findViewById(R.id.modes_rel));
        tap(Dashboard.bonusDialog.findViewById(R.id.promo_mini));
        MiniGame game = awaitScreen(MiniGame.class, 10000);
        Player player = StandInServer.player(PrefrenceManager.getUserId());

        // Red/Black: the card dropped on the spades pile, until a level is reached; then collect.
        long gems = player.gems;
        int games = playUntilALevel(game, R.id.mini_play1, () -> drop(game, game.spadesCard));
        tap(game.collectText);
        assertTrue(runUntil(() -> !game.inGame, 15000));
        assertEquals(gems - games + 15, player.gems);
        assertEquals(PrefrenceManager.formatNumber(player.gems), game.gemsText.getText().toString());

        // High/Low: higher, until a level is reached; then collect.
        long gems2 = player.gems;
        int games2 = playUntilALevel(game, R.id.mini_play2, () -> tap(game.highButton));
        tap(game.collectText);
        assertTrue(runUntil(() -> !game.inGame, 15000));
        assertEquals(gems2 - games2 + 15, player.gems);
        assertEquals(PrefrenceManager.formatNumber(player.gems), game.gemsText.getText().toString());

        // Back on the first level collects it before the screen can be left.
        long gems3 = player.gems;
        int games3 = playUntilALevel(game, R.id.mini_play1, () -> drop(game, game.spadesCard));
        game.onBackPressed();
        assertTrue(runUntil(() -> !game.inGame, 15000));
        assertEquals(gems3 - games3 + 15, player.gems);
    }

    /** Starts games with the play button and guesses until the first level is reached; the games started. */
    private static int playUntilALevel(MiniGame game, int play, Runnable guess) {
        int games = 0;
        while (game.winIndex < 0) {
            if (!game.inGame) {
                // A tap that lands while the last game's end still plays is not taken: tap again.
                for (int i = 0; i < 3 && !game.inGame; i++) {
                    run(1000);
                    tap(game.findViewById(play));
                    runUntil(() -> game.inGame, 5000);
                }
                assertTrue(game.inGame);
                games++;
            }
            int tries = game.playTry, level = game.winIndex;
            guess.run();
            assertTrue(runUntil(() -> game.playTry != tries || game.winIndex != level, 10000));
            run(3000);
        }
        return games;
    }

    /** Drags the deck card onto a pile and lets go. */
    private static void drop(MiniGame game, View pile) {
        int[] from = new int[2], to = new int[2];
        game.sourceCard.getLocationOnScreen(from);
        pile.getLocationOnScreen(to);
        long now = SystemClock.uptimeMillis();
        game.sourceCard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from[0] + 5, from[1] + 5, 0));
        game.sourceCard.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP,
                to[0] + pile.getWidth() / 2f, to[1] + pile.getHeight() / 2f, 0));
        run(300);
    }
}
