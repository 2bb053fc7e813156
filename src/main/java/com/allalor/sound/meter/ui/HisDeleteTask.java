package com.allalor.sound.meter.ui;

import android.os.AsyncTask;
import android.view.View;

import utils.AppUtils;
import model.LogEntry;

import java.util.ArrayList;

public final class HisDeleteTask extends AsyncTask<Void, Integer, Object> {
    public final ArrayList<LogEntry> logs;
    public final HisActivity activity;

    public HisDeleteTask(HisActivity activity, ArrayList<LogEntry> logs) {
        this.activity = activity;
        this.logs = logs;
    }

    @Override
    public final Object doInBackground(Void[] objects) {
        // Deletes files and cached info but leaves logItems alone while the adapter shows it; the
        // entries are removed in onPostExecute on the main thread.
        for (LogEntry item : logs) {
            item.file.delete();
            AppUtils.removeLogInfo(activity, item.fileName);
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        // Skips the UI update once the activity has gone.
        if (activity.isActivityGone())
            return;
        activity.vProgress.setVisibility(View.GONE);
        activity.logItems.removeAll(logs);
        activity.setSelectMode(false);
    }
}
