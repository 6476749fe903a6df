/*
 * Shows a list of key contacts. Each row shows the contact's title and info, plus a checkbox look
 * taken from the item's is_checked value. A tap on a row goes to the listener with that row's
 * adapter position. The adapter never changes an item's check state itself, so whatever handles
 * the click must update the model and ask for a rebind.
 */
package com.ralsaro.journeyapp.Adapters.KeyContacts;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener;
import com.ralsaro.journeyapp.Models.RequestModels.KeyContactModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Utils.BooleanUtil;

import java.util.ArrayList;

@SuppressWarnings("All")
public class KeyContactsNewHireRecyclerAdapterV2 extends RecyclerView.Adapter<KeyContactsNewHireRecyclerAdapterV2.ItemViewHolder>  {

    private Activity activity;
    private ArrayList<KeyContactModel> allItems;
    private RecyclerItemClickListener listener;
    boolean isManager;
    /**
     * Both drawable ids are fixed in the constructor; onBindViewHolder picks one for each row from
     * the item's check value.
     */
    private final int background_checkbox_idle;
    private final int background_checkbox_selected;

    public KeyContactsNewHireRecyclerAdapterV2(Activity activity, ArrayList<KeyContactModel> allItems, boolean isManager, RecyclerItemClickListener listener) {
        this.activity = activity;
        this.allItems = allItems;
        this.isManager = isManager;
        this.listener = listener;
        background_checkbox_idle = R.drawable.background_new_hire_checkbox_idle;
        background_checkbox_selected = R.drawable.background_new_hire_checkbox_selected;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View viewCheck;
        TextView txtContactName, txtContactDetails;
        ImageView imgTick;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            viewCheck = itemView.findViewById(R.id.viewCheck);
            txtContactName = itemView.findViewById(R.id.txtContactName);
            txtContactDetails = itemView.findViewById(R.id.txtContactDetails);
            imgTick = itemView.findViewById(R.id.imgTick);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if(listener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) for a row that was
                // removed but not yet laid out again, and the listener receives that value as is.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_of_key_contacts_new_hire_recycler_v2, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder h, int p) {

        KeyContactModel item = getItem(p);

        // Here item must be non-null; getItem returns null only when p is at or past the list
        // size.
        boolean check = BooleanUtil.toBoolean(item.getIs_checked());

        // Both branches set the background and the tick visibility, because a recycled holder
        // keeps whatever state its previous row gave it.
        if(check) {
            // item is checked
            h.viewCheck.setBackgroundResource(background_checkbox_selected);
            h.imgTick.setVisibility(View.VISIBLE);
        } else {
            // item is unchecked
            h.viewCheck.setBackgroundResource(background_checkbox_idle);
            h.imgTick.setVisibility(View.GONE);
        }

        h.txtContactName.setText(item.getKey_contact_title());
        h.txtContactDetails.setText(item.getKey_contact_info());

    }

    public KeyContactModel getItem(int p) {
        // Only the upper bound is checked; a negative p throws from ArrayList.get.
        if(p < allItems.size()) {
            return allItems.get(p);
        }

        return null;
    }


    @Override
    public int getItemCount() {
        return allItems.size();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes to it reach the screen only after a
     * notify call.
     */
    public ArrayList<KeyContactModel> getAllItems() {
        return allItems;
    }

    /**
     * Swaps the list without notifying, so the RecyclerView keeps the old rows and count until the
     * caller calls a notify method.
     */
    public void setAllItems(ArrayList<KeyContactModel> allItems) {
        this.allItems = allItems;
    }

}
