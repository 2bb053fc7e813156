/*
 * Binds question-and-answer items to list rows, each showing a question and up to three answer
 * lines. The holder collects its three answer views into an array so binding can loop over them.
 * Each view gets one answer, and views without an answer are hidden.
 */
package com.allalor.sound.meter.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allalor.sound.meter.decibel.R;

import java.util.ArrayList;

import model.QuestionAnswerItem;

public final class QuestionAnswerAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final ArrayList items;

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_question) TextView tvQuestion;
        @BindView(R.id.tv_answer_l1) TextView tvAnswerP1;
        @BindView(R.id.tv_answer_l2) TextView tvAnswerP2;
        @BindView(R.id.tv_answer_l3) TextView tvAnswerP3;
        /**
         * Fixed order of the answer views. Its length caps how many answers a row can show, so a
         * fourth answer is never displayed.
         */
        public final TextView[] tvAnswers;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            tvAnswers = new TextView[]{tvAnswerP1, tvAnswerP2, tvAnswerP3};
        }
    }

    public QuestionAnswerAdapter(ArrayList data, Context context) {
        this.items = data;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_qa, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder myHolder = (ViewHolder) holder;
        QuestionAnswerItem data = (QuestionAnswerItem) items.get(position);
        myHolder.tvQuestion.setText(data.question);

        // answer
        int i = 0;
        for(int len = myHolder.tvAnswers.length; i < len; i++) {
            String answerS = null;
            if (data.answers != null && i >= 0 && i < data.answers.size()) {
                answerS = (String)data.answers.get(i);
            }

            // A null element inside the list also hides its line. Both states are set because
            // recycled holders keep the visibility from earlier rows.
            if (answerS != null) {
                myHolder.tvAnswers[i].setVisibility(View.VISIBLE);
                myHolder.tvAnswers[i].setText(answerS);
            } else {
                myHolder.tvAnswers[i].setVisibility(View.GONE);
            }
        }
    }
}
