package com.ralsaro.journeyapp.Adapters.KeyContacts;

import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.journeyapp.Interfaces.KeyContactsManagerAdapterListenerV2;
import com.ralsaro.journeyapp.Models.RequestModels.KeyContactModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Utils.StringUtil;

import java.util.ArrayList;

/**
 * Edits a name and a details field per contact in place. The last row is the entry row with an add
 * button, and the others show delete. Typed text is written straight into the constructor's list.
 */
@SuppressWarnings("All")
public class KeyContactsManagerRecyclerAdapterV2 extends RecyclerView.Adapter<KeyContactsManagerRecyclerAdapterV2.ItemViewHolder> {

    private Activity activity;
    private ArrayList<KeyContactModel> allItems;
    private String lang;
    private KeyContactsManagerAdapterListenerV2 listener;

    /**
     * True only while bind switches input types. The watchers ignore changes fired in that window.
     */
    private boolean isInputTypeUpdating;

    public KeyContactsManagerRecyclerAdapterV2(Activity activity, ArrayList<KeyContactModel> allItems, String lang, KeyContactsManagerAdapterListenerV2 listener) {
        this.activity = activity;
        // Kept by reference, so watcher edits and deletions change the caller's list.
        this.allItems = allItems;
        this.lang = lang;
        this.listener = listener;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        EditText editContactName, editContactDetails;
        ImageView imgAdd, imgDelete;
        LinearLayout btnAddOrDelete;
        boolean watchersAdded;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            editContactName = itemView.findViewById(R.id.editContactName);
            editContactDetails = itemView.findViewById(R.id.editContactDetails);

            imgAdd = itemView.findViewById(R.id.imgAdd);
            imgDelete = itemView.findViewById(R.id.imgDelete);
            btnAddOrDelete = itemView.findViewById(R.id.btnAddOrDelete);

            btnAddOrDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is set to the bound position in onBindViewHolder, and unboxing
                    // relies on that bind.
                    int position = (int)v.getTag();
                    addOrDeleteClick(position);
                }
            });

        }

    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_of_key_contacts_manager_layout_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder h, int p) {

        // Not null-checked, since p is always below getItemCount.
        KeyContactModel item = getItem(p);

        // language handling
        h.editContactName.setHint(StringUtil.getStringForLanguage(activity, lang, R.string.KeyContactManagerNameHint));
        h.editContactDetails.setHint(StringUtil.getStringForLanguage(activity, lang, R.string.KeyContactManagerDetailsHint));

        // set type and show add or delete button depending on item position
        if(p == allItems.size() - 1) {

            // show add button
            h.imgAdd.setVisibility(View.VISIBLE);
            h.imgDelete.setVisibility(View.GONE);

            isInputTypeUpdating = true;
            // Together with setSingleLine(false) and no enter action, Enter inserts a line break.
            h.editContactName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
            h.editContactDetails.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            h.editContactName.setSingleLine(false);
            h.editContactName.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
            h.editContactDetails.setSingleLine(false);
            h.editContactDetails.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
            isInputTypeUpdating = false;

        } else {

            // show del button
            h.imgAdd.setVisibility(View.GONE);
            h.imgDelete.setVisibility(View.VISIBLE);

            isInputTypeUpdating = true;
            // Input type 0 requests no keyboard type, so only the last row is set up for typing.
            h.editContactName.setInputType(0);
            h.editContactDetails.setInputType(0);
            isInputTypeUpdating = false;

        }

        // Set before setText so the watchers resolve this position rather than the one the
        // recycled holder showed before.
        h.btnAddOrDelete.setTag(p);
        h.editContactName.setTag(p);
        h.editContactDetails.setTag(p);

        // The watchers are live here. For the last row both fields report their length, so the
        // listener receives the length of whichever field fired last.
        h.editContactName.setText(item.getKey_contact_title());
        h.editContactDetails.setText(item.getKey_contact_info());

        // Attaches once per holder, on its first bind. Later binds of the same holder attach
        // nothing.
        if(!h.watchersAdded) {
            h.editContactName.addTextChangedListener(onTitleTextChange(h.editContactName));
            h.editContactDetails.addTextChangedListener(onDescriptionChange(h.editContactDetails));
            h.watchersAdded = true;
        }

        // notify the listener when the name field gains focus
        h.editContactName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus && listener != null) {
                    listener.onItemFocused();
                }
            }
        });

    }


    /**
     * Adds a new item in the array and updates the RecyclerView
     * @param item (KeyContactModel item to be added at the end of array)
     */

    public void addItem(KeyContactModel item) {
        // A full refresh lets the former last row switch to delete. The listener must be non-null.
        allItems.add(item);
        notifyDataSetChanged();
        listener.onItemAdded();
    }

    /**
     * Updates an existing item in the array
     * @param position (position of item to be updated)
     * @param item (new KeyContactModel item to replace existing array entry)
     */
    public void updateItem(int position, KeyContactModel item) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        allItems.set(position, item);
        notifyDataSetChanged();
    }

    /**
     * Performs add or delete click action depending on item position
     * @param position (position of item for which the click was triggered)
     */
    private void addOrDeleteClick(int position) {
        // The last row only asks the listener to add. Any other row is deleted here.
        if(position == allItems.size() - 1) {
            listener.addContactClick(position);
        } else {
            deleteItem(position);
        }
    }

    /**
     * Deletes an item from the array
     * @param position ( position of item to be deleted)
     */
    private void deleteItem(int position) {
        // Later items shift down, and the full refresh rebinds every row so the tags follow.
        allItems.remove(position);
        notifyDataSetChanged();
        listener.onItemDeleted();
    }

    /**
     * Fetches an item from the array
     * @param position ( position of item to be fetched)
     * @return KeyContactModel item at the given position
     */
    public KeyContactModel getItem(int position) {
        // Returns null past the end, but a negative position still throws.
        if(position < allItems.size()) {
            return allItems.get(position);
        }

        return null;
    }

    /**
     * Fetches total item count in the array
     * @return (int) number of items in array
     */
    @Override
    public int getItemCount() {
        return allItems.size();
    }

    /**
     * Listen to text change and update the array item
     * @return (TextWatcher) a text watcher instance which listens to text change of edittext view
     */
    private TextWatcher onTitleTextChange(final EditText editText) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {

                // Skips changes fired while bind is switching input types.
                if(isInputTypeUpdating) return;

                // The tag stays null until the first bind.
                if(editText.getTag() == null) return;

                final int position = (int)editText.getTag();

                KeyContactModel item = getItem(position);
                if(item == null) return;

                // save text in array item
                item.setKey_contact_title(String.valueOf(editable));

                // report the input length of the last item to the listener
                if (position == allItems.size() -1) {
                    listener.onLastItemStatusChange(editable.length());
                }
            }
        };
    }

    /**
     * Listen to text change and update the array item
     * @return (TextWatcher) a text watcher instance which listens to text change of edittext view
     */
    private TextWatcher onDescriptionChange(final EditText editText) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {

                if(isInputTypeUpdating) return;

                if(editText.getTag() == null) return;

                final int position = (int)editText.getTag();

                KeyContactModel item = getItem(position);
                if(item == null) return;

                // save text in array item
                item.setKey_contact_info(String.valueOf(editable));

                // report the input length of the last item to the listener
                if (position == allItems.size() -1) {
                    listener.onLastItemStatusChange(editable.length());
                }
            }
        };
    }

    public ArrayList<KeyContactModel> getAllItems() {
        // Returns the live list, not a copy.
        return allItems;
    }

    public void setAllItems(ArrayList<KeyContactModel> allItems) {
        // No refresh here, so the caller must notify.
        this.allItems = allItems;
    }
}
