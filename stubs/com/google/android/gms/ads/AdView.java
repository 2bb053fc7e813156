// Stand-in for Google Mobile Ads (not served by any registry here): a banner. No ad network is
// behind it: it is a plain placeholder, a solid box with the word "Ad", sized for its AdSize.
// loadAd reports onAdLoaded to the AdListener on the main looper; a click on the loaded box
// reports onAdClicked. A ViewGroup as the real one is (the app sets its descendant focusability).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;
    private final Paint boxPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AdView(Context context) {
        super(context);
        setWillNotDraw(false);
        setClickable(true);
        boxPaint.setColor(Color.rgb(0xCF, 0xD8, 0xDC));
        textPaint.setColor(Color.rgb(0x45, 0x5A, 0x64));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public void setAdSize(AdSize adSize) {
        if (this.adSize != null) {
            throw new IllegalStateException("The ad size can only be set once on AdView.");
        }
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdUnitId(String adUnitId) {
        if (this.adUnitId != null) {
            throw new IllegalStateException("The ad unit ID can only be set once on AdView.");
        }
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        // The request is ignored and the load always succeeds; the real SDK can report
        // onAdFailedToLoad instead.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // onAdOpened is never called here, unlike the real SDK when a click opens the ad.
        if (loaded && adListener != null) {
            adListener.onAdClicked();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = adSize == null ? 0 : Math.round(adSize.widthDp * density);
        int height = adSize == null ? 0 : Math.round(adSize.heightDp * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, height, boxPaint);
        textPaint.setTextSize(Math.min(height * 0.4f, 24 * getResources().getDisplayMetrics().density));
        float baseline = height / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
        canvas.drawText("Ad", width / 2f, baseline, textPaint);
    }
}
