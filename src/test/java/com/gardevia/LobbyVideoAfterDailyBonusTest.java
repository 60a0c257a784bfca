package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;

import com.gardevia.activity.DailyBonus;
import com.gardevia.activity.Dashboard;

import stubs.server.Player;

public class LobbyVideoAfterDailyBonusTest extends SocialLobby {

    /** The daily bonus doubled by its video; after the video cooldown, the free chips video still pays its 500 gold. */
    @Test
    public void theFreeChipsVideoPaysAfterTheDailyBonusVideo() {
        Dashboard dashboard = lobby("bonus-video-device");
        Player player = me();

        DailyBonus bonus = StoreDailyBonusTest.spun(dashboard);
        long gold = player.gold, total = bonus.totalBonus;
        tap(bonus.watchVideoText);
        assertTrue(runUntil(bonus::isFinishing, 10000));
        assertEquals(gold + 2 * total, player.gold);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(dashboard);

        run(dashboard.dialogDurationMillis); // the video cools down
        assertTrue(dashboard.coinImage.isEnabled());
        tap(dashboard.coinImage);
        assertTrue(runUntil(() -> player.gold == gold + 2 * total + 500, 10000));
    }
}
