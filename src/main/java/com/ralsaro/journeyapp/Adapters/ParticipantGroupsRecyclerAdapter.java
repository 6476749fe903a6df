/*
 * Lists participant groups by name and forwards row taps, with the row's current adapter position,
 * to an optional RecyclerItemClickListener. The backing list is a public field, so other code can
 * read or swap it directly; such changes appear only after a notify call on this adapter.
 */
package com.ralsaro.journeyapp.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener;
import com.ralsaro.journeyapp.Models.ResultModels.ParticipantGroupModel;
import com.ralsaro.journeyapp.R;

import java.util.ArrayList;

public class ParticipantGroupsRecyclerAdapter extends RecyclerView.Adapter<ParticipantGroupsRecyclerAdapter.ItemViewHolder> {

    private Context context;
    public ArrayList<ParticipantGroupModel> allItems;
    private RecyclerItemClickListener listenerItemClick;

    public ParticipantGroupsRecyclerAdapter(Context context, ArrayList<ParticipantGroupModel> allItems, RecyclerItemClickListener listenerItemClick) {
        this.context = context;
        this.allItems = allItems;
        this.listenerItemClick = listenerItemClick;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_of_participant_groups_recycler, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        ParticipantGroupModel item = getItem(position);
        holder.txtTitle.setText(item.getName());
    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to size minus one, including
     * NO_POSITION.
     */
    public ParticipantGroupModel getItem(int position) {
        return allItems.get(position);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtTitle;

        ItemViewHolder(View view) {
            super(view);
            txtTitle = (TextView) view.findViewById(R.id.txtTitle);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener, taps are ignored; the position passed on can be NO_POSITION (-1)
            // if the row is being removed.
            if (listenerItemClick != null) {
                listenerItemClick.onItemClick(v, getAdapterPosition());
            }
        }
    }

}
