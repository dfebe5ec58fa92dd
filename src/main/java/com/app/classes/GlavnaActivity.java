/*
 * Runs one portrait screen with three panels, picked from a footer: a list of bundled sounds, a
 * flash-blink settings panel and an about panel. A plain tap on a list row plays or stops a sound
 * through the static player in MediaPlayerClass. A row's options open a side view whose buttons
 * copy the raw sound to external storage, register it in MediaStore, and make it the default
 * ringtone, alarm or notification tone, a contact's ringtone, or a sound scheduled with
 * AlarmManager. Blink settings are loaded from default SharedPreferences into switches, seek bars
 * and check boxes, and each change is written straight back; test buttons start LedServis and
 * broadcast to it. Small flags are kept as text in private files through read and write, where ""
 * means the flag was never written.
 */
package com.app.classes;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldeto.CustomRingtoneListAdapter;
import com.meldeto.CustomRingtoneListAdapter.CLICK_TYPE;
import com.meldeto.CustomRingtoneListAdapter.RingtoneAdapterInterface;
import com.dalrolia.notification.KameraClass;
import com.dalrolia.notification.LedServis;
import com.custom.LoaderView;
import com.custom.UseSoundElement;
import com.custom.animationDrawable.CustomAnimationDrawableNew;
import com.ekstended.views.CheckBoxImageView;
import com.entrydata.EntryData;
import com.flurry.android.FlurryAgent;
import com.helper.interstitial.InterstitialHelper;
import com.helper.nativeads.NativeAdsManager;
import com.moreapps.helper.MoreAppsHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBarStandard;

/**
 * The view fields below are bound in onCreate or IntializeViewsFlashLightViews. The methods use
 * them without null checks, so they rely on onCreate having run first.
 */
public class GlavnaActivity extends Activity {

	/**
	 * Request code for the contact picker opened by postaviKontaktRingtone; onActivityResult acts
	 * on no other request code.
	 */
	private static final int RINGTONE_CONTACT = 7;

	/**
	 * Labels for the timer wheel. The index where the wheel stops is turned into seconds by the
	 * switch in startAlert, so both must keep the same order and the same 15 entries, e.g. index 7
	 * "1 min" maps to 60.
	 */
	public static final String[] DefaultVrednosti = { "5 sec", "10 sec",
			"15 sec", "20 sec", "25 sec", "30 sec", "45 sec", "1 min",
			"2 min", "5 min", "10 min", "20 min", "30 min", "45 min", "1 h" };

	ImageButton slikaFlashMode, slikaaRingtonesMode, slikaAboutAppMode;
	TextView tekstRingtonesMode, textFlashMode;

	ListView list;

	RelativeLayout AboutAppRl;

	RelativeLayout FlashOnWrapRl;
	private Dialog notifDijalog;
	/**
	 * The SMS blink-count slider runs from Utils.defaultBrojBlicevaSMS up to
	 * SMSBlinkNumberMaxValue, in counts and not in milliseconds.
	 */
	private int SMSBlinkNumberMinValue = Utils.defaultBrojBlicevaSMS;
	private int SMSBlinkNumberMaxValue = 10;

	/**
	 * Blink on and off times are in milliseconds. The time seek bars move in steps of
	 * CallAndSMSBlinkSeekBarStep, so a 2000 ms ceiling with a 100 ms step gives at most 20
	 * positions.
	 */
	private long CallAndSMSBlinkMaxValue = 2000;
	private long CallAndSMSBlinkSeekBarStep = 100;

	private int SMSBlinkNumberSeekBarStep = 1;
	private long CallAndSMSBlinkMinValue = Utils.defaultVremeUpaljenBlicPoziv;

	/**
	 * Field initializers run in declaration order, so these derived maxima must stay below the
	 * fields they divide: 2000 / 100 gives 20 here, and 10 / 1 gives 10 for the SMS count.
	 */
	private int CallAndSMSBlinkSeekBarMax = (int) (CallAndSMSBlinkMaxValue / CallAndSMSBlinkSeekBarStep);
	private int SMSBlinkNumberSeekBarMax = SMSBlinkNumberMaxValue
			/ SMSBlinkNumberSeekBarStep;

	TextView tekstAboutApp;

	private LoaderView loaderView;
	private MoreAppsHelper mAH;

	/**
	 * Display names use the same zero-based position as zvuci and the raw resources, so position 0
	 * is named by the first entry and plays sound1.
	 */
	private String[] ImenaZvukova;
	/**
	 * Raw resource ids filled in onCreate from the names sound1 to soundN; getIdentifier returns 0
	 * for a name that has no resource.
	 */
	private int[] zvuci;

	RelativeLayout dijaloziZaBlinksettings;
	private TextView ringotnesCredits;

	RelativeLayout dijalogZaCallBlinkSettings;
	RelativeLayout dijalogZaSMSlBlinkSettings;
	RelativeLayout mask_rl_call;

	RelativeLayout mask_rl_sms;
	LinearLayout blinkOnCall;
	RelativeLayout blinkOnCallHeader;
	LinearLayout blinkOnSMS;

	ImageView FlashOnCallImageOnOff;
	ImageView FlashOnSMSImageOnOff;

	DiscreteSeekBar CallBlinkTimeOn_SB;
	DiscreteSeekBar CallBlinkTimeOFF_SB;

	DiscreteSeekBar SMSBlinkTimeOn_SB;
	DiscreteSeekBar SMSBlinkTimeOFF_SB;
	DiscreteSeekBarStandard SMSBlinkNumber_SB;

	private TextView CallBlinkTimeOn_TV;
	private TextView CallBlinkTimeOFF_TV;
	private TextView SMSBlinkTimeOn_TV;
	private TextView SMSBlinkTimeOFF_TV;

	private TextView SMSBlinkNumber_TV;
	AlertDialog alertNoFlashSupport;
	AlertDialog alertNoSMSCard;
	AlertDialog testDijalog;
	/**
	 * Tracks whether testDijalog is showing, so that repeated show or dismiss requests from the
	 * receiver or from onPause do nothing.
	 */
	private boolean upaljenTestDijalog = false;
	private boolean hasFlash = false;

	private CheckBoxImageView CALLNormalModeAllowed_CB;
	private CheckBoxImageView SMSNormalModeAllowed_CB;
	private CheckBoxImageView CALLSilentModeAllowed_CB;
	private CheckBoxImageView SMSSilentModeAllowed_CB;
	private CheckBoxImageView CALLVibrateModeAllowed_CB;
	private CheckBoxImageView SMSVibrateModeAllowed_CB;
	private CheckBoxImageView CALLLowbateryLevelAllowed_CB;
	private CheckBoxImageView SMSLowbateryLevelAllowed_CB;
	CustomAnimationDrawableNew animacijaBlinkOnCallImageSwitch;
	CustomAnimationDrawableNew animacijaBlinkOnSMSImageSwitch;
	private RelativeLayout timerLayoute;
	NativeAdsManager nativeAdsManager;
	InterstitialHelper interstitialHelper;

