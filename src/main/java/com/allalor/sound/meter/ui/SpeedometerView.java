/*
 * Draws a 240-degree gauge: a background arc, 13 major ticks with labels on every other one and 9
 * minor ticks between each pair. On top come a value arc coloured by band, a needle bitmap rotated
 * to the value, and the value and unit in the centre. A value maps to an angle as 240 * value /
 * maxValue. warnAngle and errorAngle are recomputed whenever the maximum or a level changes, and
 * they split both the ticks and the arc into normal, warning and error colours. No setter calls
 * invalidate, so new values appear only on the next draw.
 */
package com.allalor.sound.meter.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.allalor.sound.meter.decibel.R;

import utils.AppUtils;
import androidx.core.content.ContextCompat;

public class SpeedometerView extends View {
    public int cirBgColor;
    public int cirNormalColor;
    public int cirWarnColor;
    public int cirErrorColor;
    public int rulerColorActive;

    /**
     * Levels are in the same units as maxValue and curValue and are kept so the angles can be
     * recomputed when the maximum changes.
     */
    public float warnLevel;
    public float errorLevel;
    /**
     * Value per major tick, maxValue / 12, since the 13 major ticks split the 240 degrees into 12
     * steps of 20.
     */
    public float stepValue;
    public float maxValue;
    public float curValue;

    /**
     * Degrees from the start of the gauge where the warning and error colours begin, truncated to
     * whole degrees.
     */
    public int warnAngle;
    public int errorAngle;

    public float tickLength;
    public float strokeWidth;
    public Paint arcPaint;
    public Paint rulerPaint;
    public Paint tickTextPaint;
    public Paint valuePaint;
    public Paint unitPaint;
    public Paint bitmapPaint;
    public float textPadding;
    public Rect textBounds;
    /**
     * The scaled needle image, built once on the first draw and reused.
     */
    public Bitmap clockBitmap;

    /**
     * Used first to scale the needle when it is built, then reset each draw to the needle's
     * rotation.
     */
    public final Matrix rotateMatrix = new Matrix();
    public String unit = "dB";

    /**
     * Gives the colour for a point that is angle degrees into the gauge; ticks below warnAngle use
     * the ruler colour, those below errorAngle the warning colour, and the rest the error colour.
     * With a zero maximum no bands can be derived, so every tick uses the ruler colour.
     */
    public final int colorForAngle(int angle) {
        if (maxValue == 0)
            return rulerColorActive;
        if (angle < warnAngle)
            return rulerColorActive;
        if (angle < errorAngle)
            return cirWarnColor;
        return cirErrorColor;
    }

    public void setCirBgColor(int cirBgColor) {
        this.cirBgColor = cirBgColor;
    }

    public void setCirNormalColor(int cirNormalColor) {
        this.cirNormalColor = cirNormalColor;
    }

    public void setCirWarnColor(int cirWarnColor) {
        this.cirWarnColor = cirWarnColor;
    }

    public void setCirErrorColor(int cirErrorColor) {
        this.cirErrorColor = cirErrorColor;
    }

    public void setRulerColorActive(int rulerColorActive) {
        this.rulerColorActive = rulerColorActive;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        // For a maximum of 120, stepValue is 10, so the labels on even ticks read 0, 20, up to
        // 120.
        this.stepValue = maxValue / 12F;
        // The stored levels are re-applied so their angles follow the new maximum; levels set
        // before the first maximum are converted here.
        setWarnLevel(warnLevel);
        setErrorLevel(errorLevel);
    }

    public void setCurValue(float curValue) {
        // Only values above the maximum are clamped, and smaller values, negatives included, are
        // kept as given.
        if (curValue > maxValue)
            this.curValue = maxValue;
        else
            this.curValue = curValue;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setWarnLevel(float value) {
        this.warnLevel = value;
        // With warnLevel 60 and maxValue 120, warnAngle is 240 * 60 / 120 = 120 degrees.
        warnAngle = (int) (240 * warnLevel / maxValue);
    }

    public void setErrorLevel(float value) {
        this.errorLevel = value;
        errorAngle = (int) (240 * errorLevel / maxValue);
    }


    /**
     * Attribute indexes follow R.styleable.SpeedometerView, so the order there must match the
     * indexes used below.
     */
    public SpeedometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colours fall back to the colour resources when the layout does not set them, and recycle
        // in finally releases the array even if reading fails.
        final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.SpeedometerView, 0, 0);
        try {
            cirBgColor = styledAttributes.getColor(R.styleable.SpeedometerView_cirBgColor, ContextCompat.getColor(context, R.color.ometer_circle_bg));
            cirNormalColor = styledAttributes.getColor(R.styleable.SpeedometerView_cirNormalColor, ContextCompat.getColor(context, R.color.ometer_circle_normal));
            cirWarnColor = styledAttributes.getColor(R.styleable.SpeedometerView_cirWarnColor, ContextCompat.getColor(context, R.color.ometer_circle_warn));
            cirErrorColor = styledAttributes.getColor(R.styleable.SpeedometerView_cirErrorColor, ContextCompat.getColor(context, R.color.ometer_circle_error));
            rulerColorActive = styledAttributes.getColor(R.styleable.SpeedometerView_rulerColorActive, ContextCompat.getColor(context, R.color.white));
        } finally {
            styledAttributes.recycle();
        }

