/*
 * Taps every entry of the lobby and its settings and promo dialogs, and checks that each one
 * starts the expected screen. Robolectric only records started activities. So opens() finds the
 * started intent, builds that screen with a controller, runs it through its lifecycle and closes
 * it, pausing and resuming the lobby around it like a real switch. The player record is edited
 * before launch so that level-gated and purchased entries are shown. Entries are tapped one second
 * apart.
 */
package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.android.vending.billing.IInAppBillingService;
import com.gardevia.activity.BuddieScreen;
import com.gardevia.activity.ChipsHistory;
import com.gardevia.activity.DailyBonus;
import com.gardevia.activity.Dashboard;
import com.gardevia.activity.GameRule;
import com.gardevia.activity.GemsConverter;
import com.gardevia.activity.GemsStore;
import com.gardevia.activity.GoldStore;
import com.gardevia.activity.HollywoodTable;
import com.gardevia.activity.HowToPlay;
import com.gardevia.activity.LeaderBoard;
import com.gardevia.activity.LeagueMaster;
import com.gardevia.activity.LiveTable;
import com.gardevia.activity.LottoLandScreen;
import com.gardevia.activity.MessageScreen;
import com.gardevia.activity.MiniGame;
import com.gardevia.activity.Playing;
import com.gardevia.activity.ProfileScreen;
import com.gardevia.activity.QuestScreen;
import com.gardevia.activity.Tournament;
import com.gardevia.activity.VipLevel;
import com.gardevia.activity.WeeklyWinner;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;
import stubs.server.Player;
import stubs.server.StandInServer;

/**
 * Every screen started here goes through started(), which drains Robolectric's queue of started
 * activities.
 */
public class LobbyEntriesTest extends AppTest {

    /**
     * The lobby's controller is kept so that opens() can pause and resume it around each opened
     * screen.
     */
    private ActivityController<Dashboard> lobby;

