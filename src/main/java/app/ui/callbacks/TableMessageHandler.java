/*
 * Applies JSON messages in msg.obj to a HollywoodTable, chosen by msg.what. The cases cover an
 * action result, a bet reset, connection status, gem updates, and quest lists, progress, resets
 * and claims. Every case reads and writes the table's fields and views directly. Quest updates
 * depend on an earlier quest-data message having filled questLists and questAdapter. handleMessage
 * always returns false.
 */
package app.ui.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.PlayingQuestAdapter;
import app.dialog.GameMessageSender;
import app.model.Quest;

import com.gardevia.R;
import com.gardevia.activity.HollywoodTable;
import com.gardevia.util.PrefrenceManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps only the table reference, so no state of its own carries over from one message to the
 * next.
 */
public class TableMessageHandler implements Handler.Callback {
    public final HollywoodTable table;

    public TableMessageHandler(HollywoodTable table) {
        this.table = table;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1145: // take action result
                new StringBuilder(">>HOLLYWOODTABLE  TAKEACTION called ").append(msg.obj).toString();
                HollywoodTable hollywoodTable = this.table;
                // The progress dialog is dismissed and the close button disabled before parsing,
                // so both happen even when the reply cannot be parsed.
                hollywoodTable.prDialog.dismiss();
                String jsonResponse = msg.obj.toString();

                hollywoodTable.btnClose.setEnabled(false);
                // Fields are assigned one by one. If a later key is missing, the earlier fields
                // already hold new values and the rest keep their old ones. For example, a missing
                // "gold" leaves won updated but win unchanged.
                try {
                    // Every value comes from the data object. Malformed JSON or a missing data key
                    // jumps to the catch block before any table field is assigned.
                    JSONObject responseData = new JSONObject(jsonResponse).getJSONObject("data");

                    // indexOf gives -1 when the opencardtype label is not in users. That -1
                    // is stored here and passed on to showBetDeduction.
                    hollywoodTable.vid = hollywoodTable.users.indexOf(responseData.getString("opencardtype"));
                    hollywoodTable.won = responseData.getInt("win") == 1;
                    hollywoodTable.win = responseData.getLong("gold");
                    hollywoodTable.ibal = responseData.getLong("upgold");
                    hollywoodTable.outcome = responseData.getInt("action");

                    // Objectified is an inner class, so it is created through the table instance.
                    // The newest result is inserted at index 0.
                    HollywoodTable.Objectified result = hollywoodTable.new Objectified();
                    result.isWin = hollywoodTable.won;
                    // amount is the formatted gold value, so the report entry shows the same
                    // number just stored in win.
                    result.amount = PrefrenceManager.formatNumber(hollywoodTable.win);
                    result.sequence = responseData.getString("opencardtype");
                    hollywoodTable.finalReport.add(0, result);

                    // lockFrame becomes visible only after the result is recorded; case 1146 hides
                    // it again.
                    hollywoodTable.lockFrame.setVisibility(View.VISIBLE);

                    // card is stored before showBetDeduction, which receives the same
                    // value.
                    hollywoodTable.card = responseData.getString("rcard");
                    // The third argument looks up opencardtype in users a second time, giving the
                    // same index already stored in vid.
                    hollywoodTable.showBetDeduction(
                            responseData.getLong("bet"),
                            hollywoodTable.card,
                            hollywoodTable.users.indexOf(responseData.getString("opencardtype")),
                            responseData.getLong("betcutgold")
                    );

                } catch (JSONException e) {
                    // Parse errors are only printed. Nothing is shown to the user and lockFrame
                    // stays hidden if the failure came before it was set.
                    e.printStackTrace();
                }

               break;
            case 1146: // reset bets
                // Undoes the lock from case 1145 by hiding lockFrame, making both
                // setStarVisibility calls with -1 and re-enabling the bet buttons.
                this.table.lockFrame.setVisibility(View.GONE);
                this.table.setStarVisibility(true, -1);
                this.table.setStarVisibility(false, -1);
                this.table.setBetButtonsEnabled(true);

                break;
            case 1120: // disconnected
                // The dialog is shown first and its text set afterwards, using a literal rather
                // than a string resource.
                this.table.prDialog.show();
                this.table.prDialog.setMessage("Please Wait...");

                break;
            case 1118: // reconnecting
                // Dismiss followed by show brings the same dialog back with the reconnecting text,
                // whatever state an earlier disconnect message left it in.
                this.table.prDialog.dismiss();
                this.table.prDialog.show();
                HollywoodTable hollywoodTable3 = this.table;
                hollywoodTable3.prDialog.setMessage(hollywoodTable3.getString(R.string.reconnecting_msg));

               break;
            // The new gem total is saved first. The counter of either path below animates from
            // (total - gemsAdded) up to that saved total. For example, total 1200 and gemsAdded 50
            // counts 1150 to 1200. The long values are narrowed to int.
            case 1055: // user gems update
                table.prDialog.dismiss();
                // The quest popup is closed before the reply is parsed, so it closes even when
                // parsing fails.
                table.showQuestPopup(false);
                try {
                    JSONObject jSONObject = new JSONObject(msg.obj.toString()).getJSONObject("data");
                    PrefrenceManager.setGems(jSONObject.getLong("gems"));
                    // 0 normally; 700 after a quest reward, whose own counter then runs instead of
                    // the general one.
                    int i222 = 0;
                    // The reward path is chosen by substring, so any tp that contains Quest Reward
                    // qualifies, not only an exact match.
                    if (jSONObject.getString("tp").contains("Quest Reward")) {
                        table.soundManager.play();
                        // Gem image i starts i × 140 ms after the message: image 0 at once, image
                        // 3 at 420 ms. When uiHandler is null, no gem animation is posted.
                        for (int i444 = 0; i444 < table.gemImgs.length; i444++) {
                            // i5 is a final copy of the loop index, so each posted Runnable
                            // animates its own image.
                            final int i5 = i444;

                            if(HollywoodTable.uiHandler!=null) {
                                HollywoodTable.uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        table.gemImgs[i5].setVisibility(View.VISIBLE);
                                        // The offset is imgGems' position minus chipsFrm's,
                                        // measured when the Runnable runs, and the translation
                                        // moves each gem by that distance.
                                        int viewX = table.getAbsoluteLeft(table.imgGems) - table.getAbsoluteLeft(table.chipsFrm);
                                        int viewY = table.getAbsoluteTop(table.imgGems) - table.getAbsoluteTop(table.chipsFrm);
                                        AnimationSet animationSet = new AnimationSet(false);
                                        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, (float) viewX, 0.0f, (float) viewY);
                                        translateAnimation.setDuration(700);
                                        int i7 = i5;
                                        translateAnimation.setFillAfter(false);
                                        translateAnimation.setInterpolator(new LinearInterpolator());
                                        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so scaling
                                        // and rotation centre on the image. Repeat mode 2 is
                                        // REVERSE, so with one repeat each 350 ms animation runs
                                        // forward and back over 700 ms, matching the 700 ms
                                        // translation.
                                        ScaleAnimation scaleAnimation = new ScaleAnimation(
                                                0.8f,
                                                1.5f,
                                                0.8f,
                                                1.5f, 1, 0.5f, 1, 0.5f);



                                        scaleAnimation.setDuration(350);
                                        scaleAnimation.setFillAfter(false);
                                        scaleAnimation.setRepeatCount(1);
                                        scaleAnimation.setRepeatMode(2);
                                        scaleAnimation.setInterpolator(new LinearInterpolator());
                                        RotateAnimation rotateAnimation = new RotateAnimation(
                                                0.0f,-10.0f, 1, 0.5f, 1, 0.5f);

                                        rotateAnimation.setInterpolator(new LinearInterpolator());
                                        rotateAnimation.setDuration(350);
                                        rotateAnimation.setRepeatCount(1);
                                        rotateAnimation.setRepeatMode(2);
                                        rotateAnimation.setFillAfter(false);
                                        animationSet.addAnimation(rotateAnimation);
                                        animationSet.addAnimation(scaleAnimation);
                                        animationSet.addAnimation(translateAnimation);
                                        // Index 2 is the translation, the third animation added.
                                        // Its listener gets the table and this image's index.
                                        animationSet.getAnimations().get(2).setAnimationListener(new HollywoodAnimationListener(table,i5));
                                        table.gemImgs[i7].startAnimation(animationSet);
                                    }
                                },i444 * 140);
                            }
                        }
                        // In the reward path this counter runs from 700 ms to 2200 ms and is the
                        // only one writing userGems; it ends on the formatted total.
                        int i6 = (int) (PrefrenceManager.getGems() - jSONObject.getInt("gemsAdded"));
                        ValueAnimator ofInt_timer = ValueAnimator.ofInt(i6, (int) PrefrenceManager.getGems());
                        ofInt_timer.setDuration(1500);
                        ofInt_timer.setStartDelay(700);
                        ofInt_timer.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                table.userGems.setText(valueAnimator.getAnimatedValue().toString());
                            }
                        });
                        ofInt_timer.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                table.userGems.setText(PrefrenceManager.formatNumber(PrefrenceManager.getGems()));
                            }
                        });
                        ofInt_timer.start();
                        // At 800 ms this sets the formatted total, while the counter is still
                        // running.
                        HollywoodTable.uiHandler.postDelayed(new Runnable() {
                            public void run() {
                                table.userGems.setText(PrefrenceManager.formatNumber(PrefrenceManager.getGems()));
                            }
                        }, 800);
                        i222 = 700;
                    }
                    // The general counter is built on both paths but started only while i222 is
                    // still 0, so after a quest reward it is never started.
                    int i7 = (int) (PrefrenceManager.getGems() - jSONObject.getInt("gemsAdded"));
                    int q = (int) PrefrenceManager.getGems();
                    ValueAnimator ofInt = ValueAnimator.ofInt(i7, q);
                    ofInt.setDuration(1000);
                    ofInt.setStartDelay((long) i222);
                    ofInt.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            table.userGems.setText(valueAnimator.getAnimatedValue().toString());
                        }
                    });
                    if (i222 == 0) {
                        ofInt.start();
                    }
                } catch (JSONException e3) {
                    // Unlike the other cases, which only print parse errors, this one also sends
                    // an exception log tagged Handler-UGE.
                    GameMessageSender.sendExceptionLog(this.table, ">>HOLLYWOODTABLE ", "Handler-UGE", e3);
                    e3.printStackTrace();
                }

                break;
            case 1139: // user quest data
                msg.obj.toString();
                // The quest icon is shown and animated before parsing, so it appears even when the
                // data fails to parse.
                Animation loadAnimation = AnimationUtils.loadAnimation(table, R.anim.transition_in);
                table.questImg.setVisibility(View.VISIBLE);
                table.questImg.startAnimation(loadAnimation);
                try {
                    // questLists is replaced with the full quest list from Questdata.
                    table.questLists = (ArrayList) new Gson().fromJson(new JSONObject(msg.obj.toString()).getJSONObject("data").getJSONArray("Questdata").toString(),new TypeToken<List<Quest>>() {
                    }.getType());
                    // A new adapter is made for each quest-data message; cases 1138, 1140 and 1142
                    // refresh through it afterwards.
                    table.questAdapter = new PlayingQuestAdapter(table.questLists, table, table.prDialog);
                    table.questRecyclerView.setAdapter(table.questAdapter);
                    table.questRecyclerView.setLayoutManager(new LinearLayoutManager(table));
                    ArrayList<Quest> arrayList = table.questLists;
                    // The first quest's left time is taken as seconds: 90 becomes a 90000 ms
                    // countdown that ticks every 1000 ms.
                    long parseLong = arrayList.get(0).getLeftTime();
                    TextView textView = table.questTimerText;
                    // Any running countdown is cancelled before it is replaced, so only one timer
                    // writes questTimerText.
                    if (table.questCountDownTimer != null) {
                        table.questCountDownTimer.cancel();
                    }
                    table.questCountDownTimer = new HollywoodCountdownTimer(table, parseLong * 1000, 1000, textView).start();
                } catch (JSONException e222) {
                    e222.printStackTrace();
                }

                break;
            case 1138: // quest tab data
                msg.obj.toString();
                try {
                    ArrayList<Quest> nodeQuest = (ArrayList) new Gson().fromJson(new JSONObject(msg.obj.toString()).getJSONArray("data").toString(), new TypeToken<List<Quest>>() {
                    }.getType());
                    this.table.questClaimCounter.setVisibility(View.GONE);
                    this.table.questImg.setVisibility(View.VISIBLE);
                    // Every incoming quest is compared with every stored one by questId, n × m
                    // checks in all. Only claim value 2 is copied over, and every other stored
                    // field is left alone.
                    for (int i = 0; i < nodeQuest.size(); i++) {
                        for (int i2 = 0; i2 < this.table.questLists.size(); i2++) {
                            if (nodeQuest.get(i).getQuestId().equals(this.table.questLists.get(i2).getQuestId()) && nodeQuest.get(i).getClaim().intValue() == 2) {
                                this.table.questLists.get(i2).setClaim(2);
                            }
                        }
                    }
                    Handler validationHandler = HollywoodTable.uiHandler;
                    if(validationHandler!=null) {
                        // clickEnabled is switched back on 1000 ms later. If uiHandler is null it
                        // stays in whatever state it had.
                        validationHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                table.questAdapter.clickEnabled = true;
                            }
                        }, 1000);
                    }
                    // The list refresh runs at once, before the delayed clickEnabled change.
                    this.table.questAdapter.notifyDataSetChanged();

                } catch (JSONException e3) {
                    e3.printStackTrace();
                }

                break;
            case 1140: // quest progress increment
                msg.obj.toString();
                // Skipped until case 1139 has filled questLists.
                if (this.table.questLists != null) {
                    try {
                        JSONObject questReward = new JSONObject(msg.obj.toString()).getJSONObject("data");
                        int i333 = 0;
                        // A linear search finds the first quest whose questId equals questname and
                        // breaks there, so later duplicates are untouched and a missing name
                        // changes nothing.
                        while (i333 < this.table.questLists.size()) {
                            if (questReward.getString("questname").equals(this.table.questLists.get(i333).getQuestId())) {
                                this.table.questLists.get(i333).setComplete(this.table.questLists.get(i333).getComplete().intValue() + questReward.getInt("questincvalue"));
                                // A claim of 2 is never overwritten. Otherwise claim is -1 while
                                // complete is below total and 1 once it reaches total, so complete
                                // 4 plus 1 with total 5 gives 1.
                                if (this.table.questLists.get(i333).getClaim().intValue() != 2) {
                                    this.table.questLists.get(i333).setClaim(this.table.questLists.get(i333).getComplete().intValue() < this.table.questLists.get(i333).getTotal().intValue() ? -1 : 1);
                                }
                                break;
                            } else {
                                i333++;
                            }
                        }
                        // The list is refreshed even when no quest matched.
                        this.table.questAdapter.notifyDataSetChanged();

                    } catch (JSONException e3) {
                        e3.printStackTrace();
                    }
                }

                break;
            case 1142: // quest reset
                this.table.questClaimCounter.setVisibility(View.GONE);
                int i2 = 0;

                // Every quest returns to complete 0 and claim -1, the same claim case 1140 gives
                // an unfinished quest.
                for (; i2 < this.table.questLists.size(); i2++) {
                    this.table.questLists.get(i2).setComplete(0);
                    this.table.questLists.get(i2).setClaim(-1);
                }
                this.table.questAdapter.notifyDataSetChanged();

                break;
            case 1141: // quest claimable
                 msg.obj.toString();
                 // Shows the claim counter; cases 1138 and 1142 hide it again.
                 this.table.questClaimCounter.setVisibility(View.VISIBLE);

                break;
            case 1059: // replay
                // Closes the table activity.
                this.table.finish();

                break;
            case 1058:
                this.table.prDialog.dismiss();

                break;
            default:
                break;
        }
        // Returning false lets the Handler go on to its own handleMessage after this callback.
        return false;
    }
}
