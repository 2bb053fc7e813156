/*
 * Binds RemoveAdsActivity's price text and pay button on top of the base binding. unbind clears
 * both and then the base binding, and only the first call succeeds.
 */
package com.allalor.sound.meter.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.allalor.sound.meter.decibel.R;

import app.listener.BaseActivityAction;

/**
 * Binds the price view and attaches the pay button (BaseActivityAction kind 1, btPayClick).
 */
public class RemoveAdsActivity_ViewBinding extends BaseActivity_ViewBinding {
    private RemoveAdsActivity target;
    private View payView;

    public RemoveAdsActivity_ViewBinding(RemoveAdsActivity target, View source) {
        // The base binding attaches iv_back (kind 0).
        super(target, source);
        this.target = target;
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        payView = Utils.findRequiredView(source, R.id.tv_bt_pay, "method 'btPayClick'");
        payView.setOnClickListener(new BaseActivityAction(target, 1));
    }

    @Override
    public final void unbind() {
        RemoveAdsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling first means a second unbind throws at the check above.
        this.target = null;
        target.tvPrice = null;
        // This drops the BaseActivityAction built with the activity, so the button no longer leads
        // back to it.
        payView.setOnClickListener(null);
        payView = null;
        super.unbind();
    }
}
