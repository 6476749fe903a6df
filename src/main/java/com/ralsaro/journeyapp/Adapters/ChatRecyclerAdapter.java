/*
 * Shows chat comments in a RecyclerView, one row per CommentModel, with the sender name above the
 * message text. The adapter reads straight from the allItems list it was handed, so getItemCount
 * and getItem both follow that shared list. addItem appends to it and notifies only the new last
 * position, so rows already on screen keep their views.
 */
package com.ralsaro.journeyapp.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.journeyapp.Models.RequestModels.SocketModels.CommentModel;
import com.ralsaro.journeyapp.R;

import java.util.ArrayList;

public class ChatRecyclerAdapter extends RecyclerView.Adapter<ChatRecyclerAdapter.ItemViewHolder> {

    private Activity activity;
    private int lastPosition;
    /**
     * This holds the caller's list by reference. Any change made to it elsewhere needs a matching
     * notify call, or the view goes out of step with the data.
     */
    public ArrayList<CommentModel> allItems;

    private LayoutInflater mInflater;

    public ChatRecyclerAdapter(Activity activity, ArrayList<CommentModel> allItems){
        this.activity = activity;
        this.allItems = allItems;

        // The inflater is built once from the activity and reused for every row.
        mInflater = LayoutInflater.from(activity);
    }


    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewTypes) {
        View v = mInflater.inflate(R.layout.item_of_chat_recycler, parent, false);

        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final CommentModel message = getItem(position);

        holder.txtTitle.setText(message.getName());
        holder.txtComment.setText(message.getMessage());
    }

    public void addItem(CommentModel item){
        allItems.add(item);
        // Example: with 3 comments the new one lands at index 3 and size becomes 4, so 4 - 1 = 3
        // is the position reported as inserted.
        notifyItemInserted(allItems.size() - 1);
    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    public CommentModel getItem(int position) {
        return allItems.get(position);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView txtTitle, txtComment;

        ItemViewHolder(View itemView)
        {
            super(itemView);

            this.itemView = itemView;
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtComment = itemView.findViewById(R.id.txtComment);
        }
    }
}
