// Stand-in for MPAndroidChart (not served by any registry here): the line chart view. It holds what the
// app sets and draws only the first data set, as a plain polyline scaled to the x axis range and
// the left axis range; no axes, labels, grid, legend or description are drawn.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.component.DescriptionLabel;
import com.github.mikephil.charting.component.HorizontalAxis;
import com.github.mikephil.charting.component.VerticalAxis;
import com.github.mikephil.charting.plot.ChartEntry;
import com.github.mikephil.charting.plot.LinePlotData;
import com.github.mikephil.charting.plot.LineSeries;
import com.github.mikephil.charting.plot.Series;
import com.github.mikephil.charting.series.DataSeries;

import java.util.List;

public class LineChart extends View {

    private final HorizontalAxis xAxis = new HorizontalAxis();
    private final VerticalAxis axisLeft = new VerticalAxis();
    private final VerticalAxis axisRight = new VerticalAxis();
    private final DescriptionLabel legend = new DescriptionLabel();
    private DescriptionLabel description = new DescriptionLabel();
    private boolean pinchZoom;
    private boolean drawGridBackground;
    private LinePlotData data;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path line = new Path();

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1.5f * getResources().getDisplayMetrics().density);
    }

    public void setDescription(DescriptionLabel description) {
        this.description = description;
    }

    /**
     * This is only stored, because this view handles no touch; the real chart then zooms both axes
     * together on a pinch.
     */
    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public HorizontalAxis getXAxis() {
        return xAxis;
    }

    public VerticalAxis getAxisLeft() {
        return axisLeft;
    }

    public VerticalAxis getAxisRight() {
        return axisRight;
    }

    public DescriptionLabel getLegend() {
        return legend;
    }

    public void setData(LinePlotData data) {
        this.data = data;
        invalidate();
    }

    public LinePlotData getData() {
        return data;
    }

    /** Call after the data changed: the chart is drawn again. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing at all is drawn here, where the real chart shows a no-data text.
        if (data == null || data.getDataSetCount() == 0) {
            return;
        }
        DataSeries first = data.getDataSetByIndex(0);
        if (!(first instanceof Series)) {
            return;
        }
        List<ChartEntry> entries = ((Series) first).entries;
        float xMin = xAxis.axisMinimum;
        float xRange = xAxis.axisMaximum - xMin;
        float yMin = axisLeft.axisMinimum;
        float yRange = axisLeft.axisMaximum - yMin;
        // If the axis bounds were never set, both are 0, so the range is 0 and no line is drawn;
        // the real chart derives its axis ranges from the data.
        if (entries.size() < 2 || xRange <= 0f || yRange <= 0f) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float width = right - left;
        float height = bottom - top;

        line.reset();
        for (int i = 0; i < entries.size(); i++) {
            ChartEntry entry = entries.get(i);
            float px = left + (entry.x - xMin) / xRange * width;
            float py = bottom - (entry.y - yMin) / yRange * height;
            if (i == 0) {
                line.moveTo(px, py);
            } else {
                line.lineTo(px, py);
            }
        }
        int color = Color.BLACK;
        if (first instanceof LineSeries) {
            List<Integer> colors = ((LineSeries) first).colors;
            if (colors != null && !colors.isEmpty()) {
                color = colors.get(0);
            }
        }
        linePaint.setColor(color);
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        canvas.drawPath(line, linePaint);
        canvas.restore();
    }
}
