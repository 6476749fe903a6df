/*
 * Image quiz option that draws a state frame as the foreground over a centre-cropped image loaded
 * by Picasso. setChecked, setCorrect and setSelected each work out the frame again from the three
 * flags.
 */
package com.ralsaro.journeyapp.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ralsaro.journeyapp.R;
import com.squareup.picasso.Picasso;

/**
 * Quiz answer shown as an image, framed by its selected / correct / wrong state.
 */
public class QuizImageOptionButton extends FrameLayout {

    private final ImageView image;
    private boolean checked;
    private boolean correct;

    public QuizImageOptionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImage(String url) {
        Picasso.get().load(url).into(image);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        updateFrame();
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
        updateFrame();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateFrame();
    }

    private void updateFrame() {
        // Zero stands for no frame and clears the foreground.
        int frame = 0;
        // Order matters: once checked, the correct option gets the correct frame even when
        // unselected, and a selected wrong one gets the wrong frame. A checked option that is
        // neither correct nor selected gets no frame.
        if (checked && correct) {
            frame = R.drawable.background_quiz_choice_image_correct;
        } else if (checked && isSelected()) {
            frame = R.drawable.background_quiz_choice_image_wrong;
        } else if (isSelected()) {
            frame = R.drawable.background_quiz_choice_image_selected;
        }
        // The drawable is looked up again on every update.
        setForeground(frame == 0 ? null : ContextCompat.getDrawable(getContext(), frame));
    }
}
