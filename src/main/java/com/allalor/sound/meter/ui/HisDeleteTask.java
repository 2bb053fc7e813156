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
        // logItems is changed here on the background thread while the adapter still shows it; the
        // list is only refreshed by setSelectMode afterwards.
        for (LogEntry item : logs) {
            item.file.delete();
            AppUtils.removeLogInfo(activity, item.fileName);
            activity.logItems.remove(item);
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        // Skips the UI update once the activity has gone.
        if (activity.isActivityGone())
            return;
        activity.vProgress.setVisibility(View.GONE);
        activity.setSelectMode(false);
    }
}
