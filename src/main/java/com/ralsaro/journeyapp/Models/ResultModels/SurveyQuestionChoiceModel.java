/*
 * One selectable survey choice, holding its id, text, selection state, free text, nested
 * SurveyChoiceOptionModel options and a string for the backend. Selection is kept twice, as the
 * int is_selected and the boolean isSelected, and the accessors keep the two in step through
 * BooleanUtil.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

import com.ralsaro.journeyapp.Utils.BooleanUtil;

import java.io.Serializable;

public class SurveyQuestionChoiceModel implements Serializable {
    private int id;
    private String choice_text;
    private boolean isSelected;
    /**
     * Source of truth for selection; isSelected above is rebuilt from it on every read.
     */
    private int is_selected;
    private String otherText;
    private SurveyChoiceOptionModel options;
    private String textDateForBackend;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChoice_text() {
        return choice_text;
    }

    public boolean isSelected() {
        // Refreshes the cached boolean before returning it, so a value written straight into
        // is_selected still shows up here.
        isSelected = BooleanUtil.toBoolean(is_selected);

        return isSelected;
    }

    public void setSelected(boolean selected) {
        is_selected = BooleanUtil.toInt(selected);
        isSelected = selected;
    }

    public void setChoice_text(String choice_text) {
        this.choice_text = choice_text;
    }

    public String getOtherText() {
        return otherText;
    }

    public void setOtherText(String otherText) {
        this.otherText = otherText;
    }

    public SurveyChoiceOptionModel getOptions() {
        return options;
    }

    public void setOptions(SurveyChoiceOptionModel options) {
        this.options = options;
    }

    public String getTextDateForBackend() {
        return textDateForBackend;
    }

    public void setTextDateForBackend(String textDateForBackend) {
        this.textDateForBackend = textDateForBackend;
    }
}
