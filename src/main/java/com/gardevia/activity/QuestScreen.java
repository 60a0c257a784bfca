/*
 * Shows a list of quests that it parses from the launching intent's "data" JSON into a
 * RecyclerView, after sizing the header and title views from 720-based design values. While the
 * screen is resumed or paused, it publishes its static questHandler as GameState.uiHandler and
 * itself as SocketManager's context and activity, so incoming messages reach
 * QuestScreenMessageHandler. The help button opens or closes every swipe holder in the adapter.
 * finish clears questHandler, resets GameState.questScreenOpen, dismisses the loading dialog and
 * the socket dialogs, and then runs the exit transition.
 */
package com.gardevia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.QuestAdapter;
import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.model.Quest;
import app.network.FontLoader;
import app.network.GameState;
import app.network.LoadingDialog;
import app.network.SessionHelper;
import app.ui.callbacks.QuestImmersiveListener;
import app.ui.callbacks.QuestScreenMessageHandler;

import com.gardevia.R;
import com.gardevia.util.MagicTextView;
import com.gardevia.util.PrefrenceManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.swipe.holder.SwipeViewHolder;

public class QuestScreen extends Activity implements View.OnClickListener {

	/**
	 * It is static so that other code can post to the live screen. finish removes its queued
	 * messages and sets it to null, so callers must check for null before posting.
	 */
	public static Handler questHandler;
	public ImageView closeButton, helpButton;
	
	public SessionHelper controller;
	public int sdkVersion;
	public ArrayList<Quest> quests;	
	/**
	 * This shared GameState instance sizes the text through scaleFloatHeight and the horizontal
	 * margins through scaleTo1280.
	 */
	public GameState screenScale = GameState.getInstance();
	public QuestAdapter questAdapter;
	public RecyclerView questRecycler;
	public FontLoader fontHelper;
	public LoadingDialog dialogHelper;
	public boolean helpShown = false;

	public static Dialog questDialog;

	// Scale a value given in 720-based design space to device pixels
	public final int scale(int original) {
		// Multiplying before dividing truncates only once. With realScreenHeight 1080, scale(77)
		// is 83160 / 720 = 115, whereas dividing first would give 1 * 77 = 77.
		return GameState.realScreenHeight * original / 720;
	}

	// ==========================================
	// ACTIVITY LIFECYCLE & SETUP
	// ==========================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quest_screen);
		
		// Set to true here and back to false in finish, so the flag shows whether a quest screen
		// is open.
		GameState.questScreenOpen = true;
		
		controller = SessionHelper.getInstance(this);
		fontHelper = new FontLoader(this);
		dialogHelper = new LoadingDialog(this);
		// A new handler is made on each onCreate. onResume and onPause hand this same instance to
		// GameState.uiHandler.
		questHandler = new Handler(new QuestScreenMessageHandler(this));
	
