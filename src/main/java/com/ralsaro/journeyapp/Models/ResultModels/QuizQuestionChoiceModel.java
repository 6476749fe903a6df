/*
 * Represents one answer choice: its id, text, correctness marker and image, an optional pair id,
 * selected and disabled state, and a link to the paired choice object. The pair id is held as an
 * Object so that it can stay null; the int setter boxes its argument to Integer. Two choices that
 * point at each other through pairItem form a cycle, which Java serialization handles.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

import java.io.Serializable;

public class QuizQuestionChoiceModel implements Serializable {

    private int id;
    private String choice_text;
    /**
     * An int, not a boolean.
     */
    private int is_correct;
    private String image;

    /**
     * Declared as Object, so reading it needs a cast or an instanceof check; after
     * setChoice_pair_id(5) it holds Integer 5.
     */
    private Object choice_pair_id;

    private boolean isSelected;

    private boolean isDisabled;

    private QuizQuestionChoiceModel pairItem;

    public int getId() {
        return id;
    }

    public String getChoice_text() {
        return choice_text;
    }

    public int getIs_correct() {
        return is_correct;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setChoice_text(String choice_text) {
        this.choice_text = choice_text;
    }

    public void setIs_correct(int is_correct) {
        this.is_correct = is_correct;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * This overload takes an int, so a call with an int literal picks it, while a call with null
     * or any object picks the Object overload below.
     */
    public void setChoice_pair_id(int choice_pair_id) {
        this.choice_pair_id = choice_pair_id;
    }

    public Object getChoice_pair_id() {
        return choice_pair_id;
    }

    public void setChoice_pair_id(Object choice_pair_id) {
        this.choice_pair_id = choice_pair_id;
    }

    public QuizQuestionChoiceModel getPairItem() {
        return pairItem;
    }

    public void setPairItem(QuizQuestionChoiceModel pairItem) {
        this.pairItem = pairItem;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public void setDisabled(boolean disabled) {
        isDisabled = disabled;
    }
}
