/*
 * Runs the main sound-meter screen. It starts, pauses and resumes a background sampling thread
 * through SamplingController, and takes each level back through onNoiseSample. Each level then
 * updates the running statistics, the digital or analog meter, the warning background, the line
 * chart and the recorder's sample list. The flags stopped, skipCount, userPaused and
 * permissionDenied decide when samples are accepted and when sampling may start; rawData and
 * graphStartX feed the chart and are carried across recreation by onSaveInstanceState and the
 * bundle branch of onCreate. onPause only pauses the sampler, while onDestroy ends the thread,
 * closes the recorder and unregisters the settings receiver.
 */
package com.allalor.sound.meter.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SettingsChangeReceiver;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.SamplingController;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.plot.ChartEntry;
import com.github.mikephil.charting.plot.LineSeries;
import com.google.android.gms.internal.base.ReceiverRegistrar;
import com.google.android.gms.ads.AdView;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.allalor.sound.meter.decibel.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ads.consent.AdHelper;
import ads.consent.ConsentHelper;
import app.ads.BillingManager;
import consent.ConsentCallback;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import level.LevelMapper;
import app.listener.CheckedChangeAction;
import app.listener.DialogDismissListener;
import app.listener.DismissListener;
import app.listener.HideOnTextChangeWatcher;
import app.listener.MainActivityRunnable;
import app.listener.MainSaveDialogClickListener;
import app.listener.NoiseLevelAdapter;
import model.SampleRecord;
import model.Statistic;
import rate.RateHelper;
import recorder.NoiseRecorder;
import recorder.NoiseSamplingThread;
import recorder.SampleListener;
import utils.AppUtils;

public class MainActivity extends BaseActivity implements SampleListener {

  public static final int defaultState = 0;
  public AdView adView;
  /**
   * Set after a microphone denial, or when restoring from a bundle, so that
   * requestPermissionAndStart does not prompt again on its own. It is cleared only by an explicit
   * start from play, reset or a granted permission result.
   */
  public boolean permissionDenied = false;
  public Statistic statistic;
  /**
   * Last level received from the sampler, in dB before unit conversion and before clamping to the
   * max level; saved and restored with the bundle.
   */
  public float currentValue = 0f;
  /**
   * Level index from LevelMapper.getLevelIndex for the clamped level; it drives tvRefer and the
   * highlighted row of the reference dialog.
   */
  public int referIndex;
  /**
   * True after the user pauses or a reset starts a countdown; while true, onResume does not
   * restart sampling.
   */
  public boolean userPaused;
  public SamplingController samplingController;
  /**
   * Clamped dB values, one per accepted sample, oldest first; onNoiseSample caps it at 30000
   * entries and redrawChart rebuilds the chart from it.
   */
  public final LinkedList<Float> rawData = new LinkedList<>();
  /**
   * Chart x position in seconds of the oldest kept sample; it grows by 0.3 each time the oldest
   * rawData entry is dropped.
   */
  public float graphStartX = 0f;
  /**
   * Selects the onBackPressed branch: when true, back checks for unsaved data and may show the
   * exit dialog; otherwise it only handles the rating prompt or a delayed exit task.
   */
  public boolean autoRun = true;
  /**
   * Number of incoming samples to discard; startSampling resets it to 1, so the first sample after
   * each start is dropped.
   */
  public int skipCount = 1;
  /**
   * Gate for onNoiseSample: starts true so nothing is processed until startSampling sets it false,
   * and every pause path sets it back to true.
   */
  public boolean stopped = true;
  public NoiseRecorder recorder;
  public Handler handler;
  /**
   * Registered in onCreate for the three settings actions and unregistered in onDestroy.
   */
  public final SettingsChangeReceiver dataReceiver = new SettingsChangeReceiver(this, 3);
  /**
   * At most one timer is kept; startCountdown, onPause and onBackPressed cancel the previous one.
   */
  public TickCountdownTimer countdownTimer;
  /**
   * Created when the reference dialog opens, so that onNoiseSample can move its highlighted level
   * while the dialog is shown.
   */
  public NoiseLevelAdapter referAdapter;
  /**
   * Posted with a 100 ms delay from onBackPressed after a rating prompt was shown.
   */
  public Runnable delayedExitTask = new MainActivityRunnable(this, 0);

  @BindView(R.id.root_layout)
  ViewGroup rootLayout;
  @BindView(R.id.vg_ads_container)
  ViewGroup vgAdsContainer;
  @BindView(R.id.chart1)
  LineChart mChart;
  ImageView ivSave, ivPlayPause, ivBtChangeOmeterAnalog, ivBtChangeOmeterDigital;
  TextView tvMin, tvMax, tvAvg, tvTotalTime, tvRefer, tvUnit, tvCalibration, tvCurValue, tvCountTime;
  ViewGroup vgOmeterAnalogContainer, vgDigitalContainer, vgCountdown;
  @BindView(R.id.ometer_db)
  SpeedometerView ometerDb;
  @BindView(R.id.v_warn_layout)
  View vWarnLayout;

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    AppUtils.getFirstLaunchTime(this);
    setContentView(R.layout.activity_main);
    // Binding must follow setContentView so that the bound views already exist in the inflated
    // layout.
    ButterKnife.bind(this);
    // Initialize consent helper
    ConsentHelper consentHelper = new ConsentHelper(this);

