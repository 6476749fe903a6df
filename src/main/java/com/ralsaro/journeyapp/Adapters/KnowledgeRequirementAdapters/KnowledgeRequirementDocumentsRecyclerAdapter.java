/*
 * Shows knowledge requirement documents as rows of their URL and reports taps through a click
 * listener. Each bind writes the full URL, then waits for the TextView's next layout pass; if the
 * URL wraps past one line it is replaced by an underlined "..." followed by the URL's tail, so the
 * end of the address stays visible. Taps on a row go through the holder's onClick to the listener
 * with the row's adapter position, which can be turned back into a model with getItem.
 */
package com.ralsaro.journeyapp.Adapters.KnowledgeRequirementAdapters;

import android.app.Activity;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener;
import com.ralsaro.journeyapp.Models.ResultModels.KnowledgeRequirementsDocumentModel;
import com.ralsaro.journeyapp.R;

import java.util.ArrayList;

public class KnowledgeRequirementDocumentsRecyclerAdapter extends RecyclerView.Adapter<KnowledgeRequirementDocumentsRecyclerAdapter.ItemViewHolder> {

    private Activity activity;
    private ArrayList<KnowledgeRequirementsDocumentModel> allItems;
    private LayoutInflater mInflater;
    /**
     * May be null, in which case row taps are ignored.
     */
    private RecyclerItemClickListener listener;

    public KnowledgeRequirementDocumentsRecyclerAdapter(Activity activity, ArrayList<KnowledgeRequirementsDocumentModel> allItems, RecyclerItemClickListener listener) {
        this.activity = activity;
        this.allItems = allItems;
        this.listener = listener;
        this.mInflater = LayoutInflater.from(activity);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_of_documents_recycler_adapter, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final KnowledgeRequirementsDocumentModel item = getItem(position);
        // The full URL is set first so the layout pass below measures it and can report where the
        // first line ends.
        holder.txtTitle.setText(item.getDocument_url());

        // Line count and line ends are only known after layout, which is why the shortening runs
        // in a one-shot global layout callback instead of right here.
        holder.txtTitle.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {

                        // Removed on the first call so the text is shortened once; otherwise every
                        // later layout would rerun this on the already shortened text.
                        holder.txtTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        //Find number of lines in textView
                        int text_lines = holder.txtTitle.getLineCount();

                        // If more than 1 line, show only the end of the text prefixed with "..."
                        if (text_lines > 1) {
                            String beforeSub = item.getDocument_url();
                            int original_text_length=beforeSub.length();

                            int specialCharLength = 3;
                            // Example: an 80-char URL whose first line ends at index 30 gives 80 -
                            // 30 + 3 = 53, so the last 27 chars are kept after "...".
                            int substringPos = original_text_length - holder.txtTitle.getLayout().getLineVisibleEnd(0) + specialCharLength;

                            // At this point the view still holds the full URL set in
                            // onBindViewHolder, so its indices line up with original_text_length.
                            String afterSub = "..." + holder.txtTitle.getText().subSequence(substringPos, original_text_length);

                            SpannableString content = new SpannableString(afterSub);

                            //Underline
                            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

                            holder.txtTitle.setText(content);
                        }
                    }
                });

    }

    public KnowledgeRequirementsDocumentModel getItem(int id) {
        return allItems.get(id);
    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtTitle;

        ItemViewHolder(View itemView) {
            super(itemView);

            txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION while the row is being
                // removed or is not yet laid out, a value getItem cannot take.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
