package recorder;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import model.SampleRecord;
import utils.AppUtils;

/**
 * Writes the measured samples to the current log file, one line "yyyy-MM-dd HH:mm:ss.SSS|value"
 * each. MainActivity adds samples on the main thread; every 5 s (this Runnable on mainHandler)
 * the pending ones go to the worker thread, which appends them. A temporary file lives in the
 * cache dir until saveRecord moves it into files/logs; a saved file is written in files/logs.
 * Worker messages: 1 append (file, samples), 2 move (from, to), 3 delete a File.
 */
public class NoiseRecorder implements Runnable, Handler.Callback {
    /** Path of the file being recorded. */
    public static String currentFilePath;

    public final Context context;
    public File currentFile;
    public boolean tempFile;
    public final List<SampleRecord> samples = new ArrayList<>();
    public final HandlerThread handlerThread;
    public final Handler workerHandler;
    public final Handler mainHandler;
    /**
     * Once true, the 5 s flush stops rescheduling itself, and samples still pending are not
     * written by it.
     */
    public boolean released;

    public NoiseRecorder(Context context) {
        this.context = context;
        handlerThread = new HandlerThread("NoiseRecorder");
        handlerThread.start();
        workerHandler = new Handler(handlerThread.getLooper(), this);
        mainHandler = new Handler(Looper.getMainLooper());
        // This starts the flush loop in run; it keeps going until released is set.
        mainHandler.postDelayed(this, 5000L);
    }

    /**
     * Starts a new measurement file: straight into files/logs with auto-save on, otherwise a
     * temporary one. Temporary files left by earlier runs are deleted.
     */
    public void setSaveEnabled(boolean autoSaveEnabled) {
        File[] oldFiles = tempDir().listFiles();
        if (oldFiles != null) {
            for (File f : oldFiles) {
                // The deletes go through the worker, which handles messages in order, so they run
                // before any later append. The new name is chosen while the old files still exist,
                // so it never collides with a file being deleted.
                workerHandler.obtainMessage(3, f).sendToTarget();
            }
        }
        tempFile = !autoSaveEnabled;
        // A current temporary file is in tempDir too, so calling this mid-recording deletes it.
        openNewFile();
    }

    /** Names a new file for the next samples (created when they are written). */
    public void openNewFile() {
        File dir = tempFile ? tempDir() : logsDir();
        // Names have one-second resolution; a second file within the same second gets _1, _2 and
        // so on.
        currentFile = uniqueFile(dir, new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()));
        // This is static, so it shows the path of the last recorder that named a file.
        currentFilePath = currentFile.getAbsolutePath();
    }

    /** Hands the pending samples to the worker to be appended to the current file. */
    public void closeFile() {
        // Only the main thread touches samples, so it needs no lock.
        if (samples.isEmpty() || currentFile == null) {
            return;
        }
        // The worker gets its own copy, because samples is cleared and refilled on the main thread
        // right away.
        workerHandler.obtainMessage(1, new Object[]{currentFile, new ArrayList<>(samples)}).sendToTarget();
        samples.clear();
    }

    /**
     * Moves the temporary file (after its pending samples) into files/logs; the recording goes on
     * in the saved file.
     */
    public void saveRecord() {
        if (!tempFile || currentFile == null) {
            return;
        }
        // The pending samples are queued before the move, so the worker writes them to the
        // temporary file and the move carries them over.
        closeFile();
        String name = currentFile.getName();
        if (name.endsWith(".txt")) {
            // The extension is stripped so that uniqueFile puts its counter before it: "A.txt"
            // becomes "A_1.txt" if "A.txt" is taken.
            name = name.substring(0, name.length() - 4);
        }
        File target = uniqueFile(logsDir(), name);
        workerHandler.obtainMessage(2, new File[]{currentFile, target}).sendToTarget();
        // Appends queued from here on target the new path, and the worker runs them after the
        // move.
        currentFile = target;
        currentFilePath = target.getAbsolutePath();
        tempFile = false;
    }

    @Override
    public void run() {
        if (released) {
            return;
        }
        closeFile();
        mainHandler.postDelayed(this, 5000L);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                Object[] data = (Object[]) msg.obj;
                append((File) data[0], (List<SampleRecord>) data[1]);
                return true;
            }
            case 2: {
                File[] files = (File[]) msg.obj;
                move(files[0], files[1]);
                return true;
            }
            case 3:
                ((File) msg.obj).delete();
                return true;
            default:
                // false hands unknown messages to Handler.handleMessage, which does nothing here.
                return false;
        }
    }

    private File tempDir() {
        return new File(context.getCacheDir(), "records");
    }

    private File logsDir() {
        return new File(context.getFilesDir(), "logs");
    }

    private File uniqueFile(File dir, String baseName) {
        File file = new File(dir, baseName + ".txt");
        // currentFile is checked too, because it exists on disk only after its first append.
        for (int n = 1; file.exists() || file.equals(currentFile); n++) {
            file = new File(dir, baseName + "_" + n + ".txt");
        }
        return file;
    }

    private void append(File file, List<SampleRecord> records) {
        // The directories are created here, on the worker, before the first write.
        file.getParentFile().mkdirs();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        // Append mode: each 5 s batch adds lines after the last ones.
        try (Writer writer = new FileWriter(file, true)) {
            StringBuilder lines = new StringBuilder();
            for (SampleRecord r : records) {
                lines.append(format.format(new Date(r.timestamp))).append('|')
                        .append(String.format(Locale.US, "%.1f", r.level)).append('\n');
            }
            writer.write(lines.toString());
        } catch (IOException e) {
            // A failed write drops only this batch; later batches are still appended.
            AppUtils.logError("write log file fail", e);
        }
    }

    private void move(File from, File to) {
        to.getParentFile().mkdirs();
        // A temporary file that was never written does not exist; later appends then create the
        // target.
        if (from.exists() && !from.renameTo(to)) {
            AppUtils.logError("move log file fail", new IOException(from + " -> " + to));
        }
    }
}