    /** Every entry of the lobby opens its screen (on the server's answer where it asks one). */
    @Test
    public void eachLobbyEntryOpensItsScreen() {
        // Registers a binder for the billing bind intent, so that a bindService call with it gets
        // the binder from IInAppBillingService.StandIn.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"),
                IInAppBillingService.StandIn.binder(RuntimeEnvironment.getApplication()));
        // The stand-in's second player, at level 5 (the converter's) with the Hollywood table bought.
        Player mira = null;
        // Finds the player by login key; if none matches, mira stays null and the next line
        // throws.
        for (Player each : StandInServer.players())
            if (each.loginKey.equals("stand-in-second-player"))
                mira = each;
        mira.xp = 4_000;
        mira.hollywood = true;
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "stand-in-second-player").commit();
        launch();
        // Opening Dashboard through a controller, rather than awaitScreen, gives opens() the
        // lobby's lifecycle to drive.
        lobby = open(Dashboard.class);
        Dashboard d = lobby.get();
        run(1500);

        opens(d.findViewById(R.id.gold_linear), GoldStore.class);
        opens(d.findViewById(R.id.gems_linear), GemsStore.class);
        opens(d.findViewById(R.id.profile_frm), ProfileScreen.class);
        opens(d.findViewById(R.id.inbox_frm), MessageScreen.class);
        opens(d.findViewById(R.id.leader_frm), LeaderBoard.class);
        opens(d.findViewById(R.id.quest_frm), QuestScreen.class);
        opens(d.findViewById(R.id.league_frm), LeagueMaster.class);
        opens(d.findViewById(R.id.weekly_frm), WeeklyWinner.class);
        opens(d.findViewById(R.id.buddies_frm), BuddieScreen.class);
        // bonus_btn is tapped first; the timer text is then expected to start DailyBonus.
        tap(d.findViewById(R.id.bonus_btn));
        opens(d.findViewById(R.id.bonus_timer_txt), DailyBonus.class);
        opens(d.findViewById(R.id.how_to_play_frm), HowToPlay.class);
        opens(d.findViewById(R.id.vip_frm), VipLevel.class);
        opens(d.findViewById(R.id.hollywood_frm), HollywoodTable.class);
        opens(d.findViewById(R.id.live_rel), LiveTable.class);
        opens(d.findViewById(R.id.tournament_rel), Tournament.class);
        opens(d.findViewById(R.id.converter_rel), GemsConverter.class);

        tap(d.findViewById(R.id.settings_btn));
        // The settings dialog is held in the loadingDialog field; each of its entries is checked
        // in turn while it stays open.
        opens(d.loadingDialog.findViewById(R.id.set_chips_history), ChipsHistory.class);
        opens(d.loadingDialog.findViewById(R.id.set_rules), GameRule.class);
        run(1000);
        // This entry shows no screen, so the test waits for idleDialog and checks that it lists
        // two games.
        tap(d.loadingDialog.findViewById(R.id.set_more_games)); // the list comes over HTTP
        assertTrue(runUntil(() -> d.idleDialog != null && d.idleDialog.isShowing(), 10000));
        assertEquals(2, ((RecyclerView) d.idleDialog.findViewById(R.id.list_recycler)).getAdapter().getItemCount());
        d.idleDialog.dismiss();
        tap(d.loadingDialog.findViewById(R.id.dialog_close));

        run(1000);
        // The modes dialog is opened again before each promo, and Dashboard.bonusDialog is read
        // after each opening.
        tap(d.findViewById(R.id.modes_rel));
        opens(Dashboard.bonusDialog.findViewById(R.id.promo_mini), MiniGame.class);
        run(1000);
        tap(d.findViewById(R.id.modes_rel));
        opens(Dashboard.bonusDialog.findViewById(R.id.promo_lotto), LottoLandScreen.class);
        run(1000);
        tap(d.findViewById(R.id.modes_rel));
        tap(Dashboard.bonusDialog.findViewById(R.id.promo_invite));
        // Invite starts no app screen. The next started intent is a chooser that wraps an
        // ACTION_SEND.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        run(1000);
        tap(d.findViewById(R.id.play_now_rel));
        // Play now is only checked to create Playing; that screen is left open.
        assertNotNull(open(Playing.class).get());
    }

    /** Taps the entry; once the app starts the screen, the lobby is paused, the screen created, then closed, and the lobby resumed. */
    private void opens(View entry, Class<? extends Activity> screen) {
        // Gives a second before the tap, so taps stay one second apart.
        run(1000); // the lobby takes one tap a second
        tap(entry);
        // The intent is found first; only then is the lobby paused and the screen built from that
        // intent, as a real start would do.
        Intent started = started(screen);
        lobby.pause();
        // setup() creates, starts and resumes the screen.
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(screen, started).setup();
        opened.get().finish();
        // The rest of the lifecycle is driven by hand, so the lobby can resume as it would on
        // return.
        opened.pause().stop().destroy();
        lobby.resume();
        run(300);
    }

    /** Waits until the app starts the screen (awaitScreen's way) and creates it, keeping its controller. */
    private static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        // The controller is returned so callers can keep driving the created screen.
        return Robolectric.buildActivity(screen, started(screen)).setup();
    }

    /** Waits until the app starts the screen; its intent. */
    private static Intent started(Class<? extends Activity> screen) {
        // A one-element array lets the lambda store the match it finds.
        final Intent[] started = new Intent[1];
        runUntil(() -> {
            Intent next;
            // Every queued intent is consumed, and the last one for this class wins. Intents for
            // other screens are discarded, so they cannot confuse a later call.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName()))
                    started[0] = next;
            return started[0] != null;
        }, 20000);
        // If nothing matches within 20 s, the assertion fails with the screen's simple name.
        assertTrue(screen.getSimpleName() + " was not started", started[0] != null);
        return started[0];
    }
}