	/**
	 * Opens or closes the test dialog when the matching broadcast arrives. It is registered in
	 * onResume and removed in onPause.
	 */
	private final BroadcastReceiver receiverZaTestDijalog = new BroadcastReceiver() {

		// Only the two actions added to the filter in onResume reach this receiver; any other
		// action would fall through both branches and change nothing.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.i("call_state", "mainActivity primio intent");
			Log.i("call_state", "akcija je " + action);
			if (action.equals(Utils.FILTER_UPALI_DIJALOG_TEST_MODE)) {

				UpaliTestDijalog();
			} else if (action.equals(Utils.FILTER_UGASI_DIJALOG_TEST_MODE)) {
				UgasiTestDijalog();
			}

		};
	};
	/**
	 * Sound position for the timer. prikaziTimerDijalog sets it, and the timer's confirm button
	 * passes it to startAlert.
	 */
	private int indekszvukaZaTimer = 0;
	/**
	 * Wheel index updated only in onScrollingFinished, so startAlert uses the item where the last
	 * scroll came to rest.
	 */
	private int pozicijaTocka;
	/**
	 * Keeps the chosen sound across the contact picker round trip, because onActivityResult
	 * receives only the picked contact and not the sound.
	 */
	private int indekszvukaZaKontaktRingtone = 0;

	/**
	 * Number of bundled sounds, taken from Utils in onCreate; it sizes zvuci.
	 */
	public int br_zvukova;
	private int RingtoneMode = 1; // 0-about app, 1 - ringtones, 2 - flash
	// screen

	CustomRingtoneListAdapter customRingtoneListAdapter;

	/**
	 * Position saved by postaviNotificationTone so that the dismiss listener of notifDijalog can
	 * name the right sound in its toast.
	 */
	private int PomPozicijaNotifikacija = 0;

	/**
	 * True while a switch animation runs. PodesiInterfejsViewaZaFlashLightView clears it, and both
	 * toggle handlers ignore taps while it is set, so a second tap cannot start a new animation
	 * over the first.
	 */
	private boolean animacijaUtoku = false;
	int vrednostZaAnimacijuTranslacije = 200;

	private ImageView UseSoundElementImageBackground;
	private ImageView UseSoundElementPlayStop;
	private TextView UseSoundRingtoneName;

	UseSoundElement useSoundElement = null;
	/**
	 * Position the use-sound view currently shows. -1 means no sound has been opened yet, and
	 * SetupUseSoundRingtoneElement then returns without touching the views.
	 */
	private int positionForSoundUseScreen = -1;

	/**
	 * Shows the test dialog at most once; a second request while it is showing is ignored because
	 * of upaljenTestDijalog.
	 */
	void UpaliTestDijalog() {
		if (!upaljenTestDijalog) {
			testDijalog.show();
			upaljenTestDijalog = true;
		}
	}

	/**
	 * Dismisses the test dialog only if it is showing. Even when it is not showing, this method
	 * still starts LedServis, sends FILTER_LED_SERVIS_GASI 500 ms later and releases the camera,
	 * and onPause calls it on every pause.
	 */
	void UgasiTestDijalog() {
		if (upaljenTestDijalog) {
			testDijalog.dismiss();
			upaljenTestDijalog = false;
		}
		// The delayed broadcast is sent through the application context captured here, not through
		// the activity.
		final Context con = getApplicationContext();

		con.startService(new Intent(this, LedServis.class));
		// The off broadcast is posted 500 ms after startService is requested instead of being sent
		// in the same step.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Intent intent = new Intent();
				intent.setAction(Utils.FILTER_LED_SERVIS_GASI);
				con.sendBroadcast(intent);
			}
		}, 500);
		// The camera is released at once, before the delayed broadcast has been sent.
		KameraClass.releaseCamera();

	}

	/**
	 * Tears down the helpers before super.onDestroy. Any exception from mAH.cancel is ignored.
	 * ReleasePlayer stops a list sound that is still playing and refreshes the adapter one last
	 * time.
	 */
	@Override
	protected void onDestroy() {
		interstitialHelper.onDestroy();
		interstitialHelper = null;
		try {
			mAH.cancel(true);
		} catch (Exception e) {

		}
		nativeAdsManager.onDestroy();
		ReleasePlayer();
		super.onDestroy();
	};

	/**
	 * Handles the press in priority order. The interstitial helper goes first, then the loader
	 * (the press is ignored while it shows), then the blink settings overlay and the timer. The
	 * about and flash panels both return to the ringtone list, and the use-sound view gets its own
	 * chance to handle the press. Only when none of these applies does super finish the activity.
	 */
	@Override
	public void onBackPressed() {

		if (interstitialHelper.onBackPressed()) {

		} else if (loaderView.getVisibility() == View.VISIBLE) {

		} else if (dijaloziZaBlinksettings.getVisibility() == View.VISIBLE) {
			dijaloziZaBlinksettings.setVisibility(View.GONE);
		} else if (timerLayoute.getVisibility() == View.VISIBLE) {
			timerLayoute.setVisibility(View.INVISIBLE);
		} else if (AboutAppRl.getVisibility() == View.VISIBLE) {
			RingtonesModeClick(null);
		} else if (FlashOnWrapRl.getVisibility() == View.VISIBLE) {
			RingtonesModeClick(null);
		} else if (useSoundElement.getVisibility() == View.VISIBLE) {

			// If the use-sound element reports that it handled the press itself, it stays open;
			// otherwise it is hidden.
			if (useSoundElement.OnBackPressed()) {

			} else {

				HideUseSoundView();
			}

		} else {
			super.onBackPressed();
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		interstitialHelper.onStart(this);

	}

	/**
	 * Registers the test-dialog receiver, which onPause removes again, and resumes the ad helpers.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Utils.FILTER_UPALI_DIJALOG_TEST_MODE);
		filter.addAction(Utils.FILTER_UGASI_DIJALOG_TEST_MODE);
		registerReceiver(receiverZaTestDijalog, filter);

		Utils.fixAppNameOccurencies(findViewById(R.id.widgetTitleTextGuide_txt));
		interstitialHelper.onResume(this);
		nativeAdsManager.onResume();
		// A sound started from the widget is released when this activity comes to the front, and
		// the widgets are updated after the shared widget player is cleared.
		if (WidgetSoundPlayReceiver.widgetMediaPlayer != null
				&& WidgetSoundPlayReceiver.widgetMediaPlayer.isPlaying()) {
			WidgetSoundPlayReceiver.widgetMediaPlayer.release();
			WidgetSoundPlayReceiver.widgetMediaPlayer = null;
			Utils.UpdateWidgets(this);
		}

		// Pairs with ScheuduleWeekendNotif in onPause: these notifications are unscheduled while
		// the activity is in front and scheduled again each time it pauses.
		Utils.UnscheduleTwoWeekNotifications(this);

	}

	@Override
	protected void onStop() {
		interstitialHelper.onStop(this);
		super.onStop();
	}

	@Override
	protected void onPause() {
		// Runs before the camera release and ReleasePlayer below, so a showing test dialog closes
		// and LedServis gets its off broadcast on every pause.
		UgasiTestDijalog();
		// The receiver is registered in onResume and removed here. unregisterReceiver throws
		// IllegalArgumentException when the receiver is not registered, so that case is ignored.
		try {
			unregisterReceiver(receiverZaTestDijalog);
		} catch (Exception ex) {

		}
		KameraClass.releaseCamera();
		ReleasePlayer();
		interstitialHelper.onPause(this);
		nativeAdsManager.onPause();
		Utils.ScheuduleWeekendNotif(this);
		super.onPause();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// Because of this entry, savedInstanceState is not null when the activity is recreated,
		// and onCreate then skips the loader.
		outState.putBoolean("first_time_entry", false);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// mAH is created and asked to check its search term before anything else, because
		// MoreAppsClick later builds its store query from it.
		mAH = new MoreAppsHelper(getApplicationContext());
		mAH.ProveriTerminZaMoreAppsPoPotrebi();

		// These flag files are touched before super.onCreate. read returns "" for a missing file,
		// so only flags that were never written are seeded with "0", and stored values survive.
		write("1", "rate");
		if (read("rate_no_more").equals("")) {
			write("0", "rate_no_more");
		}
		if (read("broj_klikova").equals("")) {
			write("0", "broj_klikova");
		}

		if (read("tip_ciklusa").equals("")) {
			write("0", "tip_ciklusa");
		}

		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, as the platform requires; the
		// orientation is locked to portrait at the same point.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.glavna);
		interstitialHelper = new InterstitialHelper(this);

		loaderView = (LoaderView) findViewById(R.id.loader_view);
		loaderView.setOnContinueClickListener(new LoaderView.OnContinueClickListener() {

			@Override
			public void ContinueButtonClicked() {

				interstitialHelper.CallInterstitial(GlavnaActivity.this,
						InterstitialHelper.INTERSTITIAL_ON_ENTRY);

			}
		});
		// The loader is shown only on a fresh launch; a recreated activity carries the bundle from
		// onSaveInstanceState and skips it.
		if (savedInstanceState == null) {
			loaderView.ShowLoader();
		}

		ringotnesCredits = (TextView) findViewById(R.id.ringtonesCredits);
		ringotnesCredits.setText(Html
				.fromHtml(EntryData.htmlTextZaCredits));
		ringotnesCredits.setMovementMethod(LinkMovementMethod.getInstance());

		// Binds the blink views and creates alertNoFlashSupport, alertNoSMSCard and testDijalog.
		// UgasiTestDijalog, FlashModeClick and the toggle handlers use these fields, so this call
		// must stay in onCreate.
		IntializeViewsFlashLightViews();

		timerLayoute = (RelativeLayout) findViewById(R.id.timerlayoute);
		// The timer overlay starts hidden; prikaziTimer shows it and several handlers hide it
		// again.
		timerLayoute.setVisibility(View.INVISIBLE);

		Button dialog_time_button = (Button) findViewById(R.id.dialog_time_button);
		dialog_time_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Schedules the sound from indekszvukaZaTimer with the delay for pozicijaTocka,
				// then hides the overlay.
				startAlert(indekszvukaZaTimer);
				timerLayoute.setVisibility(View.INVISIBLE);

			}
		});

		Button dialog_cancel_button = (Button) findViewById(R.id.dialog_cancel_button);
		dialog_cancel_button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				timerLayoute.setVisibility(View.INVISIBLE);
			}
		});

		WheelView dialog_wheel = (WheelView) findViewById(R.id.timer_wheel);
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
				getApplicationContext(), DefaultVrednosti);
		dialog_wheel.setViewAdapter(adapter);
		dialog_wheel.setCyclic(false);
		// The wheel and pozicijaTocka both start at index 0, so confirming without scrolling
		// schedules the 5-second entry.
		dialog_wheel.setCurrentItem(0);
		pozicijaTocka = 0;

		dialog_wheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				pozicijaTocka = dialog_wheel.getCurrentItem();

			}

		});
		slikaaRingtonesMode = (ImageButton) findViewById(R.id.ibRingtones);
		slikaFlashMode = (ImageButton) findViewById(R.id.slicicaFlash);
		slikaAboutAppMode = (ImageButton) findViewById(R.id.ImageButton01);
		tekstAboutApp = (TextView) findViewById(R.id.TextView01);
		tekstRingtonesMode = (TextView) findViewById(R.id.textView2);
		textFlashMode = (TextView) findViewById(R.id.textFlash);

		AboutAppRl = (RelativeLayout) findViewById(R.id.aboutAppRL);
		FlashOnWrapRl = (RelativeLayout) findViewById(R.id.FlashOnWrap);

		// The use-sound element reports custom-app choices through this interface, which routes
		// them to UseSoundWithCustomApp with the same position and flags.
		useSoundElement = (UseSoundElement) findViewById(R.id.useSoundElement);
		useSoundElement
				.setUseSoundInterfaceCA(new UseSoundElement.UseSoundInterfaceCA() {
					@Override
					public void UseSound(int position,
							boolean isRingtone, boolean firePriority) {
						UseSoundWithCustomApp(position, isRingtone,
								firePriority);

					}
				});

		// Must run before the first SetupUseSoundRingtoneElement call, because it binds the image,
		// play/stop and name views that method writes to.
		InitializeUseSoundElementRingtone();
		// Each action button in the use-sound view works on positionForSoundUseScreen, the sound
		// the view was last opened for by ShowUseSoundView.
		useSoundElement.findViewById(R.id.set_as_ringtone_rl).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				postaviRingtone(positionForSoundUseScreen);

			}
		});

		useSoundElement.findViewById(R.id.set_as_contact_rl).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				postaviKontaktRingtone(positionForSoundUseScreen);

			}
		});

		useSoundElement.findViewById(R.id.set_as_notif_rl).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				postaviNotificationTone(positionForSoundUseScreen);

			}
		});

		useSoundElement.findViewById(R.id.set_as_alarm_rl).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				postaviAlarmTone(positionForSoundUseScreen);

			}
		});

		useSoundElement.findViewById(R.id.set_as_timer_rl).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				prikaziTimerDijalog(positionForSoundUseScreen);
			}
		});

		// da li je prvi put cb ili ne
		write("0", "cbFile");

		// da li je prvi put timer
		String vrednostTimera = read("timerIntentId");
		// startAlert uses this stored counter as the alarm request code and adds one per alarm. A
		// missing file starts it at 0, and a value above 1000 is reset to 0 at the next launch,
		// e.g. a stored 1001 becomes 0.
		if (vrednostTimera.equals("")) {
			write("0", "timerIntentId");
		} else {
			int id = Integer.valueOf(vrednostTimera);
			if (id > 1000) {
				write("0", "timerIntentId");
			}
		}

		// punim listu zvukova
		br_zvukova = Utils.ReturnNumberOfRingtones(this);
		// The array is filled by name: with three sounds, indexes 0, 1 and 2 hold the ids of
		// sound1, sound2 and sound3.
		zvuci = new int[br_zvukova];
		for (int i = 0; i < br_zvukova; i++) {
			String imeZvuka = "sound" + (i + 1);
			int resId = getResources().getIdentifier(imeZvuka, "raw",
					getPackageName());
			zvuci[i] = resId;
		}

		ImenaZvukova = getResources().getStringArray(R.array.sound_names);

		// The share button sends the app name and a store link as plain text through the system
		// chooser.
		ImageButton share = (ImageButton) findViewById(R.id.btnShare);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String shareBody = "https://play.google.com/store/apps/details?id=com.funnysms.freeringtones";
				share(getString(R.string.app_name) + " android app", shareBody);
			}
		});

		list = (ListView) findViewById(R.id.list);
		// The ads manager is created before the adapter, but its listener only calls
		// customRingtoneListAdapter when an ad loads or is destroyed. LoadNativeAds starts at the
		// very end of onCreate, after the adapter exists.
		nativeAdsManager = new NativeAdsManager(this, true);

		nativeAdsManager
				.setNativeAdsManagerInterface(new NativeAdsManager.NativeAdsManagerInterface() {
					@Override
					public void nativeAdLoaded(int position) {
						customRingtoneListAdapter.notifyDataSetChanged();
						Utils.LogIntersttialAndNativeEventsOnFirebase(
								GlavnaActivity.this,
								"Ntv_rngt_main_list_Impres");

					}

					@Override
					public void nativeAdDestroyed(int position) {
						customRingtoneListAdapter.notifyDataSetChanged();
					}

					@Override
					public void NativeAdOpened(int position) {
						Utils.LogIntersttialAndNativeEventsOnFirebase(
								GlavnaActivity.this,
								"Ntv_rngt_main_list_Click");

					}
				});

		customRingtoneListAdapter = new CustomRingtoneListAdapter(this);
		customRingtoneListAdapter
				.setRingtoneAdapterInterface(new RingtoneAdapterInterface() {

					// An options click opens the use-sound view for that row, a more-apps click
					// opens the store search, and any other click type toggles playback of the
					// row's sound.
					@Override
					public void elementInListClicked(CLICK_TYPE TYPE_OF_CLICK,
							int position) {
						if (TYPE_OF_CLICK == CLICK_TYPE.MORE_OPTIONS_CLICK) {
							ShowUseSoundView(position);

						} else if (TYPE_OF_CLICK == CLICK_TYPE.MORE_APPS_CLICK) {
							MoreAppsClick(null);
						} else {
							PlayStop(position);
						}
					}

					@Override
					public NativeAdsManager ReturnNativeAdsManager() {

						return nativeAdsManager;
					}
				});
		list.setAdapter(customRingtoneListAdapter);
		// The screen always opens in ringtone mode with the other panels and the use-sound view
		// hidden.
		PostaviInicijalnoViewSaListom();

		nativeAdsManager.LoadNativeAds();
	}

	/**
	 * When EntryData.custom_app is set, the image, play/stop icon and name are looked up inside
	 * getCaUseSound(); otherwise they are looked up directly in useSoundElement. Tapping the image
	 * toggles playback of the sound the view currently shows.
	 */
	private void InitializeUseSoundElementRingtone() {
		if (EntryData.custom_app) {
			UseSoundElementImageBackground = (ImageView) useSoundElement
					.getCaUseSound().findViewById(R.id.ringtone_image);

			UseSoundElementPlayStop = (ImageView) useSoundElement
					.getCaUseSound().findViewById(R.id.play_stop_image);
			UseSoundRingtoneName = (TextView) useSoundElement.getCaUseSound()
					.findViewById(R.id.ringtone_name);
		} else {
			UseSoundElementImageBackground = (ImageView) useSoundElement
					.findViewById(R.id.ringtone_image);

			UseSoundElementPlayStop = (ImageView) useSoundElement
					.findViewById(R.id.play_stop_image);
			UseSoundRingtoneName = (TextView) useSoundElement
					.findViewById(R.id.ringtone_name);
		}

		UseSoundElementImageBackground.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PlayStop(positionForSoundUseScreen);
			}
		});

	}

	/**
	 * Fills the view from positionForSoundUseScreen: the drawable "slika_" + (position + 1), the
	 * name from Utils, and the stop icon only when the shared player is playing this position. For
	 * example, position 2 uses slika_3 and shows stop only while lastPlayedSoundPosition is 2.
	 */
	private void SetupUseSoundRingtoneElement() {
		if (positionForSoundUseScreen == -1) {
			return;
		}

		UseSoundElementImageBackground.setImageResource(getResources()
				.getIdentifier(
						"slika_"
								+ Integer.toString(positionForSoundUseScreen + 1),
						"drawable", getPackageName()));
		UseSoundRingtoneName.setText(Utils.returnRingtoneName(this,
				positionForSoundUseScreen));
		if (MediaPlayerClass.globalniPlayer != null
				&& MediaPlayerClass.globalniPlayer.isPlaying()
				&& positionForSoundUseScreen == MediaPlayerClass.lastPlayedSoundPosition) {
			UseSoundElementPlayStop.setImageResource(R.drawable.sr_item_stop);
		} else {
			UseSoundElementPlayStop.setImageResource(R.drawable.sr_item_play);
		}

	}

	/**
	 * Binds the custom-app part to the position, closes its help view, records the position and
	 * refreshes the element before it animates in.
	 */
	private void ShowUseSoundView(int position) {
		useSoundElement.getCaUseSound().setPositionInList(position);
		useSoundElement.getCaUseSound().CloseHelpView();
		positionForSoundUseScreen = position;

		SetupUseSoundRingtoneElement();

		
		// The element moves from one full width of itself to the right (1.0) back to its own place
		// (0) over 500 ms, so it enters from the right edge.
		TranslateAnimation anim = new TranslateAnimation(
		        Animation.RELATIVE_TO_SELF, 1.0f,
		        Animation.RELATIVE_TO_SELF, 0.0f,
		        Animation.RELATIVE_TO_SELF, 0.0f,
		        Animation.RELATIVE_TO_SELF, 0.0f
		        );

		anim.setDuration(500);
	    useSoundElement.clearAnimation();

	    
	    // At the same time the list moves left by its own width; its visibility is not changed, so
	    // when the animation ends the list is drawn in place again under the element.
	    TranslateAnimation list_anim = new TranslateAnimation(
		        Animation.RELATIVE_TO_SELF, 0.0f,
		        Animation.RELATIVE_TO_SELF, -1,
		        Animation.RELATIVE_TO_SELF, 0.0f,
		        Animation.RELATIVE_TO_SELF, 0.0f
		        );

	   list_anim.setDuration(500);
	    list.clearAnimation();
		list.setAnimation(list_anim);
	    useSoundElement.setAnimation(anim);
		useSoundElement.setVisibility(View.VISIBLE);
		anim.start();
		list_anim.start();
		
	}

	/**
	 * Hides the element at once with no exit animation; the list is not animated back.
	 */
	private void HideUseSoundView() {
		useSoundElement.setVisibility(View.INVISIBLE);
	}

	/**
	 * Puts the screen into ringtone mode and also hides the use-sound view. Unlike
	 * RingtonesModeClick, it applies these changes even when RingtoneMode is already 1.
	 */
	public void PostaviInicijalnoViewSaListom() {
		list.setVisibility(View.VISIBLE);
		RingtoneMode = 1;
		slikaAboutAppMode.setImageResource(R.drawable.sr_footer_btn_about_normal);
		slikaaRingtonesMode.setImageResource(R.drawable.sr_footer_btn_ringtones_active);
		slikaFlashMode.setImageResource(R.drawable.sr_footer_btn_flash_normal);

		tekstAboutApp.setTextColor(Color.parseColor("#60000000"));
		tekstRingtonesMode.setTextColor(Color.parseColor("#ffffff"));
		textFlashMode.setTextColor(Color.parseColor("#60000000"));

		AboutAppRl.setVisibility(View.GONE);
		FlashOnWrapRl.setVisibility(View.GONE);
		useSoundElement.setVisibility(View.INVISIBLE);
	}

	public void KliknutMoreRingtones() {
		MoreAppsClick(null);
	}

	/**
	 * Works on the shared MediaPlayerClass state. With no player, it creates and starts one for
	 * the position. If the same position is still playing, it releases the player, which stops it.
	 * Otherwise it replaces the player with a new one: tapping 5 while 3 plays switches to 5, and
	 * tapping 3 after 3 has finished plays it again.
	 */
	public void PlayStop(int position) {

		if (MediaPlayerClass.globalniPlayer == null) {
			MediaPlayerClass.lastPlayedSoundPosition = position;
			MediaPlayerClass.globalniPlayer = MediaPlayer.create(
					getBaseContext(), zvuci[position]);
			// The completion listener refreshes the list and the use-sound view when a sound ends,
			// so their stop icons return to play; the player object stays in place until the next
			// tap or ReleasePlayer.
			MediaPlayerClass.globalniPlayer
					.setOnCompletionListener(new OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							customRingtoneListAdapter.notifyDataSetChanged();
							SetupUseSoundRingtoneElement();

						}
					});
			MediaPlayerClass.globalniPlayer.start();
		} else {
			if (MediaPlayerClass.globalniPlayer.isPlaying()
					&& MediaPlayerClass.lastPlayedSoundPosition == position) {
				ReleasePlayer();

			} else {
				ReleasePlayer();
				MediaPlayerClass.lastPlayedSoundPosition = position;
				MediaPlayerClass.globalniPlayer = MediaPlayer.create(
						getBaseContext(), zvuci[position]);
				MediaPlayerClass.globalniPlayer
						.setOnCompletionListener(new OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								customRingtoneListAdapter
										.notifyDataSetChanged();
								SetupUseSoundRingtoneElement();

							}
						});

				MediaPlayerClass.globalniPlayer.start();
			}
		}

		// Refreshes the list and the view after any branch, so the icons follow the new playing
		// position straight away.
		customRingtoneListAdapter.notifyDataSetChanged();
		SetupUseSoundRingtoneElement();
	}

	/**
	 * Releases and clears the shared player, so the next PlayStop builds a fresh one, then
	 * refreshes the list and the view. onPause and onDestroy both call it, so sound stops when the
	 * activity leaves the screen.
	 */
	public void ReleasePlayer() {
		if (MediaPlayerClass.globalniPlayer != null) {
			MediaPlayerClass.globalniPlayer.release();
			MediaPlayerClass.globalniPlayer = null;
		}

		customRingtoneListAdapter.notifyDataSetChanged();
		SetupUseSoundRingtoneElement();
	}

	/**
	 * Returns "" when the file is missing or cannot be read, and callers treat "" as "never set".
	 * The buffer is sized from available(), and the loop then reads until a read gives no bytes,
	 * so an empty file ends it too.
	 */
	public String read(String fname) {

		String content = "";

		try {
			FileInputStream fin = openFileInput(fname);
			byte ch[] = new byte[fin.available()];
			while (fin.read(ch) > 0)
				;
			fin.close();
			content = content + new String(ch);

		} catch (Exception e) {

		}

		return content;
	}

	/**
	 * Replaces the whole file with the string's bytes in private mode. Any failure is dropped, so
	 * a caller cannot tell whether the value was stored.
	 */
	public void write(String data, String fname) {
		try {
			FileOutputStream fOut = openFileOutput(fname, MODE_PRIVATE);

			fOut.write(data.getBytes());

			fOut.close();
		} catch (Exception e) {

		}

	}

	/**
	 * Sends the subject and text as a plain-text ACTION_SEND through the system chooser titled
	 * "Share".
	 */
	public void share(String subj, String txt) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, txt);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, subj);
		sendIntent.setType("text/plain");

		startActivity(Intent.createChooser(sendIntent, "Share"));
	}

	/**
	 * Does nothing when already in ringtone mode. Otherwise it swaps the footer icons and text
	 * colours and hides the about and flash panels; the use-sound view is left as it is.
	 */
	public void RingtonesModeClick(View v) {
		if (RingtoneMode == 1) {

		} else {
			RingtoneMode = 1;

			slikaAboutAppMode
					.setImageResource(R.drawable.sr_footer_btn_about_normal);
			slikaaRingtonesMode
					.setImageResource(R.drawable.sr_footer_btn_ringtones_active);
			slikaFlashMode.setImageResource(R.drawable.sr_footer_btn_flash_normal);

			tekstAboutApp.setTextColor(Color.parseColor("#60000000"));
			tekstRingtonesMode.setTextColor(Color.parseColor("#ffffff"));
			textFlashMode.setTextColor(Color.parseColor("#60000000"));

			AboutAppRl.setVisibility(View.GONE);
			FlashOnWrapRl.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the use-sound view and reloads every blink control from preferences before the mode
	 * check, so the panel shows stored values on every tap, even in mode 2. On a device without a
	 * flash this also shows alertNoFlashSupport.
	 */
	public void FlashModeClick(View v) {
		HideUseSoundView();
		PodesiInterfejsViewaZaFlashLightView();

		if (RingtoneMode == 2) {

		} else {
			RingtoneMode = 2;

			slikaAboutAppMode
					.setImageResource(R.drawable.sr_footer_btn_about_normal);
			slikaaRingtonesMode
					.setImageResource(R.drawable.sr_footer_btn_ringtones_normal);
			slikaFlashMode.setImageResource(R.drawable.sr_footer_btn_flash_active);

			tekstAboutApp.setTextColor(Color.parseColor("#60000000"));
			tekstRingtonesMode.setTextColor(Color.parseColor("#60000000"));
			textFlashMode.setTextColor(Color.parseColor("#ffffff"));

			AboutAppRl.setVisibility(View.GONE);
			FlashOnWrapRl.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Hides the use-sound view, then, unless already in mode 0, highlights the about button and
	 * shows the about panel over the others.
	 */
	public void AboutAppClick(View v) {
		HideUseSoundView();
		if (RingtoneMode == 0) {

		} else {
			RingtoneMode = 0;

			slikaAboutAppMode
					.setImageResource(R.drawable.sr_footer_btn_about_active);
			slikaaRingtonesMode
					.setImageResource(R.drawable.sr_footer_btn_ringtones_normal);
			slikaFlashMode.setImageResource(R.drawable.sr_footer_btn_flash_normal);

			tekstAboutApp.setTextColor(Color.parseColor("#ffffff"));
			tekstRingtonesMode.setTextColor(Color.parseColor("#60000000"));
			textFlashMode.setTextColor(Color.parseColor("#60000000"));

			AboutAppRl.setVisibility(View.VISIBLE);
			FlashOnWrapRl.setVisibility(View.GONE);
		}
	}

	public void MoreAppsClick(View v) {

		/** Send user to more app page */
		try {
			// The market: scheme is tried first. If no app handles it, startActivity throws, and
			// the same publisher search opens as a web address; a second failure is ignored.
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("market://search?q=pub:\""
							+ mAH.VratiTerminZaPretragu() + "\"")));
		} catch (Exception anfe) {
			try {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/search?q=pub:\""
								+ mAH.VratiTerminZaPretragu() + "\"")));
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Copies in 1 MiB chunks (1048576 bytes) until read returns -1. Neither stream is closed here,
	 * so each caller closes both.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1048576];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	/**
	 * Copies raw resource sound(position + 1) to <external storage>/<package>/Ringtone/<name>.mp3
	 * and deletes any MediaStore row with that DATA path. It then inserts a new row and sets the
	 * returned uri as the default ringtone. Deleting first keeps one row per file when the same
	 * sound is set again.
	 */
	public void postaviRingtone(int position) {
		File sdCard = Environment.getExternalStorageDirectory();
		File dir = new File(sdCard.getAbsolutePath() + "/"
				+ AppClass.appContext.getPackageName() + "/Ringtone");
		// The result of mkdirs is not checked; if the folder is missing, FileOutputStream throws
		// inside the try, and the method ends without a toast.
		dir.mkdirs();
		try {
			File file = new File(dir, ImenaZvukova[position] + ".mp3");
			OutputStream outStream = new FileOutputStream(file);
			String imeZvuka = "sound" + (position + 1);
			int id = getResources().getIdentifier(imeZvuka, "raw", getPackageName());
			InputStream inn = getResources().openRawResource(id);
			copyFile(inn, outStream);
			inn.close();
			outStream.flush();
			outStream.close();

			ContentValues values = new ContentValues();

			values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, ImenaZvukova[position]);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
			values.put(MediaStore.Audio.Media.ARTIST, "");
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			values.put(MediaStore.Audio.Media.IS_MUSIC, true);

			Uri uri = MediaStore.Audio.Media.getContentUriForPath(file
					.getAbsolutePath());

			getContentResolver().delete(
					uri,
					MediaStore.MediaColumns.DATA + "=?",
					new String[] { file.getAbsolutePath() });

			// The uri of the newly inserted row, not the file path, becomes the system default
			// below.
			Uri newUri = getContentResolver().insert(uri, values);

			RingtoneManager.setActualDefaultRingtoneUri(GlavnaActivity.this,
					RingtoneManager.TYPE_RINGTONE, newUri);

			// Ringtone choices are logged as an event named after the sound, as
			// UseSoundWithCustomApp also does for custom-app ringtones.
			FlurryAgent.logEvent(ImenaZvukova[position]);
			Log.i("test_event", "Salje event--> " + ImenaZvukova[position]);

			final Toast toast = Toast.makeText(
					getApplicationContext(),
					ImenaZvukova[position]
							+ " "
							+ getApplicationContext().getResources()
									.getString(R.string.set_as_ringtone),
					Toast.LENGTH_SHORT);
			toast.show();

			// The toast is cancelled after 1 s, and the set-action interstitial is then requested
			// on the main thread.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					toast.cancel();
					interstitialHelper.CallInterstitial(GlavnaActivity.this,
							InterstitialHelper.INTERSTITIAL_ON_SET);
				}
			}, 1000);

		} catch (Exception e) {
		}
	}

	/**
	 * Same copy, delete-then-insert and toast steps as postaviRingtone, with the Alarm folder and
	 * RingtoneManager.TYPE_ALARM.
	 */
	public void postaviAlarmTone(int position) {
		File sdCard = Environment.getExternalStorageDirectory();
		File dir = new File(sdCard.getAbsolutePath() + "/"
				+ AppClass.appContext.getPackageName() + "/Alarm");
		dir.mkdirs();
		try {
			File file = new File(dir, ImenaZvukova[position] + ".mp3");

			OutputStream outStream = new FileOutputStream(file);
			String imeZvuka = "sound" + (position + 1);
			int id = getResources().getIdentifier(imeZvuka, "raw", getPackageName());
			InputStream inn = getResources().openRawResource(id);
			copyFile(inn, outStream);
			inn.close();
			outStream.flush();
			outStream.close();

			ContentValues values = new ContentValues();

			values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, ImenaZvukova[position]);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
			values.put(MediaStore.Audio.Media.ARTIST, "");
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			values.put(MediaStore.Audio.Media.IS_MUSIC, true);

			Uri uri = MediaStore.Audio.Media.getContentUriForPath(file
					.getAbsolutePath());

			getContentResolver().delete(
					uri,
					MediaStore.MediaColumns.DATA + "=?",
					new String[] { file.getAbsolutePath() });

			Uri newUri = getContentResolver().insert(uri, values);

			RingtoneManager.setActualDefaultRingtoneUri(GlavnaActivity.this,
					RingtoneManager.TYPE_ALARM, newUri);

			final Toast toast = Toast.makeText(
					getApplicationContext(),
					ImenaZvukova[position]
							+ " "
							+ getApplicationContext().getResources()
									.getString(R.string.set_as_alarm),
					Toast.LENGTH_SHORT);
			toast.show();

			new Handler().postDelayed(new Runnable() {
				public void run() {
					toast.cancel();
					interstitialHelper.CallInterstitial(GlavnaActivity.this,
							InterstitialHelper.INTERSTITIAL_ON_SET);
				}
			}, 1000);
		} catch (Exception e) {
		}
	}

	/**
	 * Registers the sound in the NotifSMS folder and sets it as the default notification tone,
	 * then picks the feedback. A toast and interstitial follow below API level 19, when
	 * notif_disabled holds "1", or when there is no default SMS package. Otherwise the SMS-app
	 * dialog opens, and its dismissal gives the toast.
	 */
	public void postaviNotificationTone(int position) {
		PomPozicijaNotifikacija = position;
		File sdCard = Environment.getExternalStorageDirectory();
		File dir = new File(sdCard.getAbsolutePath() + "/"
				+ AppClass.appContext.getPackageName() + "/NotifSMS");
		dir.mkdirs();
		try {

			// Read before the copy starts; a null result later takes the toast path instead of the
			// dialog.
			String defaultSMSPackaga = Utils.GetDefaultSmsPackage(this);

			File file = new File(dir, ImenaZvukova[position] + ".mp3");
			OutputStream outStream = new FileOutputStream(file);
			String imeZvuka = "sound" + (position + 1);
			int id = getResources().getIdentifier(imeZvuka, "raw", getPackageName());
			InputStream inn = getResources().openRawResource(id);
			copyFile(inn, outStream);
			inn.close();
			outStream.flush();
			outStream.close();

			ContentValues values = new ContentValues();

			values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, ImenaZvukova[position]);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
			values.put(MediaStore.Audio.Media.ARTIST, "");
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			values.put(MediaStore.Audio.Media.IS_MUSIC, true);

			Uri uri = MediaStore.Audio.Media.getContentUriForPath(file
					.getAbsolutePath());

			getContentResolver().delete(
					uri,
					MediaStore.MediaColumns.DATA + "=?",
					new String[] { file.getAbsolutePath() });

			Uri newUri = getContentResolver().insert(uri, values);

			RingtoneManager.setActualDefaultRingtoneUri(GlavnaActivity.this,
					RingtoneManager.TYPE_NOTIFICATION, newUri);
			// From API level 19 on, the default SMS package decides between a plain toast and the
			// dialog; older levels always get the toast.
			if (Build.VERSION.SDK_INT >= 19) {
				Log.i("test", "KitKat i na gore");
				// "1" is written by the dialog's check box, so once it is checked this sound
				// setter stops showing the dialog.
				if (read("notif_disabled").equals("1")) {
					final Toast toast = Toast.makeText(
							getApplicationContext(),
							ImenaZvukova[position]
									+ " "
									+ getApplicationContext()
											.getResources()
											.getString(
													R.string.set_as_notification),
							Toast.LENGTH_LONG);
					toast.show();

					new Handler().postDelayed(new Runnable() {
						public void run() {
							toast.cancel();
							interstitialHelper.CallInterstitial(
									GlavnaActivity.this, InterstitialHelper.INTERSTITIAL_ON_SET);
						}
					}, 1000);
				} else {

					if (defaultSMSPackaga == null) {

						final Toast toast = Toast.makeText(
								getApplicationContext(),
								ImenaZvukova[position]
										+ " "
										+ getApplicationContext()
												.getResources()
												.getString(
														R.string.set_as_notification),
								Toast.LENGTH_LONG);
						toast.show();

						new Handler().postDelayed(new Runnable() {
							public void run() {
								toast.cancel();
								interstitialHelper.CallInterstitial(
										GlavnaActivity.this,
										InterstitialHelper.INTERSTITIAL_ON_SET);
							}
						}, 1000);

					} else {

						// This call can throw, e.g. when the package has no application info; the
						// outer catch then ends the method after the tone has already been set,
						// with no toast.
						ShowDefaultSMSAppDialog();

					}
				}
				Log.i("zasmssound", uri.toString());
			} else {
				Log.i("test", "Manji sistem od Kitkat");
				final Toast toast = Toast.makeText(
						getApplicationContext(),
						ImenaZvukova[position]
								+ " "
								+ getApplicationContext().getResources()
										.getString(
												R.string.set_as_notification),
						Toast.LENGTH_LONG);
				toast.show();

				new Handler().postDelayed(new Runnable() {
					public void run() {
						toast.cancel();
						interstitialHelper.CallInterstitial(
								GlavnaActivity.this, InterstitialHelper.INTERSTITIAL_ON_SET);
					}
				}, 1000);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Shows the default SMS app's icon and label with two buttons. The check box writes
	 * notif_disabled as "1" or "0" the moment it changes. Any dismissal, including a touch
	 * outside, shows the toast for PomPozicijaNotifikacija and then the interstitial.
	 */
	private void ShowDefaultSMSAppDialog() throws Exception {
		String defaultSMSPackaga = Utils.GetDefaultSmsPackage(this);
		// getApplicationInfo throws NameNotFoundException for an unknown package; the exception
		// goes back to postaviNotificationTone before the dialog is built.
		ApplicationInfo ai = getPackageManager().getApplicationInfo(
				defaultSMSPackaga, 0);
		notifDijalog = new Dialog(this, R.style.Theme_CustomDialog);

		notifDijalog.setTitle(R.string.set_as_notification);
		notifDijalog.setContentView(R.layout.notif_dialog);
		notifDijalog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		// FLAG_BLUR_BEHIND is added to the dialog window; the layout fills the width and wraps its
		// height.
		notifDijalog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		notifDijalog.setCanceledOnTouchOutside(true);

		CheckBox notifCheckBox = (CheckBox) notifDijalog
				.findViewById(R.id.notif_check_box);

		Drawable defaultSMSAppIcon = AppClass.appContext.getPackageManager()
				.getApplicationIcon(ai);
		String defaultSMSAppTitle = (String) AppClass.appContext
				.getPackageManager().getApplicationLabel(ai);
		TextView tv = (TextView) notifDijalog
				.findViewById(R.id.defaultsms_app_title);
		tv.setText(defaultSMSAppTitle);

		ImageView iv = (ImageView) notifDijalog
				.findViewById(R.id.defaultsms_app_icon);
		iv.setImageDrawable(defaultSMSAppIcon);

		notifCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					write("1", "notif_disabled");
				} else {
					write("0", "notif_disabled");
				}

			}
		});

		Button ok_button = (Button) notifDijalog
				.findViewById(R.id.notif_dijalog_ok_button);
		ok_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				notifDijalog.dismiss();

			}
		});

		Button take_me = (Button) notifDijalog
				.findViewById(R.id.notif_dijalog_take_me);
		take_me.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the default SMS app without dismissing the dialog; the dismiss toast
				// appears only once the dialog is closed.
				startSoundSettingsIntent();

			}
		});

		notifDijalog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

				final Toast toast = Toast.makeText(
						getApplicationContext(),
						ImenaZvukova[PomPozicijaNotifikacija]
								+ " "
								+ getApplicationContext()
										.getResources()
										.getString(
												R.string.set_as_notification),
						Toast.LENGTH_LONG);
				toast.show();

				new Handler().postDelayed(new Runnable() {
					public void run() {
						toast.cancel();
						interstitialHelper.CallInterstitial(
								GlavnaActivity.this, InterstitialHelper.INTERSTITIAL_ON_SET);
					}
				}, 1000);

			}
		});
		notifDijalog.show();

	}

	/**
	 * Stores the position for the timer's confirm button, then opens the timer overlay.
	 */
	public void prikaziTimerDijalog(int position) {
		indekszvukaZaTimer = position;
		prikaziTimer();
	}

	/**
	 * Adds one to the stored counter and uses it as the request code, so each alarm gets its own
	 * PendingIntent; FLAG_CANCEL_CURRENT replaces a pending one with the same code. For example,
	 * counter "4" gives code 5, and wheel index 9 gives 300 s. That alarm fires at now + 300000 ms
	 * with POZICIJA = position.
	 */
	public void startAlert(int position) {

		// Needs a number in timerIntentId; onCreate always writes one before this can run, since
		// Integer.valueOf would throw on "".
		int trenutniNivoId = Integer.valueOf(read("timerIntentId")) + 1;
		write(Integer.toString(trenutniNivoId), "timerIntentId");
		int vreme = 0;
		// Seconds for each wheel index, in the same order as DefaultVrednosti; an index outside 0
		// to 14 would leave vreme at 0, making the alarm due at once.
		switch (pozicijaTocka) {
		case 0:
			vreme = 5;
			break;
		case 1:
			vreme = 10;
			break;
		case 2:
			vreme = 15;
			break;
		case 3:
			vreme = 20;
			break;
		case 4:
			vreme = 25;
			break;
		case 5:
			vreme = 30;
			break;
		case 6:
			vreme = 45;
			break;
		case 7:
			vreme = 60;
			break;
		case 8:
			vreme = 120;
			break;
		case 9:
			vreme = 300;
			break;
		case 10:
			vreme = 600;
			break;

		case 11:
			vreme = 1200;
			break;
		case 12:
			vreme = 1800;
			break;
		case 13:
			vreme = 2700;
			break;
		case 14:
			vreme = 3600;
			break;

		default:
			break;
		}
		Intent intent = new Intent(this, AlarmBroadcastReceiver.class);
		intent.putExtra("POZICIJA", position);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				getApplicationContext(), trenutniNivoId, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager) this
				.getSystemService(Context.ALARM_SERVICE);

		// RTC_WAKEUP uses wall-clock time and wakes the device when the alarm is due; vreme is
		// multiplied by 1000 to get milliseconds.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
				+ (vreme * 1000), pendingIntent);

		// The toast names the sound and the wheel label for the same index that set the delay.
		String podesenoZaPlay = ImenaZvukova[position] + " "
				+ getApplicationContext().getResources().getString(R.string.set_to_play) + " "
				+ DefaultVrednosti[pozicijaTocka];
		final Toast toast = Toast.makeText(this, podesenoZaPlay, Toast.LENGTH_LONG);
		toast.show();

		new Handler().postDelayed(new Runnable() {
			public void run() {
				toast.cancel();
				interstitialHelper.CallInterstitial(GlavnaActivity.this,
						InterstitialHelper.INTERSTITIAL_ON_SET);
			}
		}, 1000);

	}

	/**
	 * Remembers the sound and opens the contacts picker; the chosen contact comes back in
	 * onActivityResult under RINGTONE_CONTACT.
	 */
	public void postaviKontaktRingtone(int position) {
		indekszvukaZaKontaktRingtone = position;
		Intent ringIntent = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);

		startActivityForResult(ringIntent, RINGTONE_CONTACT);
	}

	/**
	 * Shows the SIM-card alert built in IntializeViewsFlashLightViews; its OK button only closes
	 * it.
	 */
	public void UpaliDijalogUbaciSMSKarticu() {
		alertNoSMSCard.show();
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		// Only the contact picker's result is handled, and only with RESULT_OK; a cancelled pick
		// leaves everything unchanged.
		switch (reqCode) {
		case (RINGTONE_CONTACT):
			if (resultCode == Activity.RESULT_OK) {
				Uri contact = data.getData();

				// The last path segment of the picked contact uri is stored below as
				// RAW_CONTACT_ID in the contact update.
				String p = contact.getLastPathSegment();

				File sdCard = Environment.getExternalStorageDirectory();
				File dir = new File(sdCard.getAbsolutePath() + "/"
						+ AppClass.appContext.getPackageName() + "/ContactRingtone");
				dir.mkdirs();
				// Uses the ContactRingtone folder: it replaces the MediaStore row for the file
				// path, writes the raw sound to that file, then gives the row's uri to the
				// contact.
				try {
					File file = new File(
							dir,
							ImenaZvukova[indekszvukaZaKontaktRingtone]
									+ ".mp3");
					ContentValues values = new ContentValues();

					values.put(MediaStore.MediaColumns.DATA,
							file.getAbsolutePath());
					values.put(MediaStore.MediaColumns.TITLE,
							ImenaZvukova[indekszvukaZaKontaktRingtone]);
					values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
					values.put(MediaStore.MediaColumns.SIZE, file.length());
					values.put(MediaStore.Audio.Media.ARTIST,
							getString(R.string.app_name));
					values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
					values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
					values.put(MediaStore.Audio.Media.IS_ALARM, true);
					values.put(MediaStore.Audio.Media.IS_MUSIC, true);

					Uri uri = MediaStore.Audio.Media.getContentUriForPath(file
							.getAbsolutePath());

					getContentResolver()
							.delete(uri,
									MediaStore.MediaColumns.DATA + "=?",
									new String[] { file.getAbsolutePath() });

					Uri newUri = getContentResolver().insert(uri, values);

					OutputStream outStream = new FileOutputStream(file);
					String imeZvuka = "sound" + (indekszvukaZaKontaktRingtone + 1);
					int id = getResources().getIdentifier(imeZvuka, "raw",
							getPackageName());
					InputStream inn = getResources().openRawResource(id);
					copyFile(inn, outStream);
					inn.close();

					outStream.flush();
					outStream.close();

					// Reads the id and name of the picked contact; if the cursor is empty, nothing
					// is updated and no toast appears.
					Cursor cursor = managedQuery(contact, new String[] {
							ContactsContract.Contacts._ID,
							ContactsContract.Contacts.DISPLAY_NAME,
							ContactsContract.Contacts.HAS_PHONE_NUMBER },
							null, null, null);
					if (cursor.moveToFirst()) {
						String name = cursor
								.getString(cursor
										.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
						String id2 = cursor
								.getString(cursor
										.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

						// The update targets the contact uri built from _ID and sets
						// CUSTOM_RINGTONE to the string form of the inserted row's uri.
						Uri temp = Uri.withAppendedPath(
								ContactsContract.Contacts.CONTENT_URI, id2);

						ContentValues values22 = new ContentValues();
						values22.put(ContactsContract.Data.RAW_CONTACT_ID, p);
						values22.put(
								ContactsContract.Contacts.CUSTOM_RINGTONE,
								newUri.toString());
						getContentResolver().update(temp, values22, null,
								null);

						// The toast names the sound and the contact's display name from the
						// cursor.
						Toast.makeText(
								getApplicationContext(),
								ImenaZvukova[indekszvukaZaKontaktRingtone]
										+ " "

										+ getApplicationContext()
												.getResources()
												.getString(
														R.string.set_as_contact_ringtone)
										+ " "
										+ getApplicationContext()
												.getResources()
												.getString(
														R.string.for_contact)
										+ " " + name, Toast.LENGTH_LONG)
								.show();

					}
				} catch (Exception e) {
				}
			}

			break;
		}

	}

	/**
	 * Hides the timer overlay without scheduling anything, like the cancel button.
	 */
	public void SkloniTimer(View view) {
		timerLayoute.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows the timer overlay. Its bottom part slides up from one full height of itself over 300
	 * ms while the button fades in over 500 ms; the animation listener does nothing.
	 */
	public void prikaziTimer() {

		RelativeLayout donjiTimerAnim = (RelativeLayout) findViewById(R.id.donjiTimerAnim);
		Button cliderButton = (Button) findViewById(R.id.coliderButton);

		TranslateAnimation slideUp = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		slideUp.setDuration(300);
		slideUp.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});

		// The overlay is made visible before the animations are set and started, so both run on a
		// visible view.
		timerLayoute.setVisibility(View.VISIBLE);
		AlphaAnimation fadeAnimation = new AlphaAnimation(0, 1);
		fadeAnimation.setDuration(500);
		donjiTimerAnim.clearAnimation();
		donjiTimerAnim.setAnimation(slideUp);
		cliderButton.clearAnimation();
		cliderButton.setAnimation(fadeAnimation);

		slideUp.start();
		fadeAnimation.start();
	}

	/**
	 * Launches the default SMS app. A null package does nothing, and any failure while resolving
	 * or starting it is caught and ignored.
	 */
	public void startSoundSettingsIntent() {
		try {
			String defaultSMSPackaga = Utils
					.GetDefaultSmsPackage(AppClass.appContext);
			if (defaultSMSPackaga != null) {
				Intent LaunchIntent = AppClass.appContext.getPackageManager()
						.getLaunchIntentForPackage(defaultSMSPackaga);
				startActivity(LaunchIntent);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Reads the stored call switch and asks OtvoriBlinkOnCall for the opposite state; taps during
	 * a running switch animation are ignored.
	 */
	public void ToggleOnOfCallOptions(View view) {
		if(!animacijaUtoku)
		{
			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(GlavnaActivity.this);
			boolean statusOnOffCall = pref.getBoolean(
					Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL, false);
			if (statusOnOffCall) {
				OtvoriBlinkOnCall(null, false);
			} else {
				OtvoriBlinkOnCall(null, true);
			}
		}
	

	}

	/**
	 * The SMS counterpart of ToggleOnOfCallOptions, with the same flip of the stored value and the
	 * same animation lock.
	 */
	public void ToggleOnOfSMSOptions(View view) {
		if(!animacijaUtoku)
		{
			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(GlavnaActivity.this);
			boolean statusOnOffSMS = pref.getBoolean(
					Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS, false);
			if (statusOnOffSMS) {
				OtvoriBlinkOnSMS(null, false);
			} else {
				OtvoriBlinkOnSMS(null, true);
			}
		}
		
	}

	/**
	 * Shows the settings overlay with only the call panel inside it visible.
	 */
	public void UpaliSettingsZaCallBlink(View view) {
		dijaloziZaBlinksettings.setVisibility(View.VISIBLE);
		dijalogZaSMSlBlinkSettings.setVisibility(View.GONE);
		dijalogZaCallBlinkSettings.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the settings overlay with only the SMS panel inside it visible.
	 */
	public void UpaliSettingsZaSMSBlink(View view) {
		dijaloziZaBlinksettings.setVisibility(View.VISIBLE);
		dijalogZaCallBlinkSettings.setVisibility(View.GONE);

		dijalogZaSMSlBlinkSettings.setVisibility(View.VISIBLE);

	}

	public void UgasiSettingsZaBlink(View view) {
		dijaloziZaBlinksettings.setVisibility(View.GONE);
	}

	/**
	 * Closes the blink settings overlay by the same route as UgasiSettingsZaBlink.
	 */
	public void ColiderZaBlinkSettingsDijalog(View view) {
		UgasiSettingsZaBlink(null);

	}

	/**
	 * Starts LedServis and takes the camera at once, then broadcasts the SMS test action 500 ms
	 * later. UgasiTestDijalog later sends the off broadcast and releases the camera.
	 */
	public void TestirajSMS(View view) {
		startService(new Intent(this, LedServis.class));
		Log.i("call_state", "poruka kobajagi primljena");
		KameraClass.getCamera();
		final Context con = getApplicationContext();

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setAction(Utils.FILTER_LED_SERVIS_TEST_MODE_SMS);
				con.sendBroadcast(intent);
				Log.i("call_state",
						"receiver je poslao intent servisu test mode sms");
			}
		}, 500);

	}

	/**
	 * Same sequence as TestirajSMS but broadcasts the call test action.
	 */
	public void TestirajPoziv(View view) {
		startService(new Intent(this, LedServis.class));
		Log.i("call_state", "poruka kobajagi primljena");
		KameraClass.getCamera();
		final Context con = getApplicationContext();
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Intent intent = new Intent();
				intent.setAction(Utils.FILTER_LED_SERVIS_TEST_MODE_POZIV);
				con.sendBroadcast(intent);
				Log.i("call_state",
						"receiver je poslao intent servisu test mode poziv");
			}
		}, 500);

	}

	public void Toastuj(String text) {
	};

	public void neradiNista(View v) {

	}

	public void PratiBlinkOnCall(View v, boolean state) {
	}

	/**
	 * stateChanged true turns call blinking on and false turns it off. The new value is written to
	 * preferences at once, and a one-shot switch animation plays. When it finishes,
	 * PodesiInterfejsViewaZaFlashLightView puts a still image from preferences in its place and
	 * clears animacijaUtoku, so the toggle accepts taps again.
	 */
	public void OtvoriBlinkOnCall(View v, boolean stateChanged) {

		animacijaUtoku = true;
		// Any view animation still attached to the switch image is cleared before a new drawable
		// is set.
		FlashOnCallImageOnOff.setAnimation(null);
		animacijaBlinkOnCallImageSwitch = null;

		if (stateChanged) {
			 animacijaBlinkOnCallImageSwitch = new CustomAnimationDrawableNew((AnimationDrawable)
			 ContextCompat.getDrawable(this,
			 R.drawable.blink_off_to_on_anim)) {
			 @Override
			 protected void onAnimationFinish() {
			
				 PodesiInterfejsViewaZaFlashLightView();
			 }
			 };

			animacijaBlinkOnCallImageSwitch.setOneShot(true);
			FlashOnCallImageOnOff
					.setImageDrawable(animacijaBlinkOnCallImageSwitch);
			animacijaBlinkOnCallImageSwitch.start(); 

			 SharedPreferences prefs = PreferenceManager
					 .getDefaultSharedPreferences(getApplicationContext());

			 prefs.edit()
					 .putBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL, true)
					 .apply();
			 
			
			// The mask over the call options is hidden when blinking is on and shown when it is
			// off.
			mask_rl_call.setVisibility(View.INVISIBLE);
			

		} else {
			 animacijaBlinkOnCallImageSwitch = new CustomAnimationDrawableNew((AnimationDrawable)
			 ContextCompat.getDrawable(this,
			 R.drawable.blink_on_to_off_anim)) {
			 @Override
			 protected void onAnimationFinish() {
				 PodesiInterfejsViewaZaFlashLightView();
			 }
			 };

			 animacijaBlinkOnCallImageSwitch.setOneShot(true);
			 FlashOnCallImageOnOff
			 .setImageDrawable(animacijaBlinkOnCallImageSwitch);
			 animacijaBlinkOnCallImageSwitch.start();

			 SharedPreferences prefs = PreferenceManager
					 .getDefaultSharedPreferences(getApplicationContext());

			 prefs.edit()
					 .putBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL, false)
					 .apply();

			mask_rl_call.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * Same flow as OtvoriBlinkOnCall for the SMS switch, except that the preference and mask
	 * change before the animation starts; both are in place before it finishes.
	 */
	public void OtvoriBlinkOnSMS(View v, boolean stateChanged) {

		animacijaUtoku = true;
		FlashOnSMSImageOnOff.setAnimation(null);
		animacijaBlinkOnSMSImageSwitch = null;

		if (stateChanged) {

			 SharedPreferences prefs = PreferenceManager
					 .getDefaultSharedPreferences(getApplicationContext());

			 prefs.edit()
					 .putBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS, true)
					 .apply();
			
			mask_rl_sms.setVisibility(View.INVISIBLE);
			
			 animacijaBlinkOnSMSImageSwitch = new CustomAnimationDrawableNew((AnimationDrawable)
			 ContextCompat.getDrawable(this,
			 R.drawable.blink_off_to_on_anim)) {
			 @Override
			 protected void onAnimationFinish() {
			
				 PodesiInterfejsViewaZaFlashLightView();
			 }
			 };

			animacijaBlinkOnSMSImageSwitch.setOneShot(true);
			FlashOnSMSImageOnOff
					.setImageDrawable(animacijaBlinkOnSMSImageSwitch);
			
			animacijaBlinkOnSMSImageSwitch.start();
		} else {
			SharedPreferences prefs = PreferenceManager
					 .getDefaultSharedPreferences(getApplicationContext());

			 prefs.edit()
					 .putBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS, false)
					 .apply();
			 
			 mask_rl_sms.setVisibility(View.VISIBLE);
			
			 animacijaBlinkOnSMSImageSwitch = new CustomAnimationDrawableNew((AnimationDrawable)
					 ContextCompat.getDrawable(this,
					 R.drawable.blink_on_to_off_anim)) {
					 @Override
					 protected void onAnimationFinish() {
					
						 PodesiInterfejsViewaZaFlashLightView();
					 }
					 };

					animacijaBlinkOnSMSImageSwitch.setOneShot(true);
					FlashOnSMSImageOnOff
							.setImageDrawable(animacijaBlinkOnSMSImageSwitch);
					animacijaBlinkOnSMSImageSwitch.start();
		}

	}

	/**
	 * Reloads every control, shows the no-flash alert if the device reports no flash, and clears
	 * animacijaUtoku. It then sets each switch image and mask from the two on/off preferences. As
	 * the end of every switch animation, it swaps the animated drawable for a still one.
	 */
	private void PodesiInterfejsViewaZaFlashLightView() {
		PodesiStanjeInterfejsaFlashLightOpcija();
		if (!CheckFlash()) {
			alertNoFlashSupport.show();
		}
		
		animacijaUtoku = false;
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(GlavnaActivity.this);
		boolean statusOnOffCall = pref.getBoolean(
				Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL, false);
		boolean statusOnOffSMS = pref.getBoolean(
				Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS, false);
		if (statusOnOffCall) {
			FlashOnCallImageOnOff.setImageResource(R.drawable.sr_switch_on_11);
			mask_rl_call.setVisibility(View.INVISIBLE);
		} else {
			FlashOnCallImageOnOff.setImageResource(R.drawable.sr_switch_off_9);
			mask_rl_call.setVisibility(View.VISIBLE);
		}

		if (statusOnOffSMS) {
			FlashOnSMSImageOnOff.setImageResource(R.drawable.sr_switch_on_11);
			mask_rl_sms.setVisibility(View.INVISIBLE);
		} else {
			FlashOnSMSImageOnOff.setImageResource(R.drawable.sr_switch_off_9);
			mask_rl_sms.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Copies the stored timings and SMS count into KameraClass's static fields, with Utils
	 * defaults, then sets the seek bars and labels. Progress is milliseconds / 100, truncated, and
	 * the label shows progress × 100: a stored 350 ms gives progress 3 and "0.3 s". Each mode
	 * check box is checked by default when nothing is stored.
	 */
	public void PodesiStanjeInterfejsaFlashLightOpcija() {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(GlavnaActivity.this);
		KameraClass.vremeStanjaUpaljenZaPoziv = pref.getLong(
				Utils.KLJUC_VREME_UPALJEN_BLIC_POZIV,
				Utils.defaultVremeUpaljenBlicPoziv);
		KameraClass.vremeStanjaUgasenZaPoziv = pref.getLong(
				Utils.KLJUC_VREME_UGASEN_BLIC_POZIV,
				Utils.defaultVremeUgasenBlicPoziv);
		KameraClass.vremeStanjaUpaljenZaSMS = pref.getLong(
				Utils.KLJUC_VREME_UPALJEN_BLIC_SMS,
				Utils.defaultVremeUpaljenBlicSMS);
		KameraClass.vremeStanjaUgasenZaSMS = pref.getLong(
				Utils.KLJUC_VREME_UGASEN_BLIC_SMS,
				Utils.defaultVremeUgasenBlicSMS);
		KameraClass.granicniBrojPonavljanjaBlicevaZaSMS = pref.getInt(
				Utils.KLJUC_BROJ_BLICEVA_SMS, Utils.defaultBrojBlicevaSMS);

		boolean statusBlicanjaZaPozivNormal = pref.getBoolean(
				Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_NORMAL_MODE, true);
		boolean statusBlicanjaZaPozivSilent = pref.getBoolean(
				Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_SILENT_MODE, true);
		boolean statusBlicanjaZaPozivVibrate = pref.getBoolean(
				Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_VIBRATE_MODE, true);
		boolean statusBlicanjaZaPozivBatery = pref.getBoolean(
				Utils.KLJUC_ISKLJUCENO_BLICANJE_ZA_CALL_BATERY_LEVEL_MODE, true);

		boolean statusBlicanjaZaSMSNormal = pref.getBoolean(
				Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_NORMAL_MODE, true);
		boolean statusBlicanjaZaSMSSilent = pref.getBoolean(
				Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_SILENT_MODE, true);
		boolean statusBlicanjaZaSMSVibrate = pref.getBoolean(
				Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_VIBRATE_MODE, true);
		boolean statusBlicanjaZaSMSBatery = pref.getBoolean(
				Utils.KLJUC_ISKLJUCENO_BLICANJE_ZA_SMS_BATERY_LEVEL_MODE, true);

		int zaLabeluVremeUpali = (int) (KameraClass.vremeStanjaUpaljenZaPoziv / CallAndSMSBlinkSeekBarStep);
		CallBlinkTimeOn_SB.setProgress(zaLabeluVremeUpali);
		zaLabeluVremeUpali *= CallAndSMSBlinkSeekBarStep;
		CallBlinkTimeOn_TV.setText(Float.toString(zaLabeluVremeUpali / 1000f)
				+ " s");

		int zaLabeluVremeUgasen = (int) (KameraClass.vremeStanjaUgasenZaPoziv / CallAndSMSBlinkSeekBarStep);
		CallBlinkTimeOFF_SB.setProgress(zaLabeluVremeUgasen);
		zaLabeluVremeUgasen *= CallAndSMSBlinkSeekBarStep;
		CallBlinkTimeOFF_TV.setText(Float.toString(zaLabeluVremeUgasen / 1000f)
				+ " s");

		int zaLabeluVremeUpaliSMS = (int) (KameraClass.vremeStanjaUpaljenZaSMS / CallAndSMSBlinkSeekBarStep);
		SMSBlinkTimeOn_SB.setProgress(zaLabeluVremeUpaliSMS);
		zaLabeluVremeUpaliSMS *= CallAndSMSBlinkSeekBarStep;
		SMSBlinkTimeOn_TV.setText(Float.toString(zaLabeluVremeUpaliSMS / 1000f)
				+ " s");

		int zaLabeluVremeUgasenSMS = (int) (KameraClass.vremeStanjaUgasenZaSMS / CallAndSMSBlinkSeekBarStep);
		SMSBlinkTimeOFF_SB.setProgress(zaLabeluVremeUgasenSMS);
		zaLabeluVremeUgasenSMS *= CallAndSMSBlinkSeekBarStep;
		SMSBlinkTimeOFF_TV.setText(Float.toString(zaLabeluVremeUgasenSMS
				/ 1000f) + " s");

		// With a step of 1, the progress equals the stored blink count, e.g. 4 blinks gives
		// progress 4 and label "4".
		int zaLabeluVremeBrojBlicevaSMS = KameraClass.granicniBrojPonavljanjaBlicevaZaSMS
				/ SMSBlinkNumberSeekBarStep;
		SMSBlinkNumber_SB.setProgress(zaLabeluVremeBrojBlicevaSMS);
		SMSBlinkNumber_TV.setText(Integer
				.toString(KameraClass.granicniBrojPonavljanjaBlicevaZaSMS));

		CALLNormalModeAllowed_CB.setChecked(statusBlicanjaZaPozivNormal);
		CALLSilentModeAllowed_CB.setChecked(statusBlicanjaZaPozivSilent);
		CALLVibrateModeAllowed_CB.setChecked(statusBlicanjaZaPozivVibrate);
		CALLLowbateryLevelAllowed_CB.setChecked(statusBlicanjaZaPozivBatery);

		SMSNormalModeAllowed_CB.setChecked(statusBlicanjaZaSMSNormal);
		SMSSilentModeAllowed_CB.setChecked(statusBlicanjaZaSMSSilent);
		SMSVibrateModeAllowed_CB.setChecked(statusBlicanjaZaSMSVibrate);
		SMSLowbateryLevelAllowed_CB.setChecked(statusBlicanjaZaSMSBatery);

	}

	/**
	 * Asks the package manager for FEATURE_CAMERA_FLASH, stores the answer in hasFlash and returns
	 * it.
	 */
	public boolean CheckFlash() {
		hasFlash = getApplicationContext().getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FLASH);
		if (!hasFlash) {

			return false;
		} else {

			return true;
		}
	}

	/**
	 * Binds the blink views, sets each seek bar's range, and attaches listeners that save every
	 * change to its own preference key. It also builds the three alert dialogs; it runs once from
	 * onCreate.
	 */
	public void IntializeViewsFlashLightViews() {
		dijaloziZaBlinksettings = (RelativeLayout) findViewById(R.id.dijaloziZaBlinkSettings);
		dijalogZaCallBlinkSettings = (RelativeLayout) findViewById(R.id.flashOnCallSettings);
		dijalogZaSMSlBlinkSettings = (RelativeLayout) findViewById(R.id.flashOnSMSSettings);
		blinkOnCall = (LinearLayout) findViewById(R.id.blinkOnCallWrap);
		blinkOnSMS = (LinearLayout) findViewById(R.id.blinkOnSmsNotificationWrap);
		blinkOnCallHeader = (RelativeLayout) findViewById(R.id.BlinkOnCallHeader);

		mask_rl_call = (RelativeLayout) findViewById(R.id.mask_rl_call);
		mask_rl_sms = (RelativeLayout) findViewById(R.id.mask_rl_sms);

		FlashOnCallImageOnOff = (ImageView) findViewById(R.id.flashOnCallOnOffIV);
		FlashOnSMSImageOnOff = (ImageView) findViewById(R.id.flashOnSMSOnOffIV);

		CallBlinkTimeOn_SB = (DiscreteSeekBar) findViewById(R.id.seekBarCallLightOn);
		CallBlinkTimeOFF_SB = (DiscreteSeekBar) findViewById(R.id.seekBarCallLightOff);
		SMSBlinkTimeOn_SB = (DiscreteSeekBar) findViewById(R.id.seekBarSMSLightOn);
		SMSBlinkTimeOFF_SB = (DiscreteSeekBar) findViewById(R.id.seekBarSMSLightOff);
		SMSBlinkNumber_SB = (DiscreteSeekBarStandard) findViewById(R.id.seekBarSMSNumberOfBlinks);

		CallBlinkTimeOn_TV = (TextView) findViewById(R.id.callBlinkOnTV);
		CallBlinkTimeOFF_TV = (TextView) findViewById(R.id.callBlinkOffTV);
		SMSBlinkTimeOn_TV = (TextView) findViewById(R.id.smsBlinkOnTV);
		SMSBlinkTimeOFF_TV = (TextView) findViewById(R.id.smsBlinkOffTV);

		SMSBlinkNumber_TV = (TextView) findViewById(R.id.smsnumberOfBlinksTV);

		// All four time bars share one range: at most 20 positions (2000 / 100), with the minimum
		// at Utils.defaultVremeUpaljenBlicPoziv divided by 100.
		CallBlinkTimeOn_SB.setMax(CallAndSMSBlinkSeekBarMax);
		CallBlinkTimeOn_SB
				.setMin((int) (CallAndSMSBlinkMinValue / CallAndSMSBlinkSeekBarStep));
		CallBlinkTimeOn_SB
				.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
					@Override
					public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

					}

					@Override
					public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(DiscreteSeekBar seekBar,
							int value, boolean fromUser) {

						// A position is turned back into milliseconds before saving, e.g. value 5
						// is stored as 500 and shown as "0.5 s".
						long trenutnoStanje = value * CallAndSMSBlinkSeekBarStep;
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());
						prefs.edit()
								.putLong(Utils.KLJUC_VREME_UPALJEN_BLIC_POZIV,
										trenutnoStanje).apply();

						CallBlinkTimeOn_TV.setText(Float
								.toString(trenutnoStanje / 1000f) + " s");

					}
				});

		CallBlinkTimeOFF_SB.setMax(CallAndSMSBlinkSeekBarMax);
		CallBlinkTimeOFF_SB
				.setMin((int) (CallAndSMSBlinkMinValue / CallAndSMSBlinkSeekBarStep));
		CallBlinkTimeOFF_SB
				.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
					@Override
					public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

					}

					@Override
					public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(DiscreteSeekBar seekBar,
							int value, boolean fromUser) {

						long trenutnoStanje = value * CallAndSMSBlinkSeekBarStep;
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());
						prefs.edit()
								.putLong(Utils.KLJUC_VREME_UGASEN_BLIC_POZIV,
										trenutnoStanje).apply();

						CallBlinkTimeOFF_TV.setText(Float
								.toString(trenutnoStanje / 1000f) + " s");
					}

				});

		SMSBlinkTimeOn_SB.setMax(CallAndSMSBlinkSeekBarMax);
		SMSBlinkTimeOn_SB
				.setMin((int) (CallAndSMSBlinkMinValue / CallAndSMSBlinkSeekBarStep));
		SMSBlinkTimeOn_SB
				.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
					@Override
					public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

					}

					@Override
					public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(DiscreteSeekBar seekBar,
							int value, boolean fromUser) {

						long trenutnoStanje = value * CallAndSMSBlinkSeekBarStep;
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());
						prefs.edit()
								.putLong(Utils.KLJUC_VREME_UPALJEN_BLIC_SMS,
										trenutnoStanje).apply();

						SMSBlinkTimeOn_TV.setText(Float
								.toString(trenutnoStanje / 1000f) + " s");

					}
				});

		SMSBlinkTimeOFF_SB.setMax(CallAndSMSBlinkSeekBarMax);
		SMSBlinkTimeOFF_SB
				.setMin((int) (CallAndSMSBlinkMinValue / CallAndSMSBlinkSeekBarStep));
		SMSBlinkTimeOFF_SB
				.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
					@Override
					public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

					}

					@Override
					public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(DiscreteSeekBar seekBar,
							int value, boolean fromUser) {

						long trenutnoStanje = value * CallAndSMSBlinkSeekBarStep;
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());
						prefs.edit()
								.putLong(Utils.KLJUC_VREME_UGASEN_BLIC_SMS,
										trenutnoStanje).apply();

						SMSBlinkTimeOFF_TV.setText(Float
								.toString(trenutnoStanje / 1000f) + " s");
					}
				});

		// The count bar runs from Utils.defaultBrojBlicevaSMS to 10 in steps of 1, so the value
		// saved below is the count itself.
		SMSBlinkNumber_SB.setMax(SMSBlinkNumberSeekBarMax);
		SMSBlinkNumber_SB.setMin(SMSBlinkNumberMinValue
				/ SMSBlinkNumberSeekBarStep);

		SMSBlinkNumber_SB
				.setOnProgressChangeListener(new DiscreteSeekBarStandard.OnProgressChangeListener() {

					@Override
					public void onStartTrackingTouch(
							DiscreteSeekBarStandard seekBar) {

					}

					@Override
					public void onStopTrackingTouch(
							DiscreteSeekBarStandard seekBar) {

					}

					@Override
					public void onProgressChanged(
							DiscreteSeekBarStandard seekBar, int value,
							boolean fromUser) {

						int trenutnoStanje = value * SMSBlinkNumberSeekBarStep;
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());
						prefs.edit()
								.putInt(Utils.KLJUC_BROJ_BLICEVA_SMS, trenutnoStanje)
								.apply();

						SMSBlinkNumber_TV.setText(Integer
								.toString(trenutnoStanje));

					}
				});

		// The no-flash alert cannot be cancelled; its only button sends the screen back to
		// ringtone mode, away from the flash panel.
		alertNoFlashSupport = new AlertDialog.Builder(this).create();
		alertNoFlashSupport.setCancelable(false);
		alertNoFlashSupport.setTitle("");
		alertNoFlashSupport.setMessage(getResources().getString(
				R.string.device_doesnt_support_flash));
		alertNoFlashSupport.setButton(
				getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						RingtonesModeClick(null);

					}
				});
		// The SIM-card alert also cannot be cancelled and closes only through its OK button.
		alertNoSMSCard = new AlertDialog.Builder(this).create();
		alertNoSMSCard.setCancelable(false);
		alertNoSMSCard.setTitle("");
		alertNoSMSCard.setMessage(getResources().getString(
				R.string.please_install_sim_card));
		alertNoSMSCard.setButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		// kreiram i test dijalog
		testDijalog = new AlertDialog.Builder(this).create();
		// The test dialog cannot be cancelled by the user; only UgasiTestDijalog closes it,
		// through the receiver's broadcast or onPause.
		testDijalog.setCancelable(false);
		testDijalog.setTitle("");
		TextView tvTest = new TextView(this);
		tvTest.setText(getResources().getString(R.string.test));
		tvTest.setGravity(Gravity.CENTER_HORIZONTAL);
		tvTest.setPadding(50, 30, 50, 30);
		testDijalog.setView(tvTest);

		// Each mode check box writes its state to its own key at once, and
		// PodesiStanjeInterfejsaFlashLightOpcija restores it from the same key, defaulting to
		// checked.
		CALLNormalModeAllowed_CB = (CheckBoxImageView) findViewById(R.id.call_normal_mode_cb);
		CALLNormalModeAllowed_CB
				.setOnCheckedChangeListener(new CheckBoxImageView.IV_CB_OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CheckBoxImageView checkBox,
							boolean checked) {
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());

						prefs.edit()
								.putBoolean(
										Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_NORMAL_MODE,
										checked).apply();

					}
				});

		CALLSilentModeAllowed_CB = (CheckBoxImageView) findViewById(R.id.call_silent_mode_cb);
		CALLSilentModeAllowed_CB
				.setOnCheckedChangeListener(new CheckBoxImageView.IV_CB_OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CheckBoxImageView checkBox,
							boolean checked) {
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());

						prefs.edit()
								.putBoolean(
										Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_SILENT_MODE,
										checked).apply();

					}
				});

		CALLVibrateModeAllowed_CB = (CheckBoxImageView) findViewById(R.id.call_vibrate_mode_cb);
		CALLVibrateModeAllowed_CB
				.setOnCheckedChangeListener(new CheckBoxImageView.IV_CB_OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CheckBoxImageView checkBox,
							boolean checked) {
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());

						prefs.edit()
								.putBoolean(
										Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_VIBRATE_MODE,
										checked).apply();

					}
				});

		CALLLowbateryLevelAllowed_CB = (CheckBoxImageView) findViewById(R.id.call_batery_mode_cb);
		CALLLowbateryLevelAllowed_CB
				.setOnCheckedChangeListener(new CheckBoxImageView.IV_CB_OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CheckBoxImageView checkBox,
							boolean checked) {
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());

						prefs.edit()
								.putBoolean(
										Utils.KLJUC_ISKLJUCENO_BLICANJE_ZA_CALL_BATERY_LEVEL_MODE,
										checked).apply();

					}
				});

		SMSNormalModeAllowed_CB = (CheckBoxImageView) findViewById(R.id.sms_normal_mode_cb);
		SMSNormalModeAllowed_CB
				.setOnCheckedChangeListener(new CheckBoxImageView.IV_CB_OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CheckBoxImageView checkBox,
							boolean checked) {
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());

						prefs.edit()
								.putBoolean(
										Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_NORMAL_MODE,
										checked).apply();

					}
				});

		SMSSilentModeAllowed_CB = (CheckBoxImageView) findViewById(R.id.sms_silent_mode_cb);
		SMSSilentModeAllowed_CB
				.setOnCheckedChangeListener(new CheckBoxImageView.IV_CB_OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CheckBoxImageView checkBox,
							boolean checked) {
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());

						prefs.edit()
								.putBoolean(
										Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_SILENT_MODE,
										checked).apply();

					}
				});

		SMSVibrateModeAllowed_CB = (CheckBoxImageView) findViewById(R.id.sms_vibrate_mode_cb);
		SMSVibrateModeAllowed_CB
				.setOnCheckedChangeListener(new CheckBoxImageView.IV_CB_OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CheckBoxImageView checkBox,
							boolean checked) {
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());

						prefs.edit()
								.putBoolean(
										Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_VIBRATE_MODE,
										checked).apply();

					}
				});

		SMSLowbateryLevelAllowed_CB = (CheckBoxImageView) findViewById(R.id.sms_batery_mode_cb);
		SMSLowbateryLevelAllowed_CB
				.setOnCheckedChangeListener(new CheckBoxImageView.IV_CB_OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CheckBoxImageView checkBox,
							boolean checked) {
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());

						prefs.edit()
								.putBoolean(
										Utils.KLJUC_ISKLJUCENO_BLICANJE_ZA_SMS_BATERY_LEVEL_MODE,
										checked).apply();

					}
				});

	}

	/**
	 * Returns true if any network whose type name is WIFI or MOBILE, in any letter case, is both
	 * connected and available; it returns false when the ConnectivityManager is null.
	 */
	public boolean isOnline() {
		boolean isOnline = false;
		ConnectivityManager connec = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connec != null) {
			NetworkInfo[] infos = connec.getAllNetworkInfo();
			for (NetworkInfo inf : infos) {
				if (inf.getTypeName().equalsIgnoreCase("WIFI")
						|| inf.getTypeName().equalsIgnoreCase("MOBILE")) {
					if (inf.isConnected() && inf.isAvailable()) {
						isOnline = true;

					}
				}
			}
		}
		return isOnline;

	}

	/**
	 * Copies and registers the sound in a fixed _CA_SOUND folder like the other setters, but sets
	 * no system default; it only reports success in a toast with {{CA_NAME}} replaced by
	 * EntryData.CA_name. isRingtone picks the wording and whether the event is logged.
	 */
	private void UseSoundWithCustomApp(int positon, boolean isRingtone,
			boolean firePriority) {
		try {
			File sdCard = Environment.getExternalStorageDirectory();
			File dir = new File(sdCard.getAbsolutePath()
					+ "/com.funnysms.freeringtones/_CA_SOUND");
			dir.mkdirs();
			File file = new File(dir, ImenaZvukova[positon]
					+ ".mp3");

			OutputStream outStream = new FileOutputStream(file);
			String imeZvuka = "sound" + (positon + 1);
			int id = getResources().getIdentifier(imeZvuka, "raw", getPackageName());
			InputStream inn = getResources().openRawResource(id);
			copyFile(inn, outStream);
			inn.close();
			outStream.flush();
			outStream.close();

			final ContentValues values = new ContentValues();

			values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, ImenaZvukova[positon]);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
			values.put(MediaStore.Audio.Media.ARTIST, "");
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			values.put(MediaStore.Audio.Media.IS_MUSIC, true);

			Uri uri = MediaStore.Audio.Media.getContentUriForPath(file
					.getAbsolutePath());

			// Any earlier MediaStore row for the same path is deleted first, so setting one sound
			// again leaves a single row.
			getContentResolver().delete(
					uri,
					MediaStore.MediaColumns.DATA + "=?",
					new String[] { file.getAbsolutePath() });

			getContentResolver().insert(uri, values);

			String ring_text;
			if (isRingtone) {
				FlurryAgent.logEvent(ImenaZvukova[positon]);
				Log.i("test_event", "Salje event--> "
						+ ImenaZvukova[positon]);
				ring_text = ImenaZvukova[positon]
						+ " "
						+ getString(R.string.set_as_ca_ringtone).replace(
								"{{CA_NAME}}", EntryData.CA_name);
			} else {
				ring_text = ImenaZvukova[positon]
						+ " "
						+ getString(R.string.set_as_ca_notification_tone)
								.replace("{{CA_NAME}}", EntryData.CA_name);
			}
			final Toast toast = Toast.makeText(this, ring_text,
					Toast.LENGTH_SHORT);
			toast.show();

			new Handler().postDelayed(new Runnable() {
				public void run() {
					toast.cancel();
					// firePriority decides whether the interstitial is requested once the toast is
					// cancelled after 1 s.
					if (firePriority) {
						interstitialHelper.CallInterstitial(
								GlavnaActivity.this, InterstitialHelper.INTERSTITIAL_ON_SET);
					}

				}
			}, 1000);

		} catch (Exception e) {
			// Unlike the other setters, a failure here is logged before the method returns, still
			// without a toast.
			Log.i("bug_test", e.toString());
		}

	}

}