    // Request consent if needed (for EU users)
    if (AdHelper.isNetworkAvailable(this) && System.currentTimeMillis() - AppUtils.getFirstLaunchTime(this) >= 3 * 60 * 60 * 1000L) {
      // A consent request is sent only when the network is up and at least 3 * 60 * 60 * 1000 =
      // 10,800,000 ms (3 h) have passed since the first-launch time. A failure is logged and
      // reported to Crashlytics, and onCreate carries on.
      try {
        ConsentRequestParameters parameters = new ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false).build();
        // The consent information is stored on consentHelper, the same helper that is handed to
        // the ConsentCallback below.
        consentHelper.consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentHelper.consentInformation.requestConsentInfoUpdate(this, parameters,
            new ConsentCallback(5, consentHelper, null), new androidx.core.view.ConsentFailureListener(14));
      } catch (Exception e) {
        Log.d("ConsentMsgEUHelper", "show consent msg eu fail", e);
        FirebaseCrashlytics.getInstance().recordException(e);
      }
    }

    // Check if user removed ads
    if (getSharedPreferences("ads_pref", Context.MODE_PRIVATE).getInt("pref_key_remove_ads", -1) == -1) {
      // A BillingManager is created only while the remove-ads preference still holds its -1
      // default; stored values 0 or 1 skip it.
      billingManager = new BillingManager(this, this, true);
    }

    userPaused = false;
    // The controller's sampler field holds the NoiseSamplingThread runnable and its thread field
    // holds the Thread that runs it. The methods below read both.
    samplingController = new SamplingController(this, this);
    // Both flags are reset here so that samples arriving before startSampling are ignored, and the
    // first one after a start is skipped.
    skipCount = 1;
    stopped = true;
    try {
      IntentFilter intentFilter = new IntentFilter();
      // The three actions that dataReceiver handles: unit, max level and calibration changes.
      intentFilter.addAction("com.allalor.sound.meter.decibel.ACTION_UNIT_CHANGED");
      intentFilter.addAction("com.allalor.sound.meter.decibel.ACTION_MAX_LEVEL_CHANGED");
      intentFilter.addAction("com.allalor.sound.meter.decibel.ACTION_CALIBRATION_CHANGED");
      SettingsChangeReceiver receiver = dataReceiver;
      // On API 34 and later the receiver must be registered through ReceiverRegistrar.register
      // (with an export flag) rather than the plain overload.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        registerReceiver(receiver, intentFilter);
      } else {
        ReceiverRegistrar.register(this, receiver, intentFilter);
      }
    } catch (Exception e) {
      // A registration failure is only logged; the unregister in onDestroy is also wrapped so that
      // it survives a receiver that was never registered.
      AppUtils.logError("regist receiver error", e);
    }

    // Initialize chart with empty data
    setupChart(mChart, 30.0F,
        AppUtils.convertLevel(AppUtils.getMaxLevel(this), AppUtils.getUnitType(this)), new ArrayList<>());

    // Create recorder
    recorder = new NoiseRecorder(this);

    // Fresh start with empty statistics; records are saved to a permanent file unless auto-save is
    // disabled in the settings.
    if (bundle == null) {
      statistic = new Statistic();
      recorder.setSaveEnabled(!AppUtils.isAutoSaveDisabled(this));
    } else {
      // Restore state from savedInstanceState
      permissionDenied = true;
      // Restoring has set permissionDenied above, so a recreated activity never shows the
      // permission prompt from onResume, though it still starts sampling if permission is already
      // granted.
      userPaused = bundle.getBoolean("KEY_USER_PAUSE");
      currentValue = bundle.getFloat("KEY_CURRENT_VALUE");
      statistic = (Statistic) bundle.getSerializable("KEY_STATISTIC_OBJECT");
      // A missing statistic gets a fresh object; otherwise the stored statistics are shown again
      // right away.
      if (statistic == null) {
        statistic = new Statistic();
      } else {
        // The level is clamped to the max level before the lookup; for example, with a max of 120
        // and a saved value of 130, both the index and the warning background use 120.
        referIndex = LevelMapper.getLevelIndex(currentValue > AppUtils.getMaxLevel(this) ? AppUtils.getMaxLevel(this) : currentValue);
        refreshStatistics();
        tvTotalTime.setText(AppUtils.formatDuration(statistic.elapsedMillis / 1000));
        updateWarningBackground(currentValue > AppUtils.getMaxLevel(this) ? AppUtils.getMaxLevel(this) : currentValue);
      }

      // Restore current file
      File currentFile = (File) bundle.getSerializable("KEY_CURRENT_FILE");
      // The restored file becomes the current record; a path under the cache directory marks it as
      // temporary, which makes onResume show the save button.
      if (currentFile != null) {
        recorder.currentFile = currentFile;
        NoiseRecorder.currentFilePath = currentFile.getAbsolutePath();
        if (currentFile.getAbsolutePath()
            .startsWith(recorder.context.getCacheDir().getAbsolutePath())) {
          recorder.tempFile = true;
        } else {
          recorder.tempFile = false;
        }
      } else {
        // With no saved file, the auto-save setting is applied again, as on a fresh start.
        recorder.setSaveEnabled(!AppUtils.isAutoSaveDisabled(this));
      }

      // Restore chart data
      float[] rawDataArray = bundle.getFloatArray("KEY_RAW_DATA");
      // A null or empty array leaves rawData empty and the chart blank.
      if (rawDataArray != null && rawDataArray.length > 0) {
        for (int i = 0; i < rawDataArray.length; i++) {
          rawData.add(rawDataArray[i]);
        }
      }
      // graphStartX must be restored before redrawChart, because the x positions of the redrawn
      // entries start from it.
      graphStartX = bundle.getFloat("KEY_GRAPH_START_X");
      // Rebuilds the chart from the restored rawData and graphStartX. setupChart must already
      // have run, or the chart has no data set to fill.
      redrawChart();
    }

    // Setup UI
    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/digital_regular.ttf");
    // The digital font is used for both the value and the unit labels.
    tvCurValue.setTypeface(typeface);
    tvUnit.setTypeface(typeface);
    updateOmeterButtons();
    // The underline flag is ORed in, so the other paint flags of the label are kept.
    tvCalibration.setPaintFlags(tvCalibration.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    updateCalibrationText();

    // Setup ometer based on current face
    if (AppUtils.getOmeterFace(this) == 1) {
      // Face 1 shows the analog meter; any other stored face shows the digital readout, which is
      // refreshed from the clamped currentValue.
      vgDigitalContainer.setVisibility(View.GONE);
      vgOmeterAnalogContainer.setVisibility(View.VISIBLE);
      updateAnalogMeter(currentValue);
    } else {
      vgDigitalContainer.setVisibility(View.VISIBLE);
      vgOmeterAnalogContainer.setVisibility(View.INVISIBLE);
      refreshCurrentValue();
    }

    // The posted runnable runs on this thread's looper after onCreate has returned.
    new Handler().post(new MainActivityRunnable(this, 1));
  }

  @OnClick
  public void changeDarkLight() {
    // A stored MODE_NIGHT_NO switches to MODE_NIGHT_YES; any other stored value switches to
    // MODE_NIGHT_NO. recreate then rebuilds the screen, and onSaveInstanceState carries the
    // measurement across.
    int currentTheme = getSharedPreferences("settings", MODE_PRIVATE).getInt("CUR_THEME", AppCompatDelegate.MODE_NIGHT_NO);
    int newTheme = currentTheme == AppCompatDelegate.MODE_NIGHT_NO ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO;
    SharedPreferences.Editor editor = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
    editor.putInt("CUR_THEME", newTheme);
    editor.apply();
    recreate();
  }

  @OnClick
  public void onUpSideDown() {
    SharedPreferences prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
    boolean showedGuide = prefs.getBoolean("SHOW_UPSIDE_DOWN_GUIDE", false);
    // The first tap only shows the guide and does not flip the screen; the flag is written right
    // after show, so the guide appears once.
    if (!showedGuide) {
      String msg = getString(R.string.msg_guide_upsidedown);
      MainActivityRunnable action = new MainActivityRunnable(this, 4);

      AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this);
      View view = LayoutInflater.from(this).inflate(R.layout.dlg_common, null);
      dlgBuilder.setView(view);
      TextView tvTitle = view.findViewById(R.id.tv_title);
      TextView tvMsg = view.findViewById(R.id.tv_msg);
      TextView tvCancel = view.findViewById(R.id.tv_cancel);
      TextView tvOk = view.findViewById(R.id.tv_ok);

      tvTitle.setVisibility(View.GONE);
      tvMsg.setText(msg);
      tvCancel.setVisibility(View.GONE);
      tvOk.setText(R.string.dlg_button_ok);
      AlertDialog dialog = dlgBuilder.create();
      dialog.setCanceledOnTouchOutside(false);
      // button OK
      tvOk.setOnClickListener(new DialogDismissListener(dialog, 1));
      // When the guide is dismissed, the dismiss listener runs the runnable built above with
      // selector 4.
      dialog.setOnDismissListener(new DismissListener(action, 0));

      dialog.show();
      SharedPreferences.Editor editor = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
      editor.putBoolean("SHOW_UPSIDE_DOWN_GUIDE", true);
      editor.apply();
    } else {
      // Later taps toggle between portrait and reverse portrait; any other requested orientation
      // goes to reverse portrait.
      if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      } else {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
      }
    }
  }

  @OnClick
  public void changeOmeterFace() {
    int currentFace = AppUtils.getOmeterFace(this);
    int newFace = 2;

    // Any face other than 2 (including 1) switches to digital and stores 2; face 2 switches to
    // analog and stores 1. updateOmeterButtons then swaps the toggle icons.
    if (currentFace != 2) {
      vgDigitalContainer.setVisibility(View.VISIBLE);
      vgOmeterAnalogContainer.setVisibility(View.INVISIBLE);
      refreshCurrentValue();
    } else {
      vgDigitalContainer.setVisibility(View.GONE);
      vgOmeterAnalogContainer.setVisibility(View.VISIBLE);
      updateAnalogMeter(currentValue);
      newFace = 1;
    }

    SharedPreferences.Editor editor = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
    editor.putInt("OMETER_FACE", newFace);
    editor.apply();
    updateOmeterButtons();
  }

  @OnClick
  public void onClickPlayPause() {
    SamplingController sc = samplingController;
    Thread samplingThread = sc.thread;
    // Counts as recording only if the thread exists, is alive and not interrupted, and the sampler
    // is both unpaused and recording.
    boolean isRecording = samplingThread != null && !samplingThread.isInterrupted() && samplingThread.isAlive()
        && !sc.sampler.paused && sc.sampler.recording;

    if (isRecording) {
      NoiseSamplingThread sampler = sc.sampler;
      if (sampler != null) {
        // Pausing only sets the flag; the thread stays alive so that startSampling can wake it
        // with notify instead of creating a new one.
        sampler.paused = true;
      }
      // stopped is also set, so that samples still arriving are ignored by onNoiseSample.
      stopped = true;
      updatePlayPauseIcon(true);
      userPaused = true;
      setKeepScreenOn(false);
    } else {
      // With a countdown configured, sampling does not start now; the timer is given the runnable
      // with selector 2 instead.
      if (AppUtils.getCountdownTime(this) > 0) {
        startCountdown(new MainActivityRunnable(this, 2), AppUtils.getCountdownTime(this));
      } else {
        // Clearing permissionDenied lets an explicit tap ask for the microphone again after an
        // earlier denial.
        permissionDenied = false;
        requestPermissionAndStart();
        userPaused = false;
      }
    }
  }

  @OnClick
  public void onClickReset() {
    // The save-or-discard dialog appears only when hasUnsavedData holds; otherwise reset runs at
    // once.
    if (hasUnsavedData()) {
      showSaveBeforeResetDialog();
    } else {
      resetMeasurement();
    }
  }

  @OnClick
  public void onClickSave() {
    // Saving needs at least one counted sample; after saving, the save button is hidden until the
    // next reset or resume shows it again.
    if (recorder != null && statistic != null && statistic.count > 0) {
      recorder.saveRecord();
      AppUtils.showToast(this, R.string.msg_save_success);
      ivSave.setVisibility(View.GONE);
    }
  }

  @Override
  public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // 1234 is the request code used by requestPermissionAndStart; other codes go to the
    // superclass.
    if (requestCode == 1234) {
      // Only the first RECORD_AUDIO entry is read. An empty result, as when the request is
      // cancelled, changes nothing.
      for (int i = 0; i < permissions.length; i++) {
        if (Manifest.permission.RECORD_AUDIO.equals(permissions[i])) {
          boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
          if (granted) {
            permissionDenied = false;
            startSampling();
          } else {
            permissionDenied = true;
            AppUtils.showToast(this, R.string.msg_permission_fail);
          }
          break;
        }
      }
    } else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    // Sampling restarts on resume unless the user paused, and only when AUTO_RUN (default true) is
    // on or the current measurement already has samples.
    if (!userPaused) {
      SharedPreferences prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
      boolean autoRun = prefs.getBoolean("AUTO_RUN", true);
      boolean recordSaved = statistic != null && statistic.count > 0;
      if (autoRun || recordSaved) {
        requestPermissionAndStart();
      }
    }

    // The save button is visible only while the recorder writes to a temporary file.
    if (recorder != null && recorder.tempFile) {
      ivSave.setVisibility(View.VISIBLE);
    } else {
      ivSave.setVisibility(View.GONE);
    }
  }

  @Override
  public final void onSaveInstanceState(Bundle bundle) {
    super.onSaveInstanceState(bundle);
    bundle.putSerializable("KEY_STATISTIC_OBJECT", statistic);
    bundle.putFloat("KEY_CURRENT_VALUE", currentValue);
    if (recorder != null) {
      bundle.putSerializable("KEY_CURRENT_FILE", recorder.currentFile);
    }
    bundle.putBoolean("KEY_USER_PAUSE", userPaused);
    // The LinkedList is copied into a float array for the bundle, up to 30000 values because of
    // the cap in onNoiseSample.
    float[] rawDataArray = new float[rawData.size()];
    int i = 0;
    for (Float value : rawData) {
      rawDataArray[i++] = value;
    }
    bundle.putFloatArray("KEY_RAW_DATA", rawDataArray);
    bundle.putFloat("KEY_GRAPH_START_X", graphStartX);
  }

  @OnClick
  public void openSettings() {
    startActivity(new Intent(this, SettingsActivity.class));
  }

  /**
   * seconds is multiplied by 1000 for the timer and shown as-is.
   * For example, 5 gives a 5000 ms timer with the text "5". Any running timer is cancelled first,
   * so only one countdown is ever active.
   */
  public final void startCountdown(MainActivityRunnable callback, long seconds) {
    if (countdownTimer != null) {
      countdownTimer.cancel();
    }
    // The new timer receives the callback along with the duration in milliseconds.
    countdownTimer = new TickCountdownTimer(this, seconds * 1000, callback);
    vgCountdown.setVisibility(View.VISIBLE);
    tvCountTime.setText(seconds + "");
    // The screen is kept on for the length of the countdown.
    setKeepScreenOn(true);
    countdownTimer.start();
  }

  public final void startSampling() {
    SamplingController sc = samplingController;
    Thread samplingThread = sc.thread;
    // An existing thread is reused only when it is alive and not interrupted.
    boolean isRunning = samplingThread != null && !samplingThread.isInterrupted() && samplingThread.isAlive();
    if (isRunning) {
      // Resume existing thread
      NoiseSamplingThread sampler = sc.sampler;
      // paused is cleared before notify so the woken sampler sees it; notify must run while
      // holding sampler.lock, or Java throws IllegalMonitorStateException.
      sampler.paused = false;
      synchronized (sampler.lock) {
        sampler.lock.notify();
      }
    } else {
      // Start new thread
      sc.sampler = new NoiseSamplingThread(sc);
      Thread thread = new Thread(sc.sampler);
      sc.thread = thread;
      thread.start();
    }
    // Every start, fresh or resumed, discards one sample and clears stopped, so that onNoiseSample
    // accepts the samples after it.
    skipCount = 1;
    setKeepScreenOn(true);
    stopped = false;
    updatePlayPauseIcon(false);
  }

  private void showSaveBeforeResetDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    View dialogView = LayoutInflater.from(MainActivity.this).inflate(R.layout.dlg_confirm_save, null);
    builder.setView(dialogView);
    AlertDialog dialog = builder.create();
    dialog.setCanceledOnTouchOutside(false);
    CheckBox cbNeverShow = dialogView.findViewById(R.id.cb_never_show);
    // Each confirm-save dialog uses the same layout; reset passes selector 0 to the checkbox and
    // selectors 0 and 1 to the No and Yes buttons, while the exit dialog uses 1, 2 and 3.
    cbNeverShow.setOnCheckedChangeListener(new CheckedChangeAction(this, 0));
    View btnCancel = dialogView.findViewById(R.id.tv_cancel);
    View btnNo = dialogView.findViewById(R.id.tv_no);
    View btnYes = dialogView.findViewById(R.id.tv_yes);
    btnCancel.setOnClickListener(new DialogDismissListener(dialog, 8));
    btnNo.setOnClickListener(new MainSaveDialogClickListener(this, dialog, 0));
    btnYes.setOnClickListener(new MainSaveDialogClickListener(this, dialog, 1));
    dialog.show();
  }

  public final void resetMeasurement() {
    // These steps pause sampling the same way as the pause branch of onClickPlayPause.
    NoiseSamplingThread sampler = samplingController.sampler;
    if (sampler != null) {
      sampler.paused = true;
    }
    stopped = true;
    updatePlayPauseIcon(true);
    userPaused = true;
    statistic = new Statistic();

    // Discard or close the current record file and start a new one
    NoiseRecorder noiseRecorder = recorder;
    // The auto-save setting is read now but applied only after the old file is dealt with below.
    boolean useTempFile = AppUtils.isAutoSaveDisabled(this);
    // A temporary file has its buffered samples cleared and is sent to the worker handler as
    // message 3; a permanent file is closed instead.
    if (noiseRecorder.tempFile) {
      noiseRecorder.samples.clear();
      File currentFile = noiseRecorder.currentFile;
      noiseRecorder.workerHandler.obtainMessage(3, currentFile).sendToTarget();
    } else {
      noiseRecorder.closeFile();
    }
    // tempFile is set before openNewFile, so the new file is opened in the current save mode.
    noiseRecorder.tempFile = useTempFile;
    noiseRecorder.openNewFile();
    Handler mainHandler = noiseRecorder.mainHandler;
    // All pending work on the main handler is dropped, then the recorder itself is posted to run
    // 5000 ms later.
    mainHandler.removeCallbacksAndMessages(null);
    mainHandler.postDelayed(noiseRecorder, 5000L);

    // The chart entries are cleared and the x axis reset to 0..30 s, the range the chart starts
    // with.
    if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
      LineSeries dataSet = (LineSeries) mChart.getData().getDataSetByIndex(0);
      dataSet.entries.clear();
      dataSet.notifyDataSetChanged();
      mChart.getXAxis().setAxisMaximum(30.0F);
      mChart.getXAxis().setAxisMinimum(0.0F);
      refreshChart();
    }
    // rawData and graphStartX are cleared as well, so that a later redrawChart cannot bring back
    // old points.
    rawData.clear();
    graphStartX = 0f;

    if (recorder != null && recorder.tempFile) {
      ivSave.setVisibility(View.VISIBLE);
    } else {
      ivSave.setVisibility(View.GONE);
    }

    // Without a countdown, sampling restarts at once; otherwise the readouts are zeroed and the
    // timer is started with the runnable using selector 3.
    if (AppUtils.getCountdownTime(this) <= 0) {
      permissionDenied = false;
      requestPermissionAndStart();
      userPaused = false;
    } else {
      currentValue = 0f;
      referIndex = LevelMapper.getLevelIndex(0f);
      refreshStatistics();
      tvTotalTime.setText("00:00");
      if (AppUtils.getOmeterFace(this) == 1) {
        ometerDb.setCurValue(currentValue);
        ometerDb.invalidate();
      } else {
        updateValueDisplay(currentValue);
      }
      startCountdown(new MainActivityRunnable(this, 3), AppUtils.getCountdownTime(this));
    }
  }

  public final void setKeepScreenOn(boolean keepOn) {
    if (keepOn) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    } else {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
  }

  public final boolean hasUnsavedData() {
    // All four must hold: at least one sample, a temporary file, and SHOW_DLG_CONFIRM_SAVE still
    // true (its default). When statistic.count > 0, recorder must be non-null.
    return statistic != null && statistic.count > 0 && recorder.tempFile &&
        getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("SHOW_DLG_CONFIRM_SAVE", true);
  }

  public final boolean isAdFree() {
    // 1 means the remove-ads purchase was made (-1 unknown, 0 not bought).
    return getSharedPreferences("ads_pref", Context.MODE_PRIVATE).getInt("pref_key_remove_ads", -1) == 1;
  }

  public final void refreshChartAxis() {
    // The left axis maximum is the max level converted to the current unit.
    mChart.getAxisLeft().setAxisMaximum(
        AppUtils.convertLevel(AppUtils.getMaxLevel(this), AppUtils.getUnitType(this))
    );
    refreshChart();
  }

  public final void requestPermissionAndStart() {
    // Below API 23 (M), the microphone permission is granted at install time, so sampling starts
    // directly.
    boolean hasPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
        ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    if (hasPermission) {
      startSampling();
    } else if (!permissionDenied && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1234);
    }
  }

  public final void updatePlayPauseIcon(boolean userPause) {
    if (userPause) {
      ivPlayPause.setImageResource(R.drawable.ic_pause);
    } else {
      ivPlayPause.setImageResource(R.drawable.ic_play);
    }
  }

  @Override
  public final void onNoiseSample(long timestamp, float soundLevel) {
    // Samples that arrive while stopped are dropped entirely, with no statistics, chart or
    // recorder update.
    if (!stopped) {
      // Discard the first sample after sampling (re)starts
      if (skipCount > 0) {
        skipCount--;
        return;
      }

      currentValue = soundLevel;
      // displayDb is the unclamped level in the display unit, used by the analog face and the
      // chart. statsDb is the level clamped to the max level, in dB, used by statistics, the
      // digital face, rawData and the warning; for example, with a max of 120, a sample of 125
      // gives statsDb 120.
      float displayDb = AppUtils.convertLevel(currentValue, AppUtils.getUnitType(this));
      float statsDb = currentValue > AppUtils.getMaxLevel(this) ? AppUtils.getMaxLevel(this) : currentValue;

      // Update UI based on ometer face
      if (AppUtils.getOmeterFace(this) == 1) {
        ometerDb.setCurValue(displayDb);
        ometerDb.invalidate();
      } else {
        updateValueDisplay(statsDb);
      }

      Statistic stats = statistic;
      // count is incremented before the division, so the average never divides by zero; for
      // example, samples 60 and 70 give sum 130, count 2 and average 65.
      if (stats.minValue > statsDb) {
        stats.minValue = statsDb;
      }
      if (stats.maxValue < statsDb) {
        stats.maxValue = statsDb;
      }
      stats.count++;
      stats.sum += statsDb;
      stats.average = stats.sum / stats.count;
      // Each accepted sample adds a fixed 300 ms whatever the timestamps say; 10 samples make 3000
      // ms, shown as 3 seconds.
      stats.elapsedMillis += 300;

      referIndex = LevelMapper.getLevelIndex(statsDb);
      refreshStatistics();

      tvTotalTime.setText(AppUtils.formatDuration(statistic.elapsedMillis / 1000));

      if (recorder != null) {
        // The recorder keeps the raw, unclamped level with its timestamp.
        recorder.samples.add(new SampleRecord(timestamp, soundLevel));
      }

      // The adapter is refreshed only when the level index changes.
      if (referAdapter != null && referAdapter.currentLevel != referIndex) {
        referAdapter.currentLevel = referIndex;
        referAdapter.notifyDataSetChanged();
      }

      rawData.add(statsDb);
      // Beyond 30000 values (30000 × 0.3 s = 9000 s of data), the oldest is dropped and the chart
      // window slides by 0.3 s.
      if (rawData.size() > 30000) {
        rawData.removeFirst();
        graphStartX += 0.3f;
        appendChartEntry(displayDb, true, graphStartX);
      } else {
        appendChartEntry(displayDb, false, graphStartX);
      }

      updateWarningBackground(statsDb);
    }
  }

  public final void updateWarningBackground(float soundLevelDb) {
    SharedPreferences prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
    if (prefs.getBoolean("LEVEL_NOTIFY", true)) {
      // The thresholds apply to dB before unit conversion: 90 or more shows the error color, 70 or
      // more the warn color; for example, 85 gives the warn color. With LEVEL_NOTIFY off, the
      // background stays transparent.
      if (soundLevelDb >= 90) {
        vWarnLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.main_layout_error));
      } else if (soundLevelDb >= 70) {
        vWarnLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.main_layout_warn));
      } else {
        vWarnLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent_white));
      }
    } else {
      vWarnLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent_white));
    }
  }

  public final void appendChartEntry(float value, boolean removeFirst, float startX) {
    if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
      LineSeries dataSet = (LineSeries) mChart.getData().getDataSetByIndex(0);
      // x is the elapsed time in seconds; for example, 4500 ms gives 4.5, and the ceiling, 5,
      // extends the x axis if it is larger.
      float timeSeconds = statistic.elapsedMillis / 1000f;
      float maxGraphX = (float) Math.ceil(timeSeconds);

      // y values above the left axis maximum are clamped to it.
      if (value > mChart.getAxisLeft().axisMaximum) {
        value = mChart.getAxisLeft().axisMaximum;
      }
      dataSet.addEntry(new ChartEntry(timeSeconds, value));
      if (maxGraphX > mChart.getXAxis().axisMaximum) {
        mChart.getXAxis().setAxisMaximum(maxGraphX);
      }

      // When rawData was trimmed, the first chart entry is removed too. The x axis minimum only
      // moves up, to the floor of startX; for example, 12.3 gives 12.
      if (removeFirst) {
        if (dataSet.getEntryCount() > 0) {
          ChartEntry entryToRemove = dataSet.getEntryForIndex(0);
          if (entryToRemove != null) {
            List entries = dataSet.entries;
            if (entries != null && entries.remove(entryToRemove)) {
              dataSet.notifyDataSetChanged();
            }
          }
        }
        float minGraphX = (float) Math.floor(startX);
        if (minGraphX > mChart.getXAxis().axisMinimum) {
          mChart.getXAxis().setAxisMinimum(minGraphX);
        }
      }
      refreshChart();
    }
  }

  public final void redrawChart() {
    if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
      LineSeries dataSet = (LineSeries) mChart.getData().getDataSetByIndex(0);
      dataSet.entries.clear();
      dataSet.notifyDataSetChanged();

      // Entries are placed every 0.3 s from graphStartX + 0.3, matching the 300 ms per sample; for
      // example, with graphStartX 0, three values go to 0.3, 0.6 and 0.9.
      float x = graphStartX + 0.3f;
      // For unit type 2, the stored values are divided by 10; for every other unit type, they are
      // plotted unchanged.
      if (AppUtils.getUnitType(this) == 2) {
        for (Float db : rawData) {
          dataSet.addEntry(new ChartEntry(x, db / 10f));
          x += 0.3f;
        }
      } else {
        for (Float db : rawData) {
          dataSet.addEntry(new ChartEntry(x, db));
          x += 0.3f;
        }
      }

      // Both axis bounds are only widened from the restored elapsed time and start position, never
      // narrowed.
      float maxGraphX = (float) Math.ceil(statistic.elapsedMillis / 1000f);
      if (maxGraphX > mChart.getXAxis().axisMaximum) {
        mChart.getXAxis().setAxisMaximum(maxGraphX);
      }

      float minGraphX = (float) Math.floor(graphStartX);
      if (minGraphX > mChart.getXAxis().axisMinimum) {
        mChart.getXAxis().setAxisMinimum(minGraphX);
      }
      // refreshChartAxis also reapplies the left axis maximum for the current unit and redraws the
      // chart.
      refreshChartAxis();
    }
  }

  public final void refreshChart() {
    // mChart.getData() must be non-null; callers change entries or axes first and then call this
    // to redraw.
    mChart.getData().notifyDataChanged();
    mChart.notifyDataSetChanged();
    mChart.invalidate();
  }

  public final void refreshCurrentValue() {
    // The stored level is clamped to the max level before display.
    float statsDb = currentValue > AppUtils.getMaxLevel(this) ? AppUtils.getMaxLevel(this) : currentValue;
    updateValueDisplay(statsDb);
  }

  public final void updateValueDisplay(float soundLevelDb) {
    // The value is shown in the current unit, but the color thresholds compare the dB value, so
    // the colors do not depend on the unit.
    float displayValue = AppUtils.convertLevel(soundLevelDb, AppUtils.getUnitType(this));
    tvCurValue.setText(AppUtils.formatValue(displayValue));
    tvUnit.setText(AppUtils.getUnitLabel(this));

    // Determine color based on level
    int color;
    SharedPreferences prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
    if (prefs.getBoolean("LEVEL_NOTIFY", true)) {
      if (soundLevelDb >= 90) {
        color = AppUtils.getThemeColor(this, R.attr.ometer_cir_error_color);
      } else if (soundLevelDb >= 70) {
        color = AppUtils.getThemeColor(this, R.attr.ometer_cir_warn_color);
      } else {
        color = AppUtils.getThemeColor(this, R.attr.ometer_cir_normal_color);
      }
    } else {
      color = AppUtils.getThemeColor(this, R.attr.ometer_cir_normal_color);
    }

    tvCurValue.setTextColor(color);
    tvUnit.setTextColor(color);
  }

  public final void refreshStatistics() {
    int outputDisplay = AppUtils.getUnitType(this);
    tvAvg.setText(AppUtils.formatValue(
        AppUtils.convertLevel(statistic.average, outputDisplay)
    ));
    // Float.MAX_VALUE marks a minimum that no sample has set yet, and is shown as 0.
    float minDisplay = statistic.minValue == Float.MAX_VALUE ? 0 : statistic.minValue;
    tvMin.setText(AppUtils.formatValue(
        AppUtils.convertLevel(minDisplay, outputDisplay)
    ));
    tvMax.setText(AppUtils.formatValue(
        AppUtils.convertLevel(statistic.maxValue, outputDisplay)
    ));
    // An index of 0 leaves the previous reference text in place.
    if (referIndex != 0) {
      tvRefer.setText(com.google.common.base.NoiseReference.referText(referIndex, this, outputDisplay));
    }
  }

  @OnClick
  public void onClickRefer() {
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
    View dialogView = LayoutInflater.from(this).inflate(R.layout.dlg_noise_refer, null);
    dialogBuilder.setView(dialogView);

    ImageView btnClose = dialogView.findViewById(R.id.iv_close);
    RecyclerView rvNoiseRefer = dialogView.findViewById(R.id.rv_list);

    // The adapter starts highlighting the current referIndex; keeping it in the field lets live
    // samples move the highlight.
    referAdapter = new NoiseLevelAdapter(LevelMapper.referLevels, this, referIndex);
    rvNoiseRefer.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    rvNoiseRefer.setAdapter(referAdapter);

    AlertDialog mAlertDialog = dialogBuilder.create();

    btnClose.setOnClickListener(new DialogDismissListener(mAlertDialog, 6));
    // The dismiss listener takes this activity with selector 1.
    mAlertDialog.setOnDismissListener(new DismissListener(this, 1));
    mAlertDialog.show();
  }

  @OnClick
  public void onClickCalibration() {
    // Create dialog
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
    View dialogView = LayoutInflater.from(this).inflate(R.layout.dlg_input_max_value, null);
    dialogBuilder.setView(dialogView);

    TextView tvTitle = dialogView.findViewById(R.id.tv_title);
    EditText edCalibration = dialogView.findViewById(R.id.ed_max_value);
    TextView tvUnit = dialogView.findViewById(R.id.tv_unit);
    TextView tvErr = dialogView.findViewById(R.id.tv_msg_err);

    // The stored calibration in dB is converted to the display unit for editing; the same
    // formatted text is passed to the OK listener.
    float currentCalibrationDb = AppUtils.getCalibration(this);
    float currentCalibration = AppUtils.convertLevel(currentCalibrationDb, AppUtils.getUnitType(this));
    String strCalibration = AppUtils.formatCalibration(currentCalibration);

    tvTitle.setText(R.string.dlg_calibration_title);
    edCalibration.setText(strCalibration);
    // The input allows signed decimal numbers, so negative offsets can be entered.
    edCalibration.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    tvUnit.setText(AppUtils.getUnitLabel(this));
    // The watcher is attached to the error label tvErr.
    edCalibration.addTextChangedListener(new HideOnTextChangeWatcher(tvErr, 1));

    AlertDialog mAlertDialog = dialogBuilder.create();
    mAlertDialog.setCanceledOnTouchOutside(false);

    TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
    TextView tvOk = dialogView.findViewById(R.id.tv_ok);

    tvCancel.setOnClickListener(new DialogDismissListener(mAlertDialog, 7));
    // The OK listener receives the edit field, the error label, the starting text and the dialog.
    tvOk.setOnClickListener(new DialogClickListener(this, edCalibration, tvErr, strCalibration, mAlertDialog));

    mAlertDialog.show();
  }

  public final void updateCalibrationText() {
    float calibrationDb = AppUtils.getCalibration(this);
    float calibration = AppUtils.convertLevel(calibrationDb, AppUtils.getUnitType(this));

    // A zero offset shows "±0" and a positive one gets an explicit "+"; for example, 2.5 gives "+"
    // followed by the formatted 2.5. Negative values are shown as formatted.
    if (calibration == 0) {
      tvCalibration.setText("±0");
    } else if (calibration > 0) {
      tvCalibration.setText("+" + AppUtils.formatCalibration(calibration));
    } else {
      tvCalibration.setText(AppUtils.formatCalibration(calibration));
    }
  }

  public final void updateAnalogMeter(float soundLevelDb) {
    float maxLevel = AppUtils.getMaxLevel(this);
    int unitType = AppUtils.getUnitType(this);
    float maxFaceValue = AppUtils.convertLevel(maxLevel, unitType);
    // The same 90 and 70 dB thresholds as the digital colors, converted into the meter's unit.
    float errorLevelDb = 90f;
    float warnLevelDb = 70f;

    ometerDb.setMaxValue(maxFaceValue);
    ometerDb.setErrorLevel(AppUtils.convertLevel(errorLevelDb, unitType));
    ometerDb.setWarnLevel(AppUtils.convertLevel(warnLevelDb, unitType));
    ometerDb.setUnit(AppUtils.getUnitLabel(this));
    ometerDb.setCurValue(AppUtils.convertLevel(soundLevelDb, unitType));
  }

  public final void updateOmeterButtons() {
    int currentFace = AppUtils.getOmeterFace(this);
    // Face 2 shows the analog toggle; any other face shows the digital toggle.
    if (currentFace != 2) {
      ivBtChangeOmeterAnalog.setVisibility(View.GONE);
      ivBtChangeOmeterDigital.setVisibility(View.VISIBLE);
    } else {
      ivBtChangeOmeterAnalog.setVisibility(View.VISIBLE);
      ivBtChangeOmeterDigital.setVisibility(View.GONE);
    }
  }

  @Override
  public final void onBackPressed() {
    // While a countdown is shown, back only cancels and hides it; the activity stays open.
    if (vgCountdown.getVisibility() == View.VISIBLE) {
      if (countdownTimer != null) {
        countdownTimer.cancel();
        vgCountdown.setVisibility(View.GONE);
        countdownTimer = null;
      }
    } else if (autoRun) {
      // With unsaved temporary data, back asks whether to save before leaving.
      boolean hasUnsavedData = hasUnsavedData();
      if (hasUnsavedData) {
        showSaveBeforeExitDialog();
      } else {
        // If a rating prompt was shown, exit is delayed by 100 ms through delayedExitTask; the
        // handler is created once and reused.
        if (RateHelper.showRateIfNeeded(this, getString(R.string.app_name))) {
          if (handler == null) {
            handler = new Handler();
          }
          handler.postDelayed(delayedExitTask, 100);
        } else {
          View bannerView = AdHelper.bannerView;
          // The exit dialog fragment is used only when the banner is visible and the network is
          // up; otherwise the activity finishes.
          boolean adsAvailable = bannerView != null && bannerView.getVisibility() == View.VISIBLE && AdHelper.isNetworkAvailable(this);
          if (adsAvailable) {
            try {
              FragmentManager fm = getSupportFragmentManager();
              FragmentTransaction ft = fm.beginTransaction();
              // Any existing fragment tagged dialogExitApp is removed first, so only one exit
              // dialog is shown.
              Fragment prev = fm.findFragmentByTag("dialogExitApp");
              if (prev != null) {
                ft.remove(prev);
              }
              ft.addToBackStack(null);
              Bundle args = new Bundle();
              DialogExitFragment dialogExit = new DialogExitFragment();
              dialogExit.setArguments(args);
              dialogExit.show(getSupportFragmentManager(), "dialogExitApp");
            } catch (Exception ignore) {
              finish();
            }
          } else {
            finish();
          }
        }
      }
    } else {
      // With autoRun false, the unsaved-data check is skipped; when no rating prompt shows, a
      // runnable with the same selector as delayedExitTask runs after 250 ms.
      if (RateHelper.showRateIfNeeded(this, getString(R.string.app_name))) {
        if (handler == null) {
          handler = new Handler();
        }
        handler.postDelayed(delayedExitTask, 100);
      } else {
        new Handler().postDelayed(new MainActivityRunnable(this, 0), 250);
      }
    }
  }

  private void showSaveBeforeExitDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    View dialogView = LayoutInflater.from(MainActivity.this).inflate(R.layout.dlg_confirm_save, null);
    builder.setView(dialogView);
    AlertDialog dialog = builder.create();
    dialog.setCanceledOnTouchOutside(false);
    CheckBox cbNeverShow = dialogView.findViewById(R.id.cb_never_show);
    // The exit variant passes selector 1 to the checkbox and selectors 2 and 3 to the No and Yes
    // buttons.
    cbNeverShow.setOnCheckedChangeListener(new CheckedChangeAction(this, 1));
    View btnCancel = dialogView.findViewById(R.id.tv_cancel);
    View btnNo = dialogView.findViewById(R.id.tv_no);
    View btnYes = dialogView.findViewById(R.id.tv_yes);
    btnCancel.setOnClickListener(new DialogDismissListener(dialog, 9));
    btnNo.setOnClickListener(new MainSaveDialogClickListener(this, dialog, 2));
    btnYes.setOnClickListener(new MainSaveDialogClickListener(this, dialog, 3));
    dialog.show();
  }

  @Override
  public final void onPause() {
    super.onPause();
    // The sampler is paused rather than ended, and userPaused is left unchanged, so onResume can
    // restart sampling on the same thread.
    NoiseSamplingThread sampler = samplingController.sampler;
    if (sampler != null) {
      sampler.paused = true;
    }
    stopped = true;
    updatePlayPauseIcon(true);
    setKeepScreenOn(false);
    // A running countdown is cancelled and hidden, so its callback cannot start sampling in the
    // background.
    if (countdownTimer != null) {
      countdownTimer.cancel();
      vgCountdown.setVisibility(View.GONE);
      countdownTimer = null;
    }
  }

  @Override
  public final void onDestroy() {
    SamplingController sc = samplingController;
    NoiseSamplingThread sampler = sc.sampler;
    if (sampler != null) {
      // The quit flag and the interrupt together end the thread; join waits at most 300 ms, and
      // its exceptions are ignored.
      sampler.quit = true;
      sc.sampler = null;
    }
    Thread samplingThread = sc.thread;
    if (samplingThread != null) {
      samplingThread.interrupt();
      try {
        samplingThread.join(300);
      } catch (Exception ignore) {
      }
      sc.thread = null;
    }
    stopped = true;
    if (recorder != null) {
      // The recorder is marked released and its file closed. quitSafely still delivers messages
      // that are already due, and removeCallbacksAndMessages drops pending main-handler work,
      // including the recorder post from resetMeasurement.
      recorder.released = true;
      recorder.closeFile();
      recorder.handlerThread.quitSafely();
      recorder.mainHandler.removeCallbacksAndMessages(null);
    }
    try {
      // Wrapped in try because registration in onCreate may have failed.
      unregisterReceiver(dataReceiver);
    } catch (Exception e) {
      AppUtils.logError("unregist receiver error", e);
    }
    super.onDestroy();
  }
}
