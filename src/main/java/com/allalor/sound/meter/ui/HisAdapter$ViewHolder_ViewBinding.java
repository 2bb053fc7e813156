/*
 * Binds the fields of a HisAdapter.ViewHolder to child views looked up by id in a row view, and
 * later releases them. The constructor fetches each required view and casts all of them except
 * ivMore to TextView or ImageView. unbind nulls every bound field once. A second unbind throws, so
 * construction must come before the single unbind call.
 */
package com.allalor.sound.meter.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.allalor.sound.meter.decibel.R;

public class HisAdapter$ViewHolder_ViewBinding implements Unbinder
{
    /**
     * Set by the constructor and cleared by unbind; null here marks the bindings as already
     * released.
     */
    public HisAdapter.ViewHolder target;

    public HisAdapter$ViewHolder_ViewBinding(final HisAdapter.ViewHolder target, final View view) {
        this.target = target;
        // findRequiredView fails when the id is absent from the row layout, and castView fails
        // when the view is not a TextView; the quoted field name labels that error.
        target.tvTime = Utils.castView(Utils.findRequiredView(view, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvDuration = Utils.castView(Utils.findRequiredView(view, R.id.tv_duration, "field 'tvDuration'"), R.id.tv_duration, "field 'tvDuration'", TextView.class);
        target.tvLocation = Utils.castView(Utils.findRequiredView(view, R.id.tv_location, "field 'tvLocation'"), R.id.tv_location, "field 'tvLocation'", TextView.class);
        target.tvMin = Utils.castView(Utils.findRequiredView(view, R.id.tv_min, "field 'tvMin'"), R.id.tv_min, "field 'tvMin'", TextView.class);
        target.tvMax = Utils.castView(Utils.findRequiredView(view, R.id.tv_max, "field 'tvMax'"), R.id.tv_max, "field 'tvMax'", TextView.class);
        target.tvAvg = Utils.castView(Utils.findRequiredView(view, R.id.tv_avg, "field 'tvAvg'"), R.id.tv_avg, "field 'tvAvg'", TextView.class);
        target.tvRefer = Utils.castView(Utils.findRequiredView(view, R.id.tv_refer, "field 'tvRefer'"), R.id.tv_refer, "field 'tvRefer'", TextView.class);
        // ivMore receives the plain View without a cast, so its field type only has to accept a
        // View.
        target.ivMore = Utils.findRequiredView(view, R.id.iv_more, "field 'ivMore'");
        target.ivCheckbox = Utils.castView(Utils.findRequiredView(view, R.id.iv_checkbox, "field 'ivCheckbox'"), R.id.iv_checkbox, "field 'ivCheckbox'", ImageView.class);
    }
    
    @Override
    public final void unbind() {
        final HisAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields means any repeat call hits the null check above and
        // throws.
        this.target = null;
        target.tvTime = null;
        target.tvDuration = null;
        target.tvLocation = null;
        target.tvMin = null;
        target.tvMax = null;
        target.tvAvg = null;
        target.tvRefer = null;
        target.ivMore = null;
        target.ivCheckbox = null;
    }
}
