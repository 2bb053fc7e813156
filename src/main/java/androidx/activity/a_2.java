/*
 * Offers one shared instance, a, whose methods build a platform BackEvent from four values or read
 * one value back out of it. BackEventCompat uses the readers to fill its fields.
 */
package androidx.activity;

import android.window.BackEvent;

import runtime.AppUtils;

public final class a_2 {
    public static final a_2 a = new a_2();

    /**
     * Arguments go to the BackEvent constructor unchanged and in the same order; nothing is
     * checked or clamped here.
     */
    public final BackEvent a(float touchX, float touchY, float progress, int swipeEdge) {
        return new BackEvent(touchX, touchY, progress, swipeEdge);
    }

    public final float b(BackEvent backEvent) {
        AppUtils.checkParameter(backEvent, "backEvent");
        return backEvent.getProgress();
    }

    public final int c(BackEvent backEvent) {
        AppUtils.checkParameter(backEvent, "backEvent");
        return backEvent.getSwipeEdge();
    }

    public final float d(BackEvent backEvent) {
        AppUtils.checkParameter(backEvent, "backEvent");
        return backEvent.getTouchX();
    }

    public final float e(BackEvent backEvent) {
        AppUtils.checkParameter(backEvent, "backEvent");
        return backEvent.getTouchY();
    }
}
