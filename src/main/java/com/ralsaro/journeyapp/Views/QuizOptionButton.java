/*
 * Quiz answer button whose background follows three flags; each setter updates its own flag and
 * then redraws the background from all three.
 */
package com.ralsaro.journeyapp.Views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.ralsaro.journeyapp.R;

/**
 * Quiz answer button. Before checking it shows selection; once checked the correct option turns
 * green and a selected wrong one turns red.
 */
public class QuizOptionButton extends AppCompatButton {

    private boolean checked;
    private boolean correct;

    public QuizOptionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        updateBackground();
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
        updateBackground();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateBackground();
    }

    private void updateBackground() {
        // The first match wins: after checking, the correct option shows the correct background
        // whether or not it was selected, and a selected incorrect option shows the wrong one.
        if (checked && correct) {
            setBackgroundResource(R.drawable.background_quiz_check_correct);
        } else if (checked && isSelected()) {
            setBackgroundResource(R.drawable.background_quiz_check_wrong);
        } else if (isSelected()) {
            setBackgroundResource(R.drawable.background_type_form_item_container_selected);
        } else {
            setBackgroundResource(R.drawable.background_type_form_item_container);
        }
    }
}
