/*
 * Runs one of two background jobs for the log detail screen, chosen by mode. Mode 0 reads the
 * activity's log file and keeps the last 30000 parsable values from two-field, pipe-separated
 * lines. It turns them into evenly spaced chart points, which onPostExecute shows with the summary
 * texts. Any other mode copies the log file into a SoundMeter folder under public Documents,
 * reusing an existing copy that is at least as new. onPostExecute then registers that copy with
 * the media scanner and reports the outcome in a toast.
 */
package com.allalor.sound.meter.ui;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.allalor.sound.meter.decibel.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import level.LevelMapper;
import recorder.NoiseRecorder;
import utils.AppUtils;

public final class HisDetailLoadTask extends AsyncTask {

	public final HisDetailActivity activity;
	public final int mode;

	public HisDetailLoadTask(HisDetailActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final Object doInBackground(Object[] params) {
		switch (mode) {
		case 0:
			LinkedList temp = new LinkedList();
			File f = this.activity.logFile.file;

			// Counts values dropped from the front, so the first kept point still gets its true x
			// position.
			int offset = 0;
			BufferedReader bf = null;
			try {
				String l;
				bf = new BufferedReader(new FileReader(f));

				while ((l = bf.readLine()) != null) {
					// parse entry
					l = l.trim();

					if (l.isEmpty())
						continue;

					// The pattern [|] matches a literal pipe. A line that does not split into
					// exactly two fields is skipped, and the second field is parsed as the value.
					String[] temp1 = l.split("[|]");

					if (temp1.length == 2) {
						float value = -1;
						try {
							value = Float.parseFloat(temp1[1]);
							temp.add(value);

							// Caps memory at 30000 points: 30005 values leave the last 30000 and
							// an offset of 5.
							if (temp.size() > 30000) {
								temp.removeFirst();
								offset++;
							}

						} catch (Exception e_) {
							// A value that fails to parse is skipped, and reading goes on.
							continue;
						}

					} else
						continue;

				}
			} catch (Exception e_) {
			} finally {
				if (bf != null)
					try {
						bf.close();
					} catch (Exception e_) {
					}
			}

			// add to chart
			ArrayList pts = new ArrayList();
			// Seconds per sample: duration in ms over count samples, so 60000 ms and 120 samples
			// give 0.5.
			float step = this.activity.logFile.duration / (this.activity.logFile.count * 1000f);

			int mode = AppUtils.getUnitType(activity);
			// For unit type 2, values are divided by ten, the same factor used for maxY in
			// onPostExecute.
			if (mode == 2) {
				for (int j = 0; j < temp.size(); j++) {
					temp.set(j, (float) temp.get(j) / 10);
				}
			}

			// Points start at (1 + offset) * step, so the k-th value in the file sits at k * step.
			// With offset 5 and step 0.5, the first kept point is at 3.0.
			float xval = (1 + offset) * step;

			Iterator iterator = temp.iterator();

			while (iterator.hasNext()) {
				Float f_ = (Float) iterator.next();
				pts.add(new com.github.mikephil.charting.plot.ChartEntry(xval, f_));
				xval += step;
			}
			return pts;
		default:
			FileInputStream inT = null;
			FileOutputStream oS = null;

			File tmpLogF = null;
			try {
				// copy the log file to the public documents folder
				File documentF = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
				File folder = new File(documentF, "SoundMeter");

				tmpLogF = new File(folder, this.activity.logFile.fileName);

				// check file exist and if exist compare file modify date is
				// late than log entry date or not
				// if late, we have no problem, if not we must re-copy the file
				// then
				if (tmpLogF.exists()
						&& tmpLogF.lastModified() >= this.activity.logFile.file
								.lastModified()) {
					return tmpLogF;
				}

				// folder exist ?
				folder.mkdirs();

				byte[] bytes = null;
				int count = 0;
				// Copies in 5000-byte chunks until read returns -1 at the end of the stream.
				bytes = new byte[5000];
				inT = new FileInputStream(this.activity.logFile.file);
				oS = new FileOutputStream(tmpLogF);

				while (true) {
					count = inT.read(bytes);

					if (count <= 0)
						break;

					oS.write(bytes, 0, count);
				}
			} catch (Exception e_) {
				// On failure, the partial copy is deleted and null is returned, which
				// onPostExecute turns into the failure toast.
				AppUtils.logError("copy log file fail", e_);

				// delete file
				if (inT != null)
					try {
						inT.close();
					} catch (Exception e__) {
					}
				if (oS != null)
					try {
						oS.close();
					} catch (Exception e__) {
					}
				if (tmpLogF != null)
					tmpLogF.delete();

				tmpLogF = null;

			} catch (Throwable t) {
				if (tmpLogF != null)
					tmpLogF.delete();

				tmpLogF = null;

			} finally {

				if (inT != null)
					try {
						inT.close();
					} catch (Exception ignored) {
					}

				if (oS != null)
					try {
						oS.close();
					} catch (Exception ignored) {
					}
			}

			return tmpLogF;
		}
	}// do in background

	/**
	 * Runs on the UI thread. Each branch checks isActivityGone before touching views, so a closed
	 * screen is left alone.
	 */
	@Override
	public final void onPostExecute(Object result) {
		switch (mode) {
		case 0:
			ArrayList data = (ArrayList) result;
			if (!activity.isActivityGone()) {
				// show GUI
				this.activity.vProgress.setVisibility(View.GONE);
				this.activity.vgContent.setVisibility(View.VISIBLE);

				this.activity.tvDuration.setText(AppUtils
						.formatDuration(this.activity.logFile.duration / 1000));

				if (this.activity.logFile.note == null
						|| this.activity.logFile.note.isEmpty()) {
					this.activity.vItemNote.setVisibility(View.GONE);
					this.activity.vLineNote.setVisibility(View.GONE);
				} else {
					this.activity.tvNotes.setText(this.activity.logFile.note);
				}

				int mode = AppUtils.getUnitType(this.activity);

				this.activity.tvMin
						.setText(AppUtils.formatLevel(this.activity.logFile.min, mode));
				this.activity.tvMax
						.setText(AppUtils.formatLevel(this.activity.logFile.max, mode));
				this.activity.tvAvg
						.setText(AppUtils.formatLevel(this.activity.logFile.avg, mode));
				this.activity.tvRefer.setText(com.google.common.base.NoiseReference.referText(
						LevelMapper.getLevelIndex(this.activity.logFile.avg), this.activity,
						AppUtils.getUnitType(this.activity)));
				this.activity.tvLogFileName.setText(this.activity.logFile.fileName);

				// hide rename for the default log file
				if (this.activity.logFile.file.getAbsolutePath().equals(
						NoiseRecorder.currentFilePath)) {
					// A log whose path equals the recorder's current file cannot be renamed here.
					this.activity.ivRename.setVisibility(View.GONE);
				}

				// update chart
				float maxY = AppUtils.getUnitType(this.activity) == 2 ? this.activity.logFile.max
						* 1.5F / 10F : this.activity.logFile.max * 1.5F;
				this.activity.setupChart(this.activity.mChart, this.activity.logFile.duration / 1000f,
						maxY, data);
			}
			break;
		default:
			File out = (File) result;
			// Cleared before the gone check, so it is reset whatever the screen state.
			this.activity.fetchingLogFile = false;
			if (!activity.isActivityGone()) {
				if (out != null) {
					StringBuilder builder = new StringBuilder();
					File parent = out.getParentFile();

					// Builds the folder text as grandparent/parent/, e.g. Documents/SoundMeter/,
					// which follows the success prefix in the toast.
					builder.append(parent.getParentFile().getName())
							.append(File.separator)
							.append(parent.getName())
							.append(File.separator);

					// add to media
					Context applicationContext = this.activity.getApplicationContext();
					String absolutePath = out.getAbsolutePath();
					if (applicationContext != null) {
						MediaScannerConnection.scanFile(applicationContext,
								new String[] { absolutePath }, new String[] { "application/txt" },
								new ads.consent.MediaScanCallback());
					}

					Toast.makeText(
							this.activity,
							this.activity
									.getString(R.string.msg_prefix_copy_log_file_ok)
									+ " " + builder, Toast.LENGTH_LONG)
							.show();

				} else {
					AppUtils.showToast(this.activity, R.string.msg_system_fail);
				}
			}
			break;
		}
	}
}