		// ── Header ─────────────────────────────────────────────────────────────────
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.header).getLayoutParams();
		// On a 1080-pixel-high screen the header becomes 1080 * 120 / 720 = 180 px.
		layoutParams.height = scale(120);
		
		MagicTextView questPlayText = (MagicTextView)findViewById(R.id.invite_play_txt);
		FrameLayout.LayoutParams textParams3 = (FrameLayout.LayoutParams) questPlayText.getLayoutParams();
		textParams3.bottomMargin = scale(20);
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the scaled float is used as raw pixels and not
		// as sp.
		questPlayText.setTextSize(0, screenScale.scaleFloatHeight(60.0F));
		questPlayText.setTypeface(FontLoader.boogalooTypeface);	
	
		closeButton = (ImageView)findViewById(R.id.close);
		FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
		closeParams.width  = scale(77);
		closeParams.height = scale(78);
		closeParams.topMargin = scale(10);
		closeParams.rightMargin = screenScale.scaleTo1280(10);
		closeButton.setOnClickListener(this);
		
		helpButton = (ImageView)findViewById(R.id.help);
		FrameLayout.LayoutParams helpParams = (FrameLayout.LayoutParams) helpButton.getLayoutParams();
		helpParams.height = scale(90);
		helpParams.width = scale(90);
		helpParams.leftMargin = screenScale.scaleTo1280(30);
		helpParams.bottomMargin = scale(10);
		helpButton.setOnClickListener(this);
		
		// ── Title Bar ──────────────────────────────────────────────────────────────
		RelativeLayout.LayoutParams titileBgParams = (RelativeLayout.LayoutParams) findViewById(R.id.titile_bg).getLayoutParams();
		titileBgParams.height = scale(40);
		titileBgParams.topMargin = scale(10);
		titileBgParams.bottomMargin = scale(10);
		
		TextView[] textBars = new TextView[4];
		for (int i = 0; i < textBars.length; i++) {
			// The ids title1 to title4 are looked up by name. If a name is missing, getIdentifier
			// returns 0, findViewById returns null, and the next call throws.
			textBars[i] = (TextView)findViewById(getResources().getIdentifier("title" + (i+1), "id", getPackageName()));
			textBars[i].setTextSize(0, screenScale.scaleFloatHeight(29.0F));
			textBars[i].setTypeface(FontLoader.boogalooTypeface);
		}
		
		// First title gets extra right padding
		textBars[0].setPadding(0, 0, screenScale.scaleTo1280(40), 0);

		// Recycler view
		questRecycler = (RecyclerView) findViewById((R.id.quest_cycle));
		
		// android versions 4.4 and above support full-screen immersive mode
        sdkVersion = Build.VERSION.SDK_INT;
        // These flags are applied at once. onWindowFocusChanged applies them again when focus
        // returns, and QuestImmersiveListener handles later system UI visibility changes.
        getWindow().getDecorView().setSystemUiVisibility(5894);

        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new QuestImmersiveListener(this, decorView));
                
        Handler localeHandler;
     	localeHandler = Dashboard.dashboardHandler;
     	
         if (localeHandler != null) {
        	 // Message 1058 is sent only when the dashboard's static handler exists. Otherwise it
        	 // is skipped without error.
        	 localeHandler.sendEmptyMessage(1058);
         }
		
		Intent intent = getIntent();
		if (intent != null) {
			
			// The payload must be a JSON object whose "data" key holds an array of quest objects.
			// Malformed JSON or a missing key throws JSONException, which the catch below handles.
			String questPayload = intent.getStringExtra("data");
			try {
				JSONObject jsonParams;
				jsonParams = new JSONObject(questPayload);
				JSONArray allQuests = jsonParams.getJSONArray("data");
				
				// Gson deserializes a List type into an ArrayList by default, so the cast matches
				// what it builds.
				quests = (ArrayList<Quest>) new Gson().fromJson(allQuests.toString(), new TypeToken<List<Quest>>() {}.getType());
				
				final int questCount = quests.size();
				
				questAdapter = new QuestAdapter(quests, this, dialogHelper);
				questRecycler.setAdapter(questAdapter);
				questRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
				
			} catch (JSONException jsonException) {
				// After a parse failure, the recycler has no adapter and questAdapter stays null,
				// so the help button does nothing.
				jsonException.printStackTrace();
			}
			
		}	
		}
	
	// Toggles the help display of every quest item on each tap
	@Override
	public void onClick(View v) {
		// Only the close and help buttons are handled. Any other view is ignored without playing a
		// sound.
		if (v == closeButton) {
			
			controller.playClickSound();
			finish();
		}
		else if (v == helpButton && questAdapter != null) {
			
			controller.playClickSound();
			if (!helpShown) {
				// The first tap opens every holder and the next closes them; helpShown
				// records which one was applied last.
				for (SwipeViewHolder x : questAdapter.swipeHolders.holders) {
					x.open();
				}
				helpShown = true;
			} else {
				for (SwipeViewHolder y: questAdapter.swipeHolders.holders) {
					y.close();
				}
				helpShown = false;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Marks the app as in the foreground. onPause clears this flag again.
		PrefrenceManager.isAppInForeground = true;
		
		// Publishing here sends UI messages and socket callbacks to this screen while it is on
		// top. Any screen that resumes later overwrites these statics.
		GameState.uiHandler = questHandler;
		SocketManager.context  = this; // set the context
		SocketManager.activity = this; // set the current activity
		
		// The own-seat lookup runs only once GameState.seatLookupDone is set.
		if (GameState.seatLookupDone) {
			GameState.findOwnSeat();
		}
			
	}
	
	@Override
	public void onPause() {
		super.onPause();
			
		// onPause writes the same handler and context again and only switches the foreground flag
		// off, so the statics keep pointing here after pausing.
		GameState.uiHandler = questHandler;
		SocketManager.context  = this; // set the context
		SocketManager.activity = this; // set the current activity
		PrefrenceManager.isAppInForeground = false;
	}

	@Override
	public void finish() {
		
		// Queued messages are removed before the field is nulled, so QuestScreenMessageHandler
		// does not run for a finishing screen.
		if (questHandler != null) {
			questHandler.removeCallbacksAndMessages(null);
			questHandler = null;			
		}
		
		GameState.questScreenOpen = false;
		// dialogHelper is set in onCreate, so it is not null here.
		dialogHelper.dismiss();
		
		// If a dismissal fails, the exception is reported through sendExceptionLog and finish
		// still goes on to super.finish.
		try {
			
			if (SocketManager.challengeDialog != null && SocketManager.challengeDialog.isShowing()) {
				SocketManager.challengeDialog.dismiss();
			}
			
			if (SocketManager.connectionLossDialog != null && SocketManager.connectionLossDialog.isShowing()) {
				SocketManager.connectionLossDialog.dismiss();
			}
			
			// reconnectPopup is dismissed without an isShowing check, unlike the two dialogs
			// above.
			if (SocketManager.reconnectPopup != null) {
				SocketManager.reconnectPopup.dismiss();
			}
		}
		catch (Exception ex) {	
			GameMessageSender.sendExceptionLog(this, ">>>QUEST ", "Method-FINISH", ex);	
			ex.printStackTrace();	
		}
		
		super.finish();
		// Runs after super.finish with no enter animation, and transition_out as the exit
		// animation of this screen.
		overridePendingTransition(0, R.anim.transition_out);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Check if the system view is visible
		if (sdkVersion >= Build.VERSION_CODES.KITKAT && hasFocus) {
			// Full screen mode for android versions 4.4 and above
			getWindow().getDecorView().setSystemUiVisibility(5894);
		}
	}
}
