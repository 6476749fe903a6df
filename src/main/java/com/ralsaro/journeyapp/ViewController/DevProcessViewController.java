/*
 * Drives the development-process panel: the constructor finds the four stage labels in order, show
 * makes the panel visible, and setSelected highlights the label that matches the stage's index.
 */
package com.ralsaro.journeyapp.ViewController;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.ralsaro.journeyapp.Enums.DevProcessStage;
import com.ralsaro.journeyapp.R;

/**
 * The four-stage bar of a development plan journey; the current stage's label is marked.
 */
public class DevProcessViewController {

    private final View pnlDevelopmentProcess;
    private final TextView[] stageLabels;

    public DevProcessViewController(Activity activity, View pnlDevelopmentProcess) {
        this.pnlDevelopmentProcess = pnlDevelopmentProcess;
        stageLabels = new TextView[]{
                pnlDevelopmentProcess.findViewById(R.id.txtDevProcessOne),
                pnlDevelopmentProcess.findViewById(R.id.txtDevProcessTwo),
                pnlDevelopmentProcess.findViewById(R.id.txtDevProcessThree),
                pnlDevelopmentProcess.findViewById(R.id.txtDevProcessFour)};
    }

    public void show() {
        pnlDevelopmentProcess.setVisibility(View.VISIBLE);
    }

    /**
     * Stage one marks the first label and so on; NONE marks none.
     */
    public void setSelected(DevProcessStage stage) {
        for (int i = 0; i < stageLabels.length; i++) {
            // Labels are counted from zero and stage indexes from one, so index 2 marks the second
            // label; any index outside 1 to 4 marks none, and a null stage throws.
            boolean isCurrent = i + 1 == stage.getIndex();
            stageLabels[i].setSelected(isCurrent);
            stageLabels[i].setTypeface(null, isCurrent ? Typeface.BOLD : Typeface.NORMAL);
            // Besides its selected state, the current label is bold and fully opaque, while the
            // others are regular at half opacity.
            stageLabels[i].setAlpha(isCurrent ? 1f : 0.5f);
        }
    }
}
