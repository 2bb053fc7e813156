/*
 * Shared base for the app's screens. onCreate picks a theme from the saved CUR_THEME value and
 * colours the status bar from it. setupChart configures a LineChart for one smoothed series over
 * seconds, showConfirmDialog builds a yes/no dialog on the common dialog layout, and the toolbar
 * back action finishes the screen. Colours come from AppUtils.getThemeColor, so anything that
 * reads them depends on setTheme having run first.
 */
package com.allalor.sound.meter.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.ads.BaseIapActivity;

import butterknife.OnClick;
import butterknife.Optional;

import com.github.mikephil.charting.chartutils.ChartUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.allalor.sound.meter.decibel.R;

import androidx.core.content.ContextCompat;
import com.github.mikephil.charting.component.DescriptionLabel;
import com.github.mikephil.charting.component.HorizontalAxis;
import com.github.mikephil.charting.component.VerticalAxis;
import utils.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;

import app.listener.DialogCallback;
import app.listener.DialogClickListener;
import app.listener.DialogDismissListener;
import com.github.mikephil.charting.plot.ChartEntry;
import com.github.mikephil.charting.plot.LinePlotData;
import com.github.mikephil.charting.plot.LineSeries;
import com.github.mikephil.charting.plot.Series;

public abstract class BaseActivity extends BaseIapActivity
{

	/**
	 * The x axis starts at the floor of the first entry's x, or at 0 when entries is null or
	 * empty. For example, a first x of 3.7 with xAxisMax 60 gives an x range of 3 to 60.
	 */
	public final void setupChart(LineChart mChart, float xAxisMax, float yAxisMax, ArrayList entries)
	{
		int labelColor = AppUtils.getThemeColor(this, R.attr.graph_label_color);
		DescriptionLabel description = new DescriptionLabel();
		description.text = "(sec)";
		description.textColor = labelColor;
		description.textSize = ChartUtils.convertDpToPixel(10.0f);
		mChart.setDescription(description);
		mChart.setPinchZoom(false);
		mChart.setDrawGridBackground(false);
		HorizontalAxis xAxis = mChart.getXAxis();
		xAxis.labelCount = 7;
		xAxis.forceLabels = true;
		xAxis.enabled = true;
		if (entries != null && entries.size() > 0)
		{
			xAxis.setAxisMinimum((float) Math.floor(((ChartEntry) entries.get(0)).x));
		}
		else
		{
			xAxis.setAxisMinimum(0.0f);
		}
		// xAxisMax is the right end of the x axis, and yAxisMax is the top of the left axis, which
		// starts at 0.
		xAxis.setAxisMaximum(xAxisMax);
		xAxis.textColor = labelColor;
		xAxis.position = 2;
		xAxis.drawAxisLine = true;
		xAxis.axisLineColor = ContextCompat.getColor(this, R.color.graph_x_line);
		VerticalAxis axisLeft = mChart.getAxisLeft();
		axisLeft.labelCount = 6;
		axisLeft.forceLabels = false;
		axisLeft.textColor = labelColor;
		axisLeft.labelPosition = 1;
		axisLeft.drawAxisLine = true;
		axisLeft.axisLineColor = ContextCompat.getColor(this, R.color.graph_x_line);
		axisLeft.setAxisMinimum(0.0f);
		axisLeft.setAxisMaximum(yAxisMax);
		mChart.getAxisRight().enabled = false;
		LineSeries dataSet = new LineSeries(entries);
		dataSet.mode = 3;
		dataSet.cubicIntensity = 0.05f;
		dataSet.drawCircles = false;
		int lineColor = AppUtils.getThemeColor(this, R.attr.graph_line_data_color);
		// The colour list is cleared and given a single entry, so the whole line is drawn in the
		// theme's line colour.
		if (dataSet.colors == null)
		{
			dataSet.colors = new ArrayList();
		}
		dataSet.colors.clear();
		dataSet.colors.add(Integer.valueOf(lineColor));
		dataSet.highlightVertical = false;
		dataSet.highlightHorizontal = false;
		LinePlotData lineData = new LinePlotData(dataSet);
		// Turns off value labels for every data set held by the chart data before it is handed to
		// the chart.
		Iterator it = lineData.dataSets.iterator();
		while (it.hasNext())
		{
			((Series) it.next()).drawValues = false;
		}
		mChart.setData(lineData);
		mChart.getLegend().enabled = false;
		mChart.invalidate();
	}

	/**
	 * Returns true when the activity is finishing or already destroyed.
	 */
	public final boolean isAlive()
	{
		return isFinishing() || isDestroyed();
	}

	public final void showConfirmDialog(String title, String msg, DialogCallback dialogCallback)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.dlg_common, null);
		builder.setView(dialogView);
		TextView tvTitle = dialogView.findViewById(R.id.tv_title);
		TextView tvMsg = dialogView.findViewById(R.id.tv_msg);
		TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
		TextView tvOk = dialogView.findViewById(R.id.tv_ok);
		tvTitle.setText(title);
		tvMsg.setText(msg);
		tvCancel.setText(R.string.msg_no);
		tvOk.setText(R.string.msg_yes);
		android.app.AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		// Touching outside does not close the dialog, so it ends through one of the two buttons.
		// Cancel uses a DialogDismissListener, while OK uses a DialogClickListener that also holds
		// the callback.
		tvCancel.setOnClickListener(new DialogDismissListener(dialog, 2));
		tvOk.setOnClickListener(new DialogClickListener(2, dialogCallback, dialog));
		dialog.show();
	}

	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		// Theme 1, which is also the default when nothing is saved, selects the dark theme, and 2
		// selects the light one. Any other value keeps the activity's current theme.
		int theme = getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("CUR_THEME", 1);
		if (theme != 1)
		{
			if (theme == 2)
			{
				setTheme(R.style.theme_light);
			}
		}
		else
		{
			setTheme(R.style.theme_dark);
		}
		// Runs after setTheme so that the status bar colour is read from the chosen theme.
		getWindow().setStatusBarColor(AppUtils.getThemeColor(this, R.attr.device_status_bar_color));
	}

	@OnClick
	@Optional
	public void onToolbarBack()
	{
		finish();
	}
}
