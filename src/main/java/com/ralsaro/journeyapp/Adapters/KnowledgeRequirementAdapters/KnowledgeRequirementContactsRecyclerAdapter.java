/*
 * Lists key contacts in a RecyclerView, each row showing the contact title and its description
 * text. Rows are inflated in onCreateViewHolder, where the holder looks up its two text views
 * once, and onBindViewHolder then fills them from the model at the given position in the list
 * passed to the constructor.
 */
package com.ralsaro.journeyapp.Adapters.KnowledgeRequirementAdapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.journeyapp.Models.RequestModels.KeyContactModel;
import com.ralsaro.journeyapp.R;

import java.util.ArrayList;

public class KnowledgeRequirementContactsRecyclerAdapter extends RecyclerView.Adapter<KnowledgeRequirementContactsRecyclerAdapter.ItemViewHolder> {

    private Activity activity;
    private ArrayList<KeyContactModel> allItems;
    private LayoutInflater mInflater;

    public KnowledgeRequirementContactsRecyclerAdapter(Activity activity, ArrayList<KeyContactModel> allItems) {
        this.activity = activity;
        // Stored by reference, so after the caller changes the list the adapter has to be notified
        // for getItemCount and the rows to match.
        this.allItems = allItems;
        this.mInflater = LayoutInflater.from(activity);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_of_contacts_recycler_adapter, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        KeyContactModel item = getItem(position);
        // Both fields are set on every bind, so a recycled holder never shows text left over from
        // another contact.
        holder.txtTitle.setText(item.getKey_contact_title());
        holder.txtDescription.setText(item.getDescriptionText());
    }

    KeyContactModel getItem(int id) {
        return allItems.get(id);
    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView txtTitle;
        TextView txtDescription;

        ItemViewHolder(View itemView) {
            super(itemView);

            txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
            txtDescription = (TextView)itemView.findViewById(R.id.txtDescription);
        }
    }
}
