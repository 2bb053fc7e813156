/*
 * Wires a QuestionAnswerAdapter.ViewHolder's question text and three answer lines to TextViews
 * found by id in a row view, then releases them on unbind. Every lookup is required, so a missing
 * id or a view that is not a TextView fails construction. unbind may run only once for a binding.
 */
package com.allalor.sound.meter.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.allalor.sound.meter.decibel.R;

public class QuestionAnswerAdapter$ViewHolder_ViewBinding implements Unbinder
{
    public QuestionAnswerAdapter.ViewHolder target;

    public QuestionAnswerAdapter$ViewHolder_ViewBinding(final QuestionAnswerAdapter.ViewHolder target, final View view) {
        this.target = target;
        target.tvQuestion = Utils.castView(Utils.findRequiredView(view, R.id.tv_question, "field 'tvQuestion'"), R.id.tv_question, "field 'tvQuestion'", TextView.class);
        // Fields P1, P2 and P3 pair in order with ids tv_answer_l1, l2 and l3.
        target.tvAnswerP1 = Utils.castView(Utils.findRequiredView(view, R.id.tv_answer_l1, "field 'tvAnswerP1'"), R.id.tv_answer_l1, "field 'tvAnswerP1'", TextView.class);
        target.tvAnswerP2 = Utils.castView(Utils.findRequiredView(view, R.id.tv_answer_l2, "field 'tvAnswerP2'"), R.id.tv_answer_l2, "field 'tvAnswerP2'", TextView.class);
        target.tvAnswerP3 = Utils.castView(Utils.findRequiredView(view, R.id.tv_answer_l3, "field 'tvAnswerP3'"), R.id.tv_answer_l3, "field 'tvAnswerP3'", TextView.class);
    }
    
    @Override
    public final void unbind() {
        final QuestionAnswerAdapter.ViewHolder target = this.target;
        // A null target means unbind already ran, so the repeat call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // tvAnswers is not cleared here, so the holder's array keeps its view references after
        // unbind.
        this.target = null;
        target.tvQuestion = null;
        target.tvAnswerP1 = null;
        target.tvAnswerP2 = null;
        target.tvAnswerP3 = null;
    }
}
