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
import com.github.mikephil.charting.series.DataSeries;

public abstract class BaseActivity extends BaseIapActivity
{

	public static final int INITIAL_STATE;

	static
	{
		INITIAL_STATE = 0;
	}

	public final void setupChart(LineChart mChart, float f, float f2, ArrayList arrayList)
	{
		// Label and line colors come from theme attributes, so the theme must already be applied.
		int labelColor = AppUtils.getThemeColor(this, R.attr.graph_label_color);
		DescriptionLabel description = new DescriptionLabel();
		description.text = "(sec)";
		description.textColor = labelColor;
		description.textSize = ChartUtils.convertDpToPixel(10.0f);
		mChart.setDescription(description);
		mChart.setPinchZoom(false);
		mChart.setDrawGridBackground(false);
		HorizontalAxis xAxis = mChart.getXAxis();
		// getClass() throws NullPointerException here if there is no x axis, before any field is
		// set.
		xAxis.getClass();
		xAxis.labelCount = 7;
		xAxis.forceLabels = true;
		xAxis.enabled = true;
		if (arrayList != null && arrayList.size() > 0)
		{
			// The x range starts at the floor of the first entry's x, so 3.7 gives 3.0. A null or
			// empty list starts at 0.
			xAxis.setAxisMinimum((float) Math.floor(((ChartEntry) arrayList.get(0)).x));
		}
		else
		{
			xAxis.setAxisMinimum(0.0f);
		}
		// f is the right end of the x axis, and f2 is the top of the left axis, which starts at 0.
		xAxis.setAxisMaximum(f);
		xAxis.textColor = labelColor;
		xAxis.position = 2;
		xAxis.drawAxisLine = true;
		xAxis.axisLineColor = ContextCompat.getColor(this, R.color.graph_x_line);
		VerticalAxis axisLeft = mChart.getAxisLeft();
		axisLeft.getClass();
		axisLeft.labelCount = 6;
		axisLeft.forceLabels = false;
		axisLeft.textColor = labelColor;
		axisLeft.labelPosition = 1;
		axisLeft.drawAxisLine = true;
		axisLeft.axisLineColor = ContextCompat.getColor(this, R.color.graph_x_line);
		axisLeft.setAxisMinimum(0.0f);
		axisLeft.setAxisMaximum(f2);
		mChart.getAxisRight().enabled = false;
		LineSeries dataSet = new LineSeries(arrayList);
		dataSet.mode = 3;
		dataSet.cubicIntensity = 0.05f;
		dataSet.drawCircles = false;
		int lineColor = AppUtils.getThemeColor(this, R.attr.graph_line_data_color);
		if (dataSet.colors == null)
		{
			dataSet.colors = new ArrayList();
		}
		// Replaces any existing colors with the single line color.
		dataSet.colors.clear();
		dataSet.colors.add(Integer.valueOf(lineColor));
		dataSet.highlightVertical = false;
		dataSet.highlightHorizontal = false;
		LinePlotData lineData = new LinePlotData(dataSet);
		Iterator it = lineData.dataSets.iterator();
		// Value labels are turned off on every data set, not only on the one created here.
		while (it.hasNext())
		{
			((Series) ((DataSeries) it.next())).drawValues = false;
		}
		mChart.setData(lineData);
		mChart.getLegend().enabled = false;
		mChart.invalidate();
	}

	public final boolean isAlive()
	{
		// True once the activity is finishing or destroyed.
		return isFinishing() || isDestroyed();
	}

	public final void showConfirmDialog(String title, String msg, DialogCallback dialogCallback)
	{
		String str = title;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View inflate = LayoutInflater.from(this).inflate((int) R.layout.dlg_common, null);
		builder.setView(inflate);
		TextView textView = (TextView) inflate.findViewById(R.id.tv_title);
		TextView textView2 = (TextView) inflate.findViewById(R.id.tv_msg);
		TextView textView3 = (TextView) inflate.findViewById(R.id.tv_cancel);
		TextView textView4 = (TextView) inflate.findViewById(R.id.tv_ok);
		textView.setText(str);
		textView2.setText(msg);
		textView3.setText(R.string.msg_no);
		textView4.setText(R.string.msg_yes);
		android.app.AlertDialog create = builder.create();
		// No dismisses the dialog; only Yes reaches dialogCallback. Touches outside do not close
		// it.
		create.setCanceledOnTouchOutside(false);
		textView3.setOnClickListener(new DialogDismissListener(create, 2));
		textView4.setOnClickListener(new DialogClickListener(2, dialogCallback, create));
		create.show();
	}

	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		// CUR_THEME 1, which is also the default, selects dark, and 2 selects light. Any other
		// value keeps the declared theme. Subclasses set their content view afterwards, so the
		// chosen theme applies to it.
		int i2 = getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("CUR_THEME", 1);
		if (i2 != 1)
		{
			if (i2 == 2)
			{
				setTheme(R.style.theme_light);
			}
		}
		else
		{
			setTheme(R.style.theme_dark);
		}
		// Resolved after setTheme, so the status bar uses the selected theme's color.
		getWindow().setStatusBarColor(AppUtils.getThemeColor(this, (int) R.attr.device_status_bar_color));
	}

	/**
	 * Marked optional because not every layout has iv_back.
	 */
	@OnClick
	@Optional
	public void onToolbarBack()
	{
		finish();
	}
}
