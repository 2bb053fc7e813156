/*
 * Runs one of three background jobs chosen by taskType. Task 0 scans the app's files/logs
 * directory and builds LogEntry summaries sorted newest first. Task 1 deletes every log in
 * HisActivity's logItems, and any other value initialises the Mobile Ads SDK for MainActivity.
 * doInBackground does the work off the main thread, and onPostExecute pushes the result into
 * HisActivity's list and adapter, returning early if the activity is gone. A summary comes from
 * AppUtils's cache when present; otherwise the file is parsed and the result is written back to
 * the cache.
 */
package com.allalor.sound.meter.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import utils.AppUtils;
import model.LogEntry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class HisLoadTask extends AsyncTask<Void, Integer, Object> {
    /**
     * Set once by the caller; it decides both the background work and the post-execute handling,
     * and it decides which activity subclass is cast to.
     */
    public final int taskType;
    public final BaseActivity activity;

    public HisLoadTask(BaseActivity activity, int taskType) {
        this.taskType = taskType;
        this.activity = activity;
    }

    // Task 1 deletes all log files, any other task initialises the ads SDK
    public final void runInBackground() {
        switch (taskType) {
            case 1:
                // delete all files
                HisActivity hisActivity = (HisActivity) activity;

                // The list is read here off the main thread and only cleared in onPostExecute, so
                // the adapter keeps showing it until then.
                for (LogEntry item : hisActivity.logItems) {
                    item.file.delete();
                    AppUtils.removeLogInfo(hisActivity, item.fileName);
                }
                break;

            default:
                try {
                    // Failures from initialisation are sent to Crashlytics, so the task still
                    // completes.
                    MobileAds.initialize((MainActivity) activity, new AdsInitListener(this));
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
        }
    }

    @Override
    public final Object doInBackground(Void[] objects) {
        switch (taskType) {
            case 0:
                HisActivity hisActivity = (HisActivity) activity;
                ArrayList<LogEntry> logs = new ArrayList<>();
                File dir = new File(hisActivity.getFilesDir(), "logs");
                File[] files = dir.listFiles();
                // A missing directory gives null from listFiles, and the task then returns an
                // empty list.
                if (files != null && files.length > 0) {
                    for (File child : files) {
                        // Directories and hidden files are never listed.
                        if (!child.isFile() || child.isHidden()) {
                            continue;
                        }
                        // A cache hit skips reading the file altogether.
                        LogEntry item = AppUtils.loadLogInfo(hisActivity, child.getName());
                        if (item == null) {
                            BufferedReader reader = null;
                            try {
                                reader = new BufferedReader(new FileReader(child));
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

                                item = new LogEntry();
                                item.setFile(child);
                                // The note is stored apart from the summary, so it is read here too.
                                item.note = hisActivity.getSharedPreferences("index_logs", Context.MODE_PRIVATE)
                                        .getString(AppUtils.noteKey(child.getName()), null);
                                String line;
                                boolean first = true;
                                while ((line = reader.readLine()) != null) {
                                    line = line.trim();
                                    if (line.isEmpty())
                                        continue;

                                    // Each usable line is "<timestamp>|<value>", split on the
                                    // literal pipe, and lines without exactly two parts are
                                    // skipped.
                                    String[] parts = line.split("[|]");
                                    if (parts.length != 2)
                                        continue;
                                    float val;
                                    try {
                                        val = Float.parseFloat(parts[1]);
                                    } catch (Exception e) {
                                        // ignore this line
                                        continue;
                                    }
                                    // The value counts even when its timestamp fails to parse, so
                                    // a bad time never drops a reading.
                                    item.addValue(val);
                                    // first stays true until a timestamp parses, so the entry's
                                    // time comes from the first line with a readable date, not
                                    // simply the first line.
                                    if (!first)
                                        continue;
                                    try {
                                        item.time = sdf.parse(parts[0]).getTime();
                                        first = false;
                                    } catch (Exception e) {
                                        // try the time of the next line
                                    }
                                }
                                // A file with no valid readings gives no entry and is not cached.
                                if (item.count == 0)
                                    item = null;
                            } catch (Exception e) {
                                // Any read error drops the file from the list for this scan.
                                item = null;
                            } finally {
                                if (reader != null) {
                                    try {
                                        reader.close();
                                    } catch (Exception e) {
                                        // ignore close error
                                    }
                                }
                            }
                            if (item != null) {
                                // Caching the summary and time lets later scans skip parsing this
                                // file.
                                AppUtils.saveLogInfo(hisActivity, child.getName(), item);
                                AppUtils.saveLogTime(hisActivity, child.getName(), item.time);
                            }
                        }
                        if (item != null) {
                            // Attaches the File to every entry, cached or parsed, so later delete
                            // and rename have a file to act on.
                            item.setFile(child);
                            // newest first
                            int index = -1;
                            // Inserts before the first entry with an earlier time; for existing
                            // times [300, 100], a new 200 goes at index 1, and equal times go
                            // after the existing ones.
                            for (int i = 0; i < logs.size(); i++) {
                                if (logs.get(i).time < item.time) {
                                    index = i;
                                    break;
                                }
                            }
                            if (index >= 0)
                                logs.add(index, item);
                            else
                                logs.add(item);
                        }
                    }
                }
                // The list may be empty, and onPostExecute then clears the screen's list.
                return logs;

            case 1:
                // Both non-zero cases delegate to runInBackground, which switches on taskType
                // again.
                runInBackground();
                return null;

            default:
                runInBackground();
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (taskType) {
            case 0:
                ArrayList<LogEntry> logs = (ArrayList<LogEntry>) result;
                HisActivity hisActivity = (HisActivity) activity;
                if (hisActivity.isActivityGone())
                    return;
                hisActivity.vProgress.setVisibility(View.GONE);

                // Clearing and refilling keeps the same logItems list object rather than replacing
                // it.
                hisActivity.logItems.clear();
                hisActivity.logItems.addAll(logs);
                hisActivity.adapter.notifyDataSetChanged();
                break;

            case 1:
                HisActivity hisActivity2 = (HisActivity) activity;
                if (hisActivity2.isActivityGone())
                    return;
                hisActivity2.vProgress.setVisibility(View.GONE);

                // After every file is deleted, the list is emptied and the adapter redraws the
                // empty list.
                hisActivity2.logItems.clear();
                hisActivity2.adapter.notifyDataSetChanged();
                break;
            default:
                // The ads task has no UI work after it completes.
                super.onPostExecute(result);
        }
    }
}
