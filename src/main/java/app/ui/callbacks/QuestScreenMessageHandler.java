/*
 * Dispatches Handler messages for the quest screen by their what code. Most codes hide, show or
 * relabel the screen's loading dialog, and one finishes the activity. Code 1142 resets every
 * quest's progress in place. Code 1138 parses a JSON envelope whose "data" array replaces both the
 * screen's quest list and the adapter's list; a claim reply also builds a scaled reward popup held
 * in the static QuestScreen.questDialog.
 */
package app.ui.callbacks;

import android.app.Dialog;
import android.os.Message;
import android.util.TypedValue;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardevia.R;
import com.gardevia.activity.QuestScreen;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.QuestAdapter;
import app.model.Quest;
import app.network.FontLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Callback that processes messages for the QuestScreen.
 * Updates the progress dialog, shows the claim reward popup and
 * refreshes the quest list.
 */
public class QuestScreenMessageHandler implements  android.os.Handler.Callback {
    /**
     * Activity whose dialog helper, scaling helpers, quest list and adapter the cases read and
     * write.
     */
    public final QuestScreen screen;

    public QuestScreenMessageHandler(QuestScreen screen) {
        this.screen = screen;
    }

    /**
     * 1138 carries both GQD, the answer to a claim (GQBC), and QUD, the quest list (the dashboard's
     * and the inbox's); the envelope's "en" tells them apart, and only a claim gets the popup.
     */
    private static boolean isClaimReply(Message message) {
        // Text that is not valid JSON counts as not a claim, so no popup is built; the list parse
        // in case 1138 then fails the same way and is only logged.
        try {
            return "GQD".equals(new JSONObject(message.obj.toString()).optString("en"));
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public boolean handleMessage(Message message) {

        // Codes not listed match no case and change nothing.
        switch (message.what) {

            // Hide the dialog
            case 1058:
            case 1064:
            case 1067: {
                this.screen.dialogHelper.dismiss();
                break;
            }

            // Finish this activity
            case 1059: {
                this.screen.finish();
                break;
            }
            
            // Show the reconnecting message
            case 1118: {
                // Dismissing before show resets the dialog whether or not it was open, then the
                // reconnecting resource string replaces its text.
                this.screen.dialogHelper.dismiss();
                this.screen.dialogHelper.show();
                this.screen.dialogHelper.setMessage(this.screen.getString(com.gardevia.R.string.reconnecting_msg));
                break;
            }
            
            // Show the loader
            case 1120: {
                this.screen.dialogHelper.show();
                // Unlike 1118 there is no dismiss first, and the text is a fixed literal rather
                // than a string resource.
                this.screen.dialogHelper.setMessage("Please Wait...");
                break;
            }
            
            // Quest claim complete — show reward dialog and refresh
            case 1138: {
                // The loader closes first, even if the list parse below fails.
                this.screen.dialogHelper.dismiss();

                // Show the reward popup unless it is already showing
                Dialog alertDialog = QuestScreen.questDialog;
                // QuestScreen.questDialog is static, so one popup is shared across screen
                // instances. A repeated 1138 while it is showing builds no second popup but still
                // refreshes the quests.
                if ((alertDialog == null || !alertDialog.isShowing()) && isClaimReply(message)) {
                    Dialog popup = new Dialog(this.screen, R.style.DailogTheme);
                    // Stored before show, so a later 1138 that arrives while this popup is open
                    // finds it showing and builds no second one.
                    QuestScreen.questDialog = popup;
                    popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    popup.setContentView(R.layout.alert_popup);
                    // Not cancelable, so back presses and outside touches do not close it.
                    popup.setCancelable(false);
                    popup.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

                    FrameLayout.LayoutParams backgroundParams =
                            (FrameLayout.LayoutParams) popup.findViewById(R.id.background).getLayoutParams();
                    // Widths go through scaleTo1280 and heights through scale, each from a fixed
                    // reference pixel value; the background is 746 by 418 in those units.
                    backgroundParams.width = this.screen.screenScale.scaleTo1280(746);
                    backgroundParams.height = this.screen.scale(418);

                    TextView titleView = (TextView) popup.findViewById(R.id.title);
                    ((FrameLayout.LayoutParams) titleView.getLayoutParams()).topMargin = this.screen.scale(20);
                    // COMPLEX_UNIT_PX takes the scaled float as raw pixels, with no further
                    // density conversion.
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.screen.screenScale.scaleFloatHeight(44.0f));
                    titleView.setTypeface(FontLoader.boogalooTypeface);

                    FrameLayout.LayoutParams closeParams =
                            (FrameLayout.LayoutParams) ((ImageView) popup.findViewById(R.id.close)).getLayoutParams();
                    closeParams.width = this.screen.scale(66);
                    closeParams.height = this.screen.scale(68);
                    closeParams.topMargin = this.screen.scale(20);

                    FrameLayout.LayoutParams centerParams =
                            (FrameLayout.LayoutParams) popup.findViewById(R.id.center_linear).getLayoutParams();
                    centerParams.height = this.screen.scale(295);
                    centerParams.topMargin = this.screen.scale(100);

                    TextView messageView = (TextView) popup.findViewById(R.id.msg);
                    LinearLayout.LayoutParams messageParams = (LinearLayout.LayoutParams) messageView.getLayoutParams();
                    messageParams.width = this.screen.screenScale.scaleTo1280(690);
                    messageParams.height = this.screen.scale(211);
                    messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.screen.screenScale.scaleFloatHeight(35.0f));
                    messageView.setTypeface(FontLoader.boogalooTypeface);

                    ((LinearLayout.LayoutParams) popup.findViewById(R.id.button_linear)
                            .getLayoutParams()).topMargin = this.screen.scale(10);

                    TextView yesView = (TextView) popup.findViewById(R.id.yes);
                    LinearLayout.LayoutParams yesParams = (LinearLayout.LayoutParams) yesView.getLayoutParams();
                    yesParams.width = this.screen.screenScale.scaleTo1280(155);
                    yesParams.height = this.screen.scale(77);
                    // Only bottom padding is set, lifting the label inside the button; it is
                    // scaled with scaleTo720, unlike the sizes.
                    yesView.setPadding(0, 0, 0, this.screen.screenScale.scaleTo720(10));
                    yesView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.screen.screenScale.scaleFloatHeight(38.0f));
                    yesView.setTypeface(FontLoader.boogalooTypeface);

                    TextView noView = (TextView) popup.findViewById(R.id.no);
                    LinearLayout.LayoutParams noParams = (LinearLayout.LayoutParams) noView.getLayoutParams();
                    noParams.width = this.screen.screenScale.scaleTo1280(155);
                    noParams.height = this.screen.scale(77);
                    noView.setPadding(0, 0, 0, this.screen.screenScale.scaleTo720(10));
                    noView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.screen.screenScale.scaleFloatHeight(38.0f));
                    noView.setTypeface(FontLoader.boogalooTypeface);

                    yesView.setText("OK-FINE");
                    // Only the yes button gets a click listener here, built with the screen.
                    yesView.setOnClickListener(new QuestScreenClickListener(this.screen));
                    titleView.setText("Congratulations!!!");
                    messageView.setText("Your Quest claimed reward was successfully credited in your account. You can track it from your Gold-History.");
                    popup.show();
                }

                // Parse and update quests after the claim
                try {
                    
                    // The envelope is parsed again; a missing "data" array throws JSONException,
                    // which is only logged, so the old list and adapter stay as they were.
                    JSONObject jsonObject = new JSONObject(message.obj.toString());
                    Gson jsonParser = new Gson();
                    String dataStr = jsonObject.getJSONArray("data").toString();
                    // The anonymous subclass keeps List<Quest> at runtime, so Gson builds Quest
                    // objects rather than generic maps.
                    TypeToken<List<Quest>> typeToken = new TypeToken<List<Quest>>() {};
                    // For a List type Gson creates an ArrayList by default, which matches the
                    // ArrayList the field is read as below.
                    this.screen.quests = jsonParser.fromJson(dataStr, typeToken.getType());

                    // Display the updated quest list
                    QuestAdapter adapter = this.screen.questAdapter;
                    ArrayList<Quest> quests = this.screen.quests;
                    // The flag and the list are set before notifyDataSetChanged, so the redraw
                    // sees the new data.
                    adapter.dataLoaded = true;
                    adapter.quests = quests;
                    adapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
                break;
            }
            
            // Reset the complete and claim state of every quest
            case 1142: {
                // Changes the current quest objects in place: complete becomes 0 and claim becomes
                // -1 for each; with an empty list only the adapter refresh happens.
                for (int i = 0; i < this.screen.quests.size(); i++) {
                    this.screen.quests.get(i).setComplete(0);
                    this.screen.quests.get(i).setClaim(-1);
                }
                QuestAdapter adapter = this.screen.questAdapter;
                ArrayList<Quest> quests = this.screen.quests;
                adapter.dataLoaded = true;
                adapter.quests = quests;
                adapter.notifyDataSetChanged();
                break;
            }

        }
        // Returning false means the Handler's own handleMessage still runs after this callback for
        // every message.
        return false;
    }
}
