package model;

import java.util.List;

/**
 * One question of the help list and its answer paragraphs.
 */
public class QuestionAnswerItem {
    public final String question;
    public final List<String> answers;

    public QuestionAnswerItem(String question, List<String> answers) {
        this.question = question;
        // The caller's list is stored as is, so later changes to it show here.
        this.answers = answers;
    }
}
