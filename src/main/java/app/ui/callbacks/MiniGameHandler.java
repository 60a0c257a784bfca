/*
 * Updates the MiniGame screen in response to Handler messages, choosing a branch by the message's
 * what code: card results, round start, gem updates, win collection, reconnecting and a video
 * error alert. Branches that carry a payload parse msg.obj as JSON with a nested "data" object.
 * They write shared fields on the MiniGame instance (winIndex, playTry, pendingPlay, backEnabled,
 * inGame, gameData) that later branches and the game's own methods read. For example, 1050/1114
 * set winIndex to -1, so 1076 does nothing until a result message stores a real index. JSON errors
 * are logged through GameMessageSender instead of being thrown.
 */
package app.ui.callbacks;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardevia.R;
import com.gardevia.activity.MiniGame;
import com.gardevia.util.PrefrenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.GameMessageSender;
import app.network.FontLoader;
import app.network.GameState;
import app.util.ViewUtils;

/**
 * Keeps only the MiniGame reference; every piece of state this callback reads or changes lives on
 * that activity, so branches talk to each other only through its fields.
 */
public class MiniGameHandler implements Handler.Callback {
    private final MiniGame game;

    public MiniGameHandler(MiniGame game) {
        this.game = game;
    }

    /**
     * Every path through this method returns false, including the early returns in the
     * instant-reveal branch, so the Handler's own handleMessage still runs after this callback.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1045: {
                // Shows the result of a played card and animates it onto its deck.
                String data = msg.obj.toString();
                // The loader is dismissed and the source card hidden before parsing, so these UI
                // changes stay even when the JSON below is malformed.
                game.loader.dismiss();
                game.sourceCard.setVisibility(View.INVISIBLE);
                game.gemsText.setText(PrefrenceManager.formatNumber(PrefrenceManager.getGems()));
                // Resets the source card to a fixed scaled size (196 high, 148 wide on the 1280
                // basis) at zero margins; 1063 and 1067 apply the same reset.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) game.sourceCard.getLayoutParams();
                params.height = game.scaled(196);
                params.width = game.config.scaleTo1280(148);
                params.leftMargin = 0;
                params.topMargin = 0;
                game.sourceCard.setLayoutParams(params);
                try {
                    // A missing key at any step throws JSONException, which skips every later step
                    // of this branch; fields already assigned, such as winIndex, keep their new
                    // values.
                    JSONObject dataObj = new JSONObject(data).getJSONObject("data");
                    String winType = dataObj.getString("win_type");
                    game.winIndex = dataObj.getInt("win_index");
                    game.playTry = dataObj.getInt("play_try");
                    JSONArray spadesDeck = dataObj.getJSONArray("spades_deck");
                    JSONArray heartDeck = dataObj.getJSONArray("heart_deck");
                    String type = dataObj.getString("type");
                    String card = dataObj.getString("card");
                    // isover can only turn pendingPlay on here; it goes back to false when a 1050
                    // or 1114 start message arrives.
                    if (dataObj.getBoolean("isover")) {
                        game.pendingPlay = true;
                    }
                    // For a loss, the card type picks the spades or hearts slot, and the last
                    // entry of that deck is passed as lastCard. For example, spades_deck ["a","b"]
                    // gives "b", and an empty deck gives "". The final moveCard flag is false
                    // here.
                    if (winType.equalsIgnoreCase("L")) {
                        if (type.equals(game.spadeType)) {
                            String lastCard = spadesDeck.length() > 0 ? (String) spadesDeck.get(spadesDeck.length() - 1) : "";
                            game.moveCard(game.getAbsoluteLeft(game.spadesCard), game.getAbsoluteTop(game.spadesCard),
                                    game.getAbsoluteLeft(game.sourceCard), game.getAbsoluteTop(game.sourceCard),
                                    game.spadesCard, card, lastCard, game.spadesDeckView, false);
                        } else {
                            String lastCard = heartDeck.length() > 0 ? (String) heartDeck.get(heartDeck.length() - 1) : "";
                            game.moveCard(game.getAbsoluteLeft(game.heartsCard), game.getAbsoluteTop(game.heartsCard),
                                    game.getAbsoluteLeft(game.sourceCard), game.getAbsoluteTop(game.sourceCard),
                                    game.heartsCard, card, lastCard, game.heartsDeckView, false);
                        }
                    } else if (winType.equalsIgnoreCase("W")) {
                        // A win plays the result sound and re-enables the source card before
                        // choosing between instant reveal and animation; win_type values other
                        // than "L" and "W" change nothing beyond the shared steps above.
                        game.soundManager.playResultSound();
                        game.sourceCard.setEnabled(true);
                        // With instant reveal, level highlights are drawn directly. With winIndex
                        // 2, texts 0 to 2 and lights 0 to 5 ((2+1)*2) are selected. With winIndex
                        // -1, no text matches and the light loop is skipped by the guard.
                        if (game.instantReveal) {
                            for (int i = 0; i < game.levelTexts.length; i++) {
                                if (game.winIndex >= i) {
                                    game.levelTexts[i].setBackgroundResource(R.drawable.bg_select);
                                }
                            }
                            if (game.winIndex >= 0) {
                                for (int i = 0; i < (game.winIndex + 1) * 2; i++) {
                                    game.levelLights[i].setBackgroundResource(R.drawable.light_select);
                                }
                            }
                            // Sets the matching card image directly and returns at once, so no
                            // moveCard animation runs on this path.
                            if (type.equals(game.spadeType)) {
                                game.spadesCard.setImageResource(game.getCardResId(card));
                                return false;
                            }
                            game.heartsCard.setImageResource(game.getCardResId(card));
                            return false;
                        }
                        // The animated win path passes "" as lastCard and true as the final flag,
                        // unlike the loss path.
                        if (type.equals(game.spadeType)) {
                            game.moveCard(game.getAbsoluteLeft(game.spadesCard), game.getAbsoluteTop(game.spadesCard),
                                    game.getAbsoluteLeft(game.sourceCard), game.getAbsoluteTop(game.sourceCard),
                                    game.spadesCard, card, "", game.spadesDeckView, true);
                        } else {
                            game.moveCard(game.getAbsoluteLeft(game.heartsCard), game.getAbsoluteTop(game.heartsCard),
                                    game.getAbsoluteLeft(game.sourceCard), game.getAbsoluteTop(game.sourceCard),
                                    game.heartsCard, card, "", game.heartsDeckView, true);
                        }
                    }
                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(game, ">>>MINIGAME ", "Handel setscreen", e);
                    e.printStackTrace();
                }
                break;
            }
            // Dismisses the loader and restores the source card to its default size and position,
            // then enables it again; this message has no payload to read.
            case 1063: {
                game.loader.dismiss();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) game.sourceCard.getLayoutParams();
                params.height = game.scaled(196);
                params.width = game.config.scaleTo1280(148);
                params.leftMargin = 0;
                params.topMargin = 0;
                game.sourceCard.setLayoutParams(params);
                game.sourceCard.setEnabled(true);
                break;
            }
            // Re-allows back navigation, which 1067 and 1118 turn off.
            case 1058: {
                game.loader.dismiss();
                game.backEnabled = true;
                break;
            }
            // Starts a round: resets the per-round state and dims the collect text to half
            // opacity. It stores the raw payload in gameData before loadGame runs. loadGame gets
            // true for 1050 and false for 1114.
            case 1050:
            case 1114: {
                game.inGame = true;
                game.pendingPlay = false;
                game.winIndex = -1;
                game.collectText.setAlpha(0.5f);
                game.gameData = msg.obj.toString();
                game.loader.dismiss();
                game.loadGame(msg.what == 1050);
                // After loading, both miniGameImages are hidden and the gems row is shown with the
                // chip_history icon and the stored gem count.
                game.miniGameImages[0].setVisibility(View.GONE);
                game.miniGameImages[1].setVisibility(View.GONE);
                game.gemsLayout.setVisibility(View.VISIBLE);
                game.gemsIcon.setBackgroundResource(R.drawable.chip_history);
                game.gemsText.setText(PrefrenceManager.formatNumber(PrefrenceManager.getGems()));
                break;
            }
            // Stores the new gem total in preferences first, then passes only the gemsAdded delta
            // to animateChipCount; a parse failure leaves the stored total unchanged.
            case 1055: {
                try {
                    final JSONObject rootObj = new JSONObject(msg.obj.toString());
                    JSONObject dataObj = rootObj.getJSONObject("data");
                    long updatedGems = dataObj.getLong("gems");
                    PrefrenceManager.setGems(updatedGems);
                    int gemsAdded = dataObj.getInt("gemsAdded");
                    MiniGame.animateChipCount(game, gemsAdded);
                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(game, ">>>MINIGAME ", "UGEMS Handeler", e);
                    e.printStackTrace();
                }
                break;
            }
            // Blocks back navigation and restores and enables the source card; unlike 1063, it
            // leaves the loader as it is.
            case 1067: {
                game.backEnabled = false;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) game.sourceCard.getLayoutParams();
                params.height = game.scaled(196);
                params.width = game.config.scaleTo1280(148);
                params.leftMargin = 0;
                params.topMargin = 0;
                game.sourceCard.setLayoutParams(params);
                game.sourceCard.setEnabled(true);
                break;
            }
            // Shows the loader with the reconnecting text and blocks back navigation; later
            // messages such as 1045, 1063 or 1058 dismiss that loader.
            case 1118: {
                game.backEnabled = false;
                game.loader.show();
                game.loader.setMessage(game.getString(R.string.reconnecting_msg));
                break;
            }
            // The payload key is read as "win_amonut", spelled exactly that way. winamount stays 0
            // if parsing fails, so a bad payload and a zero win both close the activity below.
            case 1054: {
                game.loader.dismiss();
                long winamount = 0;
                try {
                    JSONObject rootObj = new JSONObject(msg.obj.toString());
                    JSONObject dataObj = rootObj.getJSONObject("data");
                    winamount = dataObj.getLong("win_amonut");
                    game.lastMessage = PrefrenceManager.formatNumber(dataObj.getLong("win_amonut"));
                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(game, ">>>MINIGAME ", "CWA Handeler", e);
                    e.printStackTrace();
                }
                // With nothing won, the activity is finished and no chip animation is built.
                if (winamount == 0) {
                    game.finish();
                    break;
                }
                game.soundManager.playCoinSound();
                // One chip is created for each cardImages slot, and deck.animations is sized to
                // the same count, so index i pairs a view with its animation.
                int count = game.cardImages.length;
                game.deck.animations = new TranslateAnimation[count];
                game.deck.count = count;
                int w = game.scaled(46);
                int fromX = game.getAbsoluteLeft(game.chipsLayout);
                int fromY = game.getAbsoluteTop(game.chipsLayout);
                int toX = game.getAbsoluteLeft(game.gemsIcon);
                int toY = ViewUtils.scaledOffset(GameState.screenHeight, 45, 720, game.getAbsoluteTop(game.gemsIcon));
                // Raises the chips layout above its siblings so the flying chips are drawn on top.
                game.chipsLayout.bringToFront();
                // A single square LayoutParams of 46 scaled pixels is shared by all the chip
                // views.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, w);
                for (int i = 0; i < game.cardImages.length; i++) {
                    // Fresh ImageViews replace the array entries each time this message arrives
                    // and are added to chipsLayout.
                    game.cardImages[i] = new ImageView(game);
                    game.cardImages[i].setLayoutParams(params);
                    game.chipsLayout.addView(game.cardImages[i]);
                }
                // Must run before the start loop, which indexes deck.animations[i] from the array
                // filled here.
                game.deck.createAnimations(fromX, toX, fromY, toY);
                for (int i = 0; i < game.cardImages.length; i++) {
                    game.cardImages[i].setVisibility(View.VISIBLE);
                    game.cardImages[i].setBackgroundResource(R.drawable.chip_history);
                    game.cardImages[i].startAnimation(game.deck.animations[i]);
                    // Each listener gets its chip index and the win amount, so whatever happens
                    // when an animation ends can tell which chip finished.
                    game.deck.animations[i].setAnimationListener(new MiniGameAnimListener(game, i, winamount));
                }
                break;
            }
            // High-low variant of 1045: it parses the same fields but skips the card-size reset
            // and the deck arrays. It passes the card to showHighLowResult with true for "W" and
            // false for "L"; any other win_type shows nothing.
            case 1115: {
                String data = msg.obj.toString();
                game.loader.dismiss();
                game.sourceCard.setVisibility(View.INVISIBLE);
                game.gemsText.setText(PrefrenceManager.formatNumber(PrefrenceManager.getGems()));
                try {
                    JSONObject dataObj = new JSONObject(data).getJSONObject("data");
                    String winType = dataObj.getString("win_type");
                    game.winIndex = dataObj.getInt("win_index");
                    game.playTry = dataObj.getInt("play_try");
                    if (dataObj.getBoolean("isover")) {
                        game.pendingPlay = true;
                    }
                    if (winType.equalsIgnoreCase("L")) {
                        game.showHighLowResult(dataObj.getString("card"), false);
                    } else if (winType.equalsIgnoreCase("W")) {
                        game.showHighLowResult(dataObj.getString("card"), true);
                    }
                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(game, ">>>MINIGAME ", "Handel SetScreenHighLow", e);
                    e.printStackTrace();
                }
                break;
            }
            // Builds the video-error alert only when no MiniGame.alertDialog exists or the
            // existing one is hidden. If one is already showing, only the loader dismissal takes
            // effect.
            case 1073: {
                game.loader.dismiss();
                String title = game.getString(R.string.alert);
                String alertMessage = game.getString(R.string.video_err_msg);
                String okText = game.getString(R.string.btn_ok);
                Dialog dialog = MiniGame.alertDialog;
                if (dialog == null || !dialog.isShowing()) {
                    MiniGame.alertDialog = new Dialog(game, R.style.DailogTheme);
                    MiniGame.alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    MiniGame.alertDialog.setContentView(R.layout.alert_popup);
                    MiniGame.alertDialog.setCancelable(false);
                    MiniGame.alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                    // Every size in this dialog is scaled through game.scaled or
                    // config.scaleTo1280, and text sizes are set in pixels from scaleFloatHeight,
                    // so layout follows the screen scale.
                    FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) MiniGame.alertDialog.findViewById(R.id.background)
                            .getLayoutParams();
                    bgParams.width = game.scaled(746);
                    bgParams.height = game.scaled(418);
                    TextView titleView = (TextView) MiniGame.alertDialog.findViewById(R.id.title);
                    ((FrameLayout.LayoutParams) titleView.getLayoutParams()).topMargin = game.scaled(20);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.config.scaleFloatHeight(44.0f));
                    titleView.setTypeface(FontLoader.boogalooTypeface);
                    FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) MiniGame.alertDialog.findViewById(R.id.close)
                            .getLayoutParams();
                    closeParams.width = game.scaled(66);
                    closeParams.height = game.scaled(68);
                    closeParams.topMargin = game.scaled(20);
                    closeParams.rightMargin = game.config.scaleTo1280(12);
                    FrameLayout.LayoutParams centerParams = (FrameLayout.LayoutParams) MiniGame.alertDialog.findViewById(R.id.center_linear)
                            .getLayoutParams();
                    centerParams.height = game.scaled(295);
                    centerParams.topMargin = game.scaled(100);
                    TextView msgView = (TextView) MiniGame.alertDialog.findViewById(R.id.msg);
                    LinearLayout.LayoutParams msgParams = (LinearLayout.LayoutParams) msgView.getLayoutParams();
                    msgParams.height = game.scaled(211);
                    msgParams.width = game.scaled(690);
                    msgView.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.config.scaleFloatHeight(35.0f));
                    msgView.setTypeface(FontLoader.boogalooTypeface);
                    ((LinearLayout.LayoutParams) MiniGame.alertDialog.findViewById(R.id.button_linear)
                            .getLayoutParams()).topMargin = game.scaled(10);
                    TextView yesView = (TextView) MiniGame.alertDialog.findViewById(R.id.yes);
                    LinearLayout.LayoutParams yesParams = (LinearLayout.LayoutParams) yesView.getLayoutParams();
                    yesParams.width = game.config.scaleTo1280(155);
                    yesParams.height = game.scaled(77);
                    yesView.setPadding(0, 0, 0, game.scaled(10));
                    yesView.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.config.scaleFloatHeight(34.0f));
                    yesView.setTypeface(FontLoader.boogalooTypeface);
                    TextView noView = (TextView) MiniGame.alertDialog.findViewById(R.id.no);
                    LinearLayout.LayoutParams noParams = (LinearLayout.LayoutParams) noView.getLayoutParams();
                    noParams.width = game.config.scaleTo1280(155);
                    noParams.height = game.scaled(77);
                    noParams.leftMargin = game.config.scaleTo1280(10);
                    noView.setPadding(0, 0, 0, game.scaled(10));
                    noView.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.config.scaleFloatHeight(34.0f));
                    noView.setTypeface(FontLoader.boogalooTypeface);
                    // Hiding the second button leaves a single OK button, whose click is handled
                    // by MiniGameAlertOkListener.
                    noView.setVisibility(View.GONE);
                    yesView.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.config.scaleFloatHeight(34.0f));
                    yesView.setOnClickListener(new MiniGameAlertOkListener(game));
                    titleView.setText(title);
                    msgView.setText(alertMessage);
                    yesView.setText(okText);
                    // The dialog is not cancelable, so it closes only through its buttons.
                    PrefrenceManager.showDialog(MiniGame.alertDialog);
                }
                break;
            }
            // Auto-collects only when winIndex is 0 or above. A winIndex of -1 triggers nothing.
            // performClick runs collectText's own click listener.
            case 1076: {
                if (game.winIndex >= 0) {
                    game.collectText.performClick();
                }
                break;
            }
            // Unknown codes are ignored and fall through to the shared return of false.
            default:
                break;
        }
        return false;
    }
}
