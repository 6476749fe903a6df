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
 * Edits name, email and phone number for each contact in place. The last row is the entry row with
 * an add button, and every other row shows a delete button. Text typed into any row is written
 * straight into the list passed to the constructor.
 */
@SuppressWarnings("All")
public class BuddyManagerAddContactsAdapter extends RecyclerView.Adapter<BuddyManagerAddContactsAdapter.ItemViewHolder> {

    private Activity activity;
    private ArrayList<KeyContactModel> allItems;
    private String lang;
    private KeyContactsManagerAdapterListenerV2 listener;

    /**
     * True only while bind switches input types and line modes. The text watchers ignore any
     * change that fires in that window.
     */
    private boolean isInputTypeUpdating;

    public BuddyManagerAddContactsAdapter(Activity activity, ArrayList<KeyContactModel> allItems, String lang, KeyContactsManagerAdapterListenerV2 listener) {
        this.activity = activity;
        // Kept by reference, so watcher edits and deletions change the caller's list.
        this.allItems = allItems;
        this.lang = lang;
        this.listener = listener;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        EditText editContactName, editContactEmail, editContactPhoneNumber;
        ImageView imgAdd, imgDelete;
        LinearLayout btnAddOrDelete;
        boolean watchersAdded;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            editContactName = itemView.findViewById(R.id.editContactName);
            editContactEmail = itemView.findViewById(R.id.editContactEmail);
            editContactPhoneNumber = itemView.findViewById(R.id.editContactPhoneNumber);

            imgAdd = itemView.findViewById(R.id.imgAdd);
            imgDelete = itemView.findViewById(R.id.imgDelete);
            btnAddOrDelete = itemView.findViewById(R.id.btnAddOrDelete);

            btnAddOrDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the position set in onBindViewHolder. Unboxing it relies on
                    // the row having been bound first.
                    int position = (int)v.getTag();
                    addOrDeleteClick(position);
                }
            });

        }

    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_of_buddy_manager_add_contacts_recycler, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder h, int p) {

        // Not null-checked, because p is always below getItemCount here.
        KeyContactModel model = getItem(p);

        // Language handling
        h.editContactName.setHint(StringUtil.getStringForLanguage(activity, lang, R.string.BuddyManagerContactNameHint));
        h.editContactEmail.setHint(StringUtil.getStringForLanguage(activity, lang, R.string.BuddyManagerContactEmailHint));
        h.editContactPhoneNumber.setHint(StringUtil.getStringForLanguage(activity, lang, R.string.BuddyManagerContactPhoneNumberHint));

        // Compared against the current size, so after an add or delete the full refresh moves the
        // add button to the new last row.
        if(p == allItems.size() - 1) {

            // show add button
            h.imgAdd.setVisibility(View.VISIBLE);
            h.imgDelete.setVisibility(View.GONE);

            isInputTypeUpdating = true;

            // Multi-line with no enter action lets Enter insert a line break instead of firing an
            // editor action.
            h.editContactName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
            h.editContactName.setSingleLine(false);
            h.editContactName.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);

            h.editContactEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            h.editContactEmail.setSingleLine(false);
            h.editContactEmail.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);

            h.editContactPhoneNumber.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE | InputType.TYPE_CLASS_PHONE);
            h.editContactPhoneNumber.setSingleLine(false);
            h.editContactPhoneNumber.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);

            isInputTypeUpdating = false;

        } else {

            // show del button
            h.imgAdd.setVisibility(View.GONE);
            h.imgDelete.setVisibility(View.VISIBLE);

            isInputTypeUpdating = true;
            // Input type 0 requests no keyboard type, so only the last row is set up for typing.
            h.editContactName.setInputType(0);
            h.editContactEmail.setInputType(0);
            h.editContactPhoneNumber.setInputType(0);
            isInputTypeUpdating = false;

        }

        // Tags are set before setText below. The watchers look up the item by tag, so they write
        // to this position and not to the one the recycled holder showed before.
        h.btnAddOrDelete.setTag(p);
        h.editContactName.setTag(p);
        h.editContactEmail.setTag(p);
        h.editContactPhoneNumber.setTag(p);

        // The flag is cleared by now, so this setText fires any attached watchers, which write the
        // same value back. For the last row the name watcher also reports the text length to the
        // listener.
        h.editContactName.setText(model.getKey_contact_title());
        h.editContactEmail.setText(model.getKey_contact_email());
        h.editContactPhoneNumber.setText(model.getKey_contact_info());

        // Watchers attach once per holder, on its first bind. Later binds of the same holder, at
        // any position, attach nothing.
        if(!h.watchersAdded) {
            h.editContactName.addTextChangedListener(onTitleTextChange(h.editContactName));
            h.editContactEmail.addTextChangedListener(onEmailChange(h.editContactEmail));
            h.editContactPhoneNumber.addTextChangedListener(onPhoneNumberChange(h.editContactPhoneNumber));
            h.watchersAdded = true;
        }

        // notify the listener when the name field gains focus
        h.editContactName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // This is the only place the listener is null-checked. Add, delete and the name
                // watcher call it directly.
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
        // A full refresh is used because the former last row must switch from add to delete. The
        // listener must be non-null.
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
        // Throws IndexOutOfBoundsException when position is outside the list.
        allItems.set(position, item);
        notifyDataSetChanged();
    }

    /**
     * Performs add or delete click action depending on item position
     * @param position (position of item for which the click was triggered)
     */
    private void addOrDeleteClick(int position) {
        // Clicking the last row does not add anything here. The listener receives the position and
        // decides.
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
        // remove(int) shifts later items down. The full refresh rebinds every row so the tags
        // match the new positions.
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

                // The tag stays null until the holder's first bind.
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
    private TextWatcher onEmailChange(final EditText editText) {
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
                item.setKey_contact_email(String.valueOf(editable));
            }
        };
    }

    /**
     * Listen to text change and update the array item
     * @return (TextWatcher) a text watcher instance which listens to text change of edittext view
     */
    private TextWatcher onPhoneNumberChange(final EditText editText) {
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
            }
        };
    }

    public ArrayList<KeyContactModel> getAllItems() {
        // Returns the live list, not a copy.
        return allItems;
    }

    public void setAllItems(ArrayList<KeyContactModel> allItems) {
        // Swaps the reference without notifying, so the caller must refresh the view.
        this.allItems = allItems;
    }
}
