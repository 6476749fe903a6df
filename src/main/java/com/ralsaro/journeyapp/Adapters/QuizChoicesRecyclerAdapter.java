/*
 * Shows the answer choices of one quiz question in one of three row layouts, chosen by the type
 * string: standard text buttons, image buttons or pair buttons. The type decides which layout
 * onCreateViewHolder inflates, which button field the holder looks up and which branch
 * onBindViewHolder fills, so all three must stay in step. Standard and image rows take their
 * checked state from the question and their correct and selected state from each choice. Pair rows
 * get the choice, its pair item and a selection list shared by every row. Taps go to a
 * RecyclerItemClickListener unless a pairs button animation is running.
 */
package com.ralsaro.journeyapp.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener;
import com.ralsaro.journeyapp.Models.ResultModels.QuizQuestionChoiceModel;
import com.ralsaro.journeyapp.Models.ResultModels.QuizQuestionModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.QuizActivity;
import com.ralsaro.journeyapp.Utils.BooleanUtil;
import com.ralsaro.journeyapp.Views.QuizImageOptionButton;
import com.ralsaro.journeyapp.Views.QuizOptionButton;
import com.ralsaro.journeyapp.Views.QuizPairsOptionButton;

import java.util.ArrayList;

public class QuizChoicesRecyclerAdapter extends RecyclerView.Adapter<QuizChoicesRecyclerAdapter.ViewHolder> {

    private QuizActivity activity;
    private QuizQuestionModel question;
    private ArrayList<QuizQuestionChoiceModel> allItems;
    private int correctOptionCount;
    private RecyclerItemClickListener listenerItemClick;
    /**
     * One list instance serves the whole adapter; the same reference is passed to every pairs row
     * in onBindViewHolder, so each row sees selections made by the others.
     */
    ArrayList<QuizQuestionChoiceModel> selectedChoices;
    String type;

    public QuizChoicesRecyclerAdapter(QuizActivity activity, QuizQuestionModel question, ArrayList<QuizQuestionChoiceModel> allItems, int correctOptionCount, String type, RecyclerItemClickListener listenerItemClick) {
        this.activity = activity;
        this.question = question;
        this.allItems = allItems;
        this.correctOptionCount = correctOptionCount;
        this.type = type;
        this.listenerItemClick = listenerItemClick;

        this.selectedChoices = new ArrayList<>();

        // Clears the selected flag on each choice, so a question shown again starts with nothing
        // marked; this changes the caller's model objects in place.
        for (QuizQuestionChoiceModel item : allItems) {
            item.setSelected(false);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;

        // The type is compared with equals, so it must match these values exactly, including case.
        if (type.equals("standard")) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_of_quiz_option_recycler, parent, false);
        } else if (type.equals("image")) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_of_quiz_option_image_recycler, parent, false);
        } else if (type.equals("pairs")) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_of_quiz_option_pair_recycler, parent, false);
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        QuizQuestionChoiceModel item = getItem(position);

        if (type.equals("standard")) {
            holder.btnOption.setText(item.getChoice_text());
            // Checked state belongs to the question, so all rows show checked or unchecked
            // together, while correctness and selection come from each choice.
            holder.btnOption.setChecked(question.isChecked());
            boolean is_correct = BooleanUtil.toBoolean(item.getIs_correct());
            holder.btnOption.setCorrect(is_correct);
            holder.btnOption.setSelected(item.isSelected());
        } else if (type.equals("image")) {
            holder.btnImageOption.setChecked(question.isChecked());
            boolean is_correct = BooleanUtil.toBoolean(item.getIs_correct());
            holder.btnImageOption.setCorrect(is_correct);
            holder.btnImageOption.setSelected(item.isSelected());

            String imageUrl = item.getImage();
            holder.btnImageOption.setImage(imageUrl);
        } else if (type.equals("pairs")) {
            // Pair rows take their state only from setItem; the checked and correct values used by
            // the other two types are not passed here.
            holder.btnPairsOption.setItem(item, item.getPairItem(), selectedChoices);
        }

    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    public QuizQuestionChoiceModel getItem(int position) {
        return allItems.get(position);
    }

    public int getCorrectOptionCount() {
        return correctOptionCount;
    }

    public void setCorrectOptionCount(int correctOptionCount) {
        this.correctOptionCount = correctOptionCount;
    }

    public ArrayList<QuizQuestionChoiceModel> getAllItems() {
        return allItems;
    }

    public QuizQuestionModel getQuestion() {
        return question;
    }

    public ArrayList<QuizQuestionChoiceModel> getSelectedChoices() {
        return selectedChoices;
    }

    /**
     * Replacing the list does not rebind rows; pair rows get the new list on their next bind.
     */
    public void setSelectedChoices(ArrayList<QuizQuestionChoiceModel> selectedChoices) {
        this.selectedChoices = selectedChoices;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        QuizOptionButton btnOption;
        QuizImageOptionButton btnImageOption;
        QuizPairsOptionButton btnPairsOption;

        ViewHolder(View view) {
            super(view);

            if (type.equals("standard")) {
                btnOption = (QuizOptionButton) view.findViewById(R.id.btnOption);
                // Only the button for the current type is looked up, so the other two fields stay
                // null; each holder gets its own listener from OnClick.
                btnOption.setOnClickListener(OnClick());
            } else if (type.equals("image")) {
                btnImageOption = (QuizImageOptionButton) view.findViewById(R.id.btnImageOption);
                btnImageOption.setOnClickListener(OnClick());
            } else if (type.equals("pairs")) {
                btnPairsOption = (QuizPairsOptionButton) view.findViewById(R.id.btnPairsOption);
                btnPairsOption.setOnClickListener(OnClick());
            }

        }

        private View.OnClickListener OnClick() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isAnyButtonAnimating is a static flag on QuizPairsOptionButton shared by all
                    // its instances, so while any pairs animation runs, taps on every row of every
                    // type are dropped, not queued.
                    if (listenerItemClick != null && !QuizPairsOptionButton.isAnyButtonAnimating) {
                        listenerItemClick.onItemClick(v, getAdapterPosition());
                    }
                }
            };

        }
    }

}