        int strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.__4sdp);
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStrokeWidth(strokeWidth);
        // Kept as a float so onDraw can inset the arc and tick radii by the stroke width.
        this.strokeWidth = strokeWidth;
        arcPaint.setStyle(Paint.Style.STROKE);

        rulerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        int _1sdp = context.getResources().getDimensionPixelSize(R.dimen.__1sdp);
        rulerPaint.setStrokeWidth((_1sdp));
        tickLength = context.getResources().getDimensionPixelSize(R.dimen.__8sdp);

        // Only a starting colour, since onDraw sets each tick's colour from its angle.
        rulerPaint.setColor(rulerColorActive);

        tickTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickTextPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.__11ssp));
        tickTextPaint.setColor(rulerColorActive);

        textPadding = context.getResources().getDimensionPixelSize(R.dimen.__1sdp);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textBounds = new Rect();
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The same digital typeface is used for both the value and the unit text.
        final Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/digital_regular.ttf");
        valuePaint.setTypeface(font);
        valuePaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.__22ssp));
        valuePaint.setColor(ContextCompat.getColor(context, R.color.ometer_db_value));

        unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unitPaint.setTypeface(font);
        unitPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.__16ssp));
        unitPaint.setColor(ContextCompat.getColor(context, R.color.ometer_db_value));
    }

    @Override
    @SuppressWarnings("SuspiciousNameCombination")
    public final void onDraw(Canvas canvas) {

        // Only the width is read, and the gauge is drawn in a width-by-width square from the
        // top-left corner, whatever the view's height.
        int width = getWidth();

        int widthPercent = width;
        int heightPercent = widthPercent;
        float delX = 0;
        float delY = 0;

        // The oval is inset by half the stroke so the thick arc stays inside the square.
        RectF oval = new RectF(
                delX + strokeWidth / 2,
                delY + strokeWidth / 2,
                widthPercent - strokeWidth / 2,
                heightPercent - strokeWidth / 2
        );

        int deg = 0;
        arcPaint.setColor(cirBgColor);
        // Canvas angles run clockwise from 3 o'clock, so starting at 150 and sweeping 240 runs
        // from lower left over the top to lower right.
        canvas.drawArc(oval, 150, 240, false, arcPaint);

        // r1 is just inside the arc, major ticks run inward from it by tickLength to r2, and minor
        // ticks are half as long, ending at tr.
        float r1 = widthPercent / 2f - strokeWidth;
        float r2 = r1 - tickLength;
        float tr = r1 - tickLength / 2f;
        for (int i = 0; i < 13; i++) {
            // With x = c - r cos and y = c - r sin, deg 0 (angle -30) lands at lower left, deg 120
            // (angle 90) at the top, and deg 240 (angle 210) at lower right, matching the arc.
            double a1 = Math.toRadians(deg - 30);
            float x1 = (float) (widthPercent / 2f - r1 * Math.cos(a1));
            float y1 = (float) (widthPercent / 2f - r1 * Math.sin(a1));
            float x2 = (float) (widthPercent / 2f - r2 * Math.cos(a1));
            float y2 = (float) (widthPercent / 2f - r2 * Math.sin(a1));
            rulerPaint.setColor(colorForAngle(deg));
            canvas.drawLine(x1, y1, x2, y2, rulerPaint);

            // Labels go on the seven even ticks, and each case shifts the text relative to the
            // tick's inner end so it sits inside the ring at that position.
            if (i % 2 == 0) {
                String value = AppUtils.formatValue(i * stepValue);
                tickTextPaint.getTextBounds(value, 0, value.length(), textBounds);
                tickTextPaint.setColor(colorForAngle(deg));
                switch (i) {
                    case 0:
                        canvas.drawText(value, x2 + textPadding, y2, tickTextPaint);
                        break;
                    case 2:
                        canvas.drawText(value, x2, y2 + textBounds.height() + textPadding, tickTextPaint);
                        break;
                    case 4:
                    case 6:
                        canvas.drawText(value, x2 - textBounds.width() / 2, y2 + textBounds.height() + textPadding, tickTextPaint);
                        break;
                    case 8:
                        canvas.drawText(value, x2 - textBounds.width() * 2 / 3, y2 + textBounds.height() + textPadding, tickTextPaint);
                        break;
                    case 10:
                        canvas.drawText(value, x2 - textBounds.width(), y2 + textBounds.height() + textPadding, tickTextPaint);
                        break;
                    case 12:
                        canvas.drawText(value, x2 - textBounds.width() - 2 * textPadding, y2, tickTextPaint);
                        break;
                }
            }
            if (i != 12) {
                // Nine minor ticks at 2-degree steps fill each 20-degree gap, and none follow the
                // last major tick.
                for (int j = 0, angle = deg + 2; j < 9; j++, angle += 2) {
                    a1 = Math.toRadians(angle - 30);
                    x1 = (float) (widthPercent / 2f - r1 * Math.cos(a1));
                    y1 = (float) (widthPercent / 2f - r1 * Math.sin(a1));
                    x2 = (float) (widthPercent / 2f - tr * Math.cos(a1));
                    y2 = (float) (widthPercent / 2f - tr * Math.sin(a1));
                    rulerPaint.setColor(colorForAngle(angle));
                    canvas.drawLine(x1, y1, x2, y2, rulerPaint);
                }
            }

            // Thirteen steps of 20 cover 0 to 240 degrees.
            deg += 20;
        }
        // With a zero maximum only the scale is drawn, with no value arc, needle or text.
        if (maxValue == 0)
            return;

        // With curValue 90 and maxValue 120, current is 180 degrees; the value arc is then drawn
        // in one, two or three coloured segments depending on which bands it reaches.
        int current = (int) (240 * curValue / maxValue);
        if (current <= warnAngle) {
            arcPaint.setColor(cirNormalColor);
            canvas.drawArc(oval, 150, current, false, arcPaint);
        } else if (current <= errorAngle) {
            arcPaint.setColor(cirNormalColor);
            canvas.drawArc(oval, 150, warnAngle, false, arcPaint);

            arcPaint.setColor(cirWarnColor);
            canvas.drawArc(oval, 150 + warnAngle, current - warnAngle, false, arcPaint);
        } else {
            arcPaint.setColor(cirNormalColor);
            canvas.drawArc(oval, 150, warnAngle, false, arcPaint);

            arcPaint.setColor(cirWarnColor);
            canvas.drawArc(oval, 150 + warnAngle, errorAngle - warnAngle, false, arcPaint);

            arcPaint.setColor(cirErrorColor);
            canvas.drawArc(oval, 150 + errorAngle, current - errorAngle, false, arcPaint);
        }

        if (clockBitmap == null) {
            // Scales the needle image so its width equals the view width; only the width at the
            // first draw is used.
            Bitmap clockSrc = BitmapFactory.decodeResource(getResources(), R.drawable.ic_clockwise);
            int cWidth = clockSrc.getWidth();
            int cHeight = clockSrc.getHeight();
            float scale = (float) width / cWidth;
            rotateMatrix.postScale(scale, scale);
            clockBitmap = Bitmap.createBitmap(clockSrc, 0, 0, cWidth, cHeight, rotateMatrix, true);
        }
        // setRotate replaces the earlier scale and turns the needle by current - 30 degrees about
        // the gauge centre.
        rotateMatrix.setRotate(current - 30, widthPercent / 2f, heightPercent / 2f);
        canvas.drawBitmap(clockBitmap, rotateMatrix, bitmapPaint);

        String value = AppUtils.formatValue(curValue);
        valuePaint.getTextBounds(value, 0, value.length(), textBounds);
        // The value is centred horizontally with its baseline on the gauge centre.
        canvas.drawText(value, widthPercent / 2f - textBounds.width() / 2, widthPercent / 2f, valuePaint);

        unitPaint.getTextBounds(unit, 0, unit.length(), textBounds);
        // The unit sits below the value, its baseline lowered by its own text height plus half a
        // tick length.
        canvas.drawText(unit, widthPercent / 2f - textBounds.width() / 2, widthPercent / 2f + textBounds.height() + tickLength / 2, unitPaint);
    }
}
