package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.gardevia.activity.Dashboard;
import com.gardevia.util.PrefrenceManager;
import com.gardevia.util.Security;

import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.network.GameState;
import stubs.server.Player;
import stubs.server.StandInServer;

/** The send path every screen shares: GameMessageSender -> SocketManager (encrypted) -> server -> reply -> screen. */
public class SocketPathTest extends AppTest {

    /** The name under which SocketManager asks Security for its key. */
    private static final String SOCKET_KEY_NAME =
            "0042043DA659610B33C3C1B772E011CFB4F0E22D243FFA3C9ED8BC5054D5BD9B1750BA5FD43B8D2D5AF633F603DD274E";

    @Test
    public void requestsGoOutEncryptedWithTheSettingsKeyAndRepliesReachTheScreen() throws Exception {
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "socket-path-device").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        run(1000);
        Player p = StandInServer.player(PrefrenceManager.getUserId());

        // The key comes from the settings file through Security, and the wire text is AES under it.
        Properties settings = new Properties();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("com/gardevia/util/security.properties")) {
            settings.load(in);
        }
        String key = settings.getProperty(SOCKET_KEY_NAME);
        assertEquals(key, Security.getInstance().decrypt(SOCKET_KEY_NAME));
        assertEquals(key, SocketManager.aesKey);
        String request = "{\"en\":\"UUP\",\"data\":{\"pn\":\"Core Path\"}}";
        assertEquals(encrypt(key, request), SocketManager.encrypt(request));

        // Sent by the screens' sender, answered through the ack, dispatched to the lobby's handler.
        GameMessageSender.sendUserProfileUpdate(new JSONObject().put("pn", "Core Path"));
        assertTrue(runUntil(() -> "Core Path".equals(p.name), 10000));
        assertTrue(runUntil(() -> "Core Path".equals(
                ((TextView) dashboard.findViewById(R.id.user_name)).getText().toString()), 10000));

        // A reply that does not decrypt is read as it came; an error reply shows its message.
        SocketManager.messageListener.call(
                "{\"en\":\"OUP\",\"flag\":true,\"errcode\":1003,\"msg\":\"Sent as plain text.\",\"data\":{}}");
        run(500);
        assertTrue(SocketManager.alertDialog.isShowing());
        assertEquals("Sent as plain text.",
                ((TextView) SocketManager.alertDialog.findViewById(R.id.msg)).getText().toString());
    }

    private static String encrypt(String key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(new byte[16]));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
