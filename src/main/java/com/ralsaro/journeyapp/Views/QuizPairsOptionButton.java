/*
 * Button for one item of a pairs question. setItem shows the item. When the item and its pair are
 * both among the selected choices and the item is not yet disabled, the button fades out, marks
 * the item disabled, redraws it with both texts and fades back in. The static isAnyButtonAnimating
 * flag is set when that blink starts and cleared when it ends.
 */
package com.ralsaro.journeyapp.Views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.ralsaro.journeyapp.Models.ResultModels.QuizQuestionChoiceModel;
import com.ralsaro.journeyapp.R;

import java.util.ArrayList;

/**
 * One item of a pairs question. When the item and its pair are both selected the pair is matched:
 * the button blinks, then stays disabled showing both texts.
 */
public class QuizPairsOptionButton extends AppCompatButton {

    /** Shared by all buttons: true while any of them plays the match blink. */
    public static boolean isAnyButtonAnimating = false;

    public QuizPairsOptionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItem(final QuizQuestionChoiceModel item, final QuizQuestionChoiceModel pairItem, ArrayList<QuizQuestionChoiceModel> selectedChoices) {
        // contains compares with equals, so the list must hold these choice objects or objects
        // equal to them.
        boolean selected = selectedChoices.contains(item);
        show(item, pairItem, selected);

        // The isDisabled check keeps a matched item from blinking again each time setItem is
        // called for it.
        if (!item.isDisabled() && selected && pairItem != null && selectedChoices.contains(pairItem)) {
            isAnyButtonAnimating = true;
            animate().alpha(0.3f).setDuration(300).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // The model itself is marked, so later setItem calls read the item as disabled
                    // and show it matched.
                    item.setDisabled(true);
                    show(item, pairItem, true);
                    animate().alpha(1f).setDuration(300).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            isAnyButtonAnimating = false;
                        }
                    });
                }
            });
        }
    }

    private void show(QuizQuestionChoiceModel item, QuizQuestionChoiceModel pairItem, boolean selected) {
        if (item.isDisabled()) {
            // A disabled item shows its own text above its pair's text on a second line, or only
            // its own text when there is no pair.
            setText(pairItem == null ? item.getChoice_text() : item.getChoice_text() + "\n" + pairItem.getChoice_text());
            setBackgroundResource(R.drawable.background_type_form_item_container_disabled);
        } else {
            setText(item.getChoice_text());
            setBackgroundResource(selected ? R.drawable.background_type_form_item_container_selected : R.drawable.background_type_form_item_container);
        }
        // Disabled items can no longer be tapped.
        setEnabled(!item.isDisabled());
    }
}
