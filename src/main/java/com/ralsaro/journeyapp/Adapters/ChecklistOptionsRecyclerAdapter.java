/*
 * Shows checklist options in a RecyclerView and highlights checked ones, blinking a newly checked
 * row before it settles. Rows are paired by index: allItems gives each row's text and results
 * gives its state. The shown count comes from allItems, so results must be at least as long. The
 * owner sets the public isClick flag to decide whether a checked row blinks. Row clicks go to the
 * RecyclerItemClickListener with the adapter position. Each ViewHolder keeps its own
 * CountDownTimer, which onBindViewHolder starts, lets run or cancels.
 */
package com.ralsaro.journeyapp.Adapters;

import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener;
import com.ralsaro.journeyapp.Models.ResultModels.CheckListItemModel;
import com.ralsaro.journeyapp.Models.ResultModels.ResultItemModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.ChecklistActivity;
import com.ralsaro.journeyapp.Utils.BooleanUtil;

import java.util.ArrayList;

public class ChecklistOptionsRecyclerAdapter extends RecyclerView.Adapter<ChecklistOptionsRecyclerAdapter.ViewHolder> {

    private final RecyclerItemClickListener listenerItemClick;

    /**
     * These are drawable resource ids. The two background ids double as tag values that track the
     * blink phase.
     */
    private final int imageCheckEmpty = com.ralsaro.journeyapp.R.drawable.ic_checklist_checkbox_empty;
    private final int imageCheckFill = com.ralsaro.journeyapp.R.drawable.ic_checklist_checkbox_fill;
    private final int backgroundContainer = com.ralsaro.journeyapp.R.drawable.background_type_form_item_container;
    private final int backgroundContainerSelected = com.ralsaro.journeyapp.R.drawable.background_type_form_item_container_selected;

    public ArrayList<CheckListItemModel> allItems;
    public ArrayList<ResultItemModel> results;

    private ChecklistActivity activity;
    /**
     * Set from outside. Only while it is true does a checked row with no running timer start the
     * blink.
     */
    public boolean isClick = false;
    private boolean isAnimating = false;

    public ChecklistOptionsRecyclerAdapter(ChecklistActivity activity, ArrayList<CheckListItemModel> allItems, ArrayList<ResultItemModel> results, RecyclerItemClickListener listenerItemClick)
    {
        this.activity = activity;
        this.allItems = allItems;
        this.results = results;
        this.listenerItemClick = listenerItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewTypes) {

        View view = LayoutInflater.from(activity).inflate(com.ralsaro.journeyapp.R.layout.item_of_checklist_option_recycler, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final CheckListItemModel item = getItem(position);
        // results is read at the same position as allItems, so it needs an entry for every row.
        final ResultItemModel resultItem = results.get(position);

        holder.txtTitle.setText(item.getItem_text());

        final boolean state = BooleanUtil.toBoolean(resultItem.getState());

        if (state) {
            holder.imgCheck.setImageResource(imageCheckFill);
        } else {
            holder.imgCheck.setImageResource(imageCheckEmpty);
        }

        if (state) {
            // A timer that is still running is left alone, so rebinding mid-blink never starts a
            // second blink on the same holder.
            if (holder.timer == null && isClick) {
                isAnimating = true;

                // Blink the container between selected and unselected before settling on selected
                holder.timer = new CountDownTimer(750, 150) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        // The tag starts null, so the first tick takes the else branch: the tag
                        // becomes the plain background and the row shows unfilled. The next tick
                        // sees the plain tag and switches to selected. With 150 ms ticks over 750
                        // ms the row alternates a few times before onFinish fills it. updateUI
                        // never writes the tag, so the tag only records the blink phase.
                        if (holder.pnlContainer.getTag() != null && (Integer) holder.pnlContainer.getTag() == backgroundContainer) {
                            holder.pnlContainer.setTag(backgroundContainerSelected);
                            updateUI(holder, true);
                        } else {
                            holder.pnlContainer.setTag(backgroundContainer);
                            updateUI(holder, false);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Clearing the field lets a later bind with isClick set blink this holder
                        // again.
                        holder.timer = null;
                        updateUI(holder, true);
                    }
                }.start();
            } else {
                // Reached when isClick is false or a blink is already running. In the second case
                // this only reasserts the filled look until the next tick.
                updateUI(holder, true);
            }

        } else {
            // A blink left over from the row this holder showed before must not mark this row.
            if (holder.timer != null) {
                holder.timer.cancel();
                holder.timer = null;
            }
            updateUI(holder, false);
        }
    }

    /**
     * Sets the container background and the check icon together, so the two always match after a
     * call.
     */
    private void updateUI(ViewHolder holder, boolean fill) {
        if (fill) {
            holder.pnlContainer.setBackgroundResource(backgroundContainerSelected);
            holder.imgCheck.setImageResource(imageCheckFill);
        } else {
            holder.pnlContainer.setBackgroundResource(backgroundContainer);
            holder.imgCheck.setImageResource(imageCheckEmpty);
        }
    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    public CheckListItemModel getItem(int position) {
        return allItems.get(position);
    }

    public ResultItemModel getResultItem(int position) {
        return results.get(position);
    }

    /**
     * Returns the live list, not a copy, so a caller's edits change what later binds show.
     */
    public ArrayList<ResultItemModel> getResults() {
        return results;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        View pnlContainer;
        TextView txtTitle;
        ImageView imgCheck;

        /**
         * Null when no blink is running. Because holders are recycled, the timer may have been
         * started for a row this holder showed earlier.
         */
        CountDownTimer timer;

        ViewHolder(View itemView) {
            super(itemView);

            pnlContainer = itemView.findViewById(com.ralsaro.journeyapp.R.id.pnlContainer);
            txtTitle = itemView.findViewById(com.ralsaro.journeyapp.R.id.txtTitle);
            imgCheck = itemView.findViewById(com.ralsaro.journeyapp.R.id.imgCheck);

            itemView.setOnClickListener(OnClick());
        }

        private View.OnClickListener OnClick() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listenerItemClick != null) {
                        // getAdapterPosition can return RecyclerView.NO_POSITION while a layout is
                        // pending, and the listener receives that value unchanged.
                        listenerItemClick.onItemClick(view, getAdapterPosition());
                    }
                }
            };
        }
    }
}
