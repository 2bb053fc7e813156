/*
 * Connects HisActivity to its inflated layout. The constructor fills the activity's view fields
 * and attaches a click listener to each of the four buttons, and unbind reverses all of it.
 * ButterKnife.bind in the activity's onCreate finds this class by its name, so the name must stay
 * the activity's name plus _ViewBinding. The superclass constructor runs first and super.unbind
 * runs last.
 */
package com.allalor.sound.meter.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.allalor.sound.meter.decibel.R;

import app.listener.HisActivityAction;

import static butterknife.internal.Utils.castView;
import static butterknife.internal.Utils.findRequiredView;

public class HisActivity_ViewBinding extends BaseActivity_ViewBinding {
    public HisActivity target;

    public View cleanButton;
    public View selectMulButton;
    public View deleteMulButton;
    public View shareMulButton;

    public HisActivity_ViewBinding(HisActivity target, View view) {
        super(target, view);
        this.target = target;

        // findRequiredView throws if the layout lacks the id, and castView throws if the view is
        // not the given class; the quoted text names the field or method only for those error
        // messages.
        target.rvList = castView(findRequiredView(view, R.id.rv_list, "field 'rvList'"), R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.vProgress = findRequiredView(view, R.id.layout_progress, "field 'vProgress'");
        target.vgBtMain = castView(findRequiredView(view, R.id.ll_group_main, "field 'vgBtMain'"), R.id.ll_group_main, "field 'vgBtMain'", ViewGroup.class);
        target.vgBtDelMul = castView(findRequiredView(view, R.id.ll_group_del_mul, "field 'vgBtDelMul'"), R.id.ll_group_del_mul, "field 'vgBtDelMul'", ViewGroup.class);

        cleanButton = findRequiredView(view, R.id.iv_clean, "method 'cleanAllHis'");
        // Each button gets its own HisActivityAction with a distinct index from 0 to 3, and the
        // view is kept so unbind can detach the listener.
        cleanButton.setOnClickListener(new HisActivityAction(target, 0));

        selectMulButton = findRequiredView(view, R.id.iv_select_mul, "method 'changeModeSelectMul'");
        selectMulButton.setOnClickListener(new HisActivityAction(target, 1));

        deleteMulButton = findRequiredView(view, R.id.iv_del_mul, "method 'deleteMul'");
        deleteMulButton.setOnClickListener(new HisActivityAction(target, 2));

        shareMulButton = findRequiredView(view, R.id.iv_share_mul, "method 'shareMul'");
        shareMulButton.setOnClickListener(new HisActivityAction(target, 3));
    }

    @Override
    public final void unbind() {
        HisActivity target = this.target;
        // target is set to null right after this check, so a second unbind call throws instead of
        // clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvList = null;
        target.vProgress = null;
        target.vgBtMain = null;
        target.vgBtDelMul = null;

        cleanButton.setOnClickListener(null);
        cleanButton = null;

        selectMulButton.setOnClickListener(null);
        selectMulButton = null;

        deleteMulButton.setOnClickListener(null);
        deleteMulButton = null;

        shareMulButton.setOnClickListener(null);
        shareMulButton = null;

        super.unbind();
    }
}
