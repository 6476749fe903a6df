/*
 * Edits a list of support entries in one generic adapter: key contacts, project assignments or
 * documents. The SkillAssessmentFragmentType given once to the constructor picks the row hints,
 * the fields shown and the model that addItem() creates. Binding reads each model through
 * getModelHolder into a name, details and mail. Typing writes straight back into the model through
 * setName, setDetails and setMail, using the row index stored in each view's tag. Rows are added
 * with addItem and removed with each row's delete button, and getEmails gathers words containing
 * "@" from every item's details.
 */
package com.ralsaro.journeyapp.Adapters.SkillRequirementAdapters;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.journeyapp.Enums.SkillAssessmentFragmentType;
import com.ralsaro.journeyapp.Interfaces.RecyclerSupportNewHireListener;
import com.ralsaro.journeyapp.Models.RequestModels.KeyContactModel;
import com.ralsaro.journeyapp.Models.RequestModels.SkillRequirement.SkillReqSupportNewHireModel;
import com.ralsaro.journeyapp.Models.ResultModels.KnowledgeRequirementsDocumentModel;
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillRequirementsAssignmentResultModel;
import com.ralsaro.journeyapp.R;

import java.util.ArrayList;

public class SupportNewHireAdapter<T> extends RecyclerView.Adapter<SupportNewHireAdapter<T>.ItemViewHolder> {


    private ArrayList<T> allItems;
    private LayoutInflater mInflater;
    private RecyclerSupportNewHireListener listener;
    private Activity activity;
    private  SkillAssessmentFragmentType type;

    /**
     * The list is expected to hold the model class that matches type, since addItem() creates that
     * class and the holder shows only that type's fields.
     */
    public SupportNewHireAdapter(Activity activity, ArrayList<T> allItems, RecyclerSupportNewHireListener listener,  SkillAssessmentFragmentType type) {
        this.activity = activity;
        this.allItems = allItems;
        this.mInflater = LayoutInflater.from(activity);
        this.listener = listener;
        this.type=type;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_of_key_contact_manager_recycler_adapter, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Binding goes through getModelHolder, so every supported model class fills the same three
        // fields whatever T is.
        SkillReqSupportNewHireModel item = getModelHolder(getItem(position));
        // Each view carries its row index as a tag. The delete button and the text watchers read
        // it back to find the item they change, so the tags are set before the texts that fire the
        // watchers.
        holder.btnDelete.setTag(position);
        holder.editContactName.setTag(position);
        holder.editContactPos.setTag(position);
        holder.editContactMail.setTag(position);
        holder.editContactName.setText(item.getName());
        holder.editContactPos.setText(item.getDetails());
        // Only contact rows show the mail field, and only contact items hold a mail.
        if (type == SkillAssessmentFragmentType.CONTACT)
            holder.editContactMail.setText(item.getEmail());
    }

    /**
     * Maps any supported item to a name and details, and a contact also to its mail. Documents
     * fill only the name (the URL), so their details stay unset, and an unsupported type gives an
     * empty holder.
     */
    public SkillReqSupportNewHireModel getModelHolder(Object item) {
        SkillReqSupportNewHireModel modelHolder = new SkillReqSupportNewHireModel();
        // Instance checks, not the type parameter, choose the mapping, so a list that mixes
        // supported model classes still binds.
        if (item instanceof KeyContactModel){
            modelHolder.setName(((KeyContactModel) item).getKey_contact_title());
            modelHolder.setDetails(((KeyContactModel) item).getKey_contact_info());
            modelHolder.setEmail(((KeyContactModel) item).getKey_contact_email());
        }
        else if (item instanceof SkillRequirementsAssignmentResultModel){
            modelHolder.setName(((SkillRequirementsAssignmentResultModel) item).getRequirement_title());
            modelHolder.setDetails(((SkillRequirementsAssignmentResultModel) item).getDevelopmentMethod());
        }
        else if (item instanceof KnowledgeRequirementsDocumentModel)
            modelHolder.setName(((KnowledgeRequirementsDocumentModel) item).getDocument_url());

        return modelHolder;
    }

    /**
     * Writes whichever field is shown as the name: the contact title, the project's requirement
     * title, or the document URL. Items of any other class are left unchanged.
     */
    public void setName(int position,String name) {
        Object item =getItem(position);
        if (item instanceof KeyContactModel)
            ((KeyContactModel) item).setKey_contact_title(name);
        else  if (item instanceof SkillRequirementsAssignmentResultModel)
            ((SkillRequirementsAssignmentResultModel) item).setRequirement_title(name);
        else  if (item instanceof KnowledgeRequirementsDocumentModel)
            ((KnowledgeRequirementsDocumentModel)item).setDocument_url(name);

    }

    /**
     * Documents have no details field, so for them this leaves the item unchanged.
     */
    public void setDetails(int position,String details) {
        Object item =getItem(position);
        if (item instanceof KeyContactModel)
            ((KeyContactModel) item).setKey_contact_info(details);
        else if (item instanceof SkillRequirementsAssignmentResultModel)
            ((SkillRequirementsAssignmentResultModel) item).setDevelopmentMethod(details);
    }

    /**
     * The item at this position must be a KeyContactModel. Only contact rows show the mail field
     * that calls this.
     */
    public void setMail(int position,String mail) {
        Object item =getItem(position);
        ((KeyContactModel) item).setKey_contact_email(mail);
    }

    /**
     * Adds with an unchecked cast to T and notifies only the new last position, so existing rows
     * keep their bindings and position tags.
     */
    public void addItem(Object item) {
        allItems.add((T) item);
        notifyItemInserted(allItems.size()-1);
    }

    /**
     * Creates an empty model matching type. Any type other than CONTACT or PROJECTS gets a
     * document model.
     */
    public void addItem() {
        if (type==SkillAssessmentFragmentType.CONTACT)
        {
            KeyContactModel item=new KeyContactModel();
            addItem(item);
        }
        else if (type==SkillAssessmentFragmentType.PROJECTS){
            SkillRequirementsAssignmentResultModel item=new SkillRequirementsAssignmentResultModel();
            addItem(item);
        }
        else
        {
            KnowledgeRequirementsDocumentModel item=new KnowledgeRequirementsDocumentModel();
            addItem(item);
        }
    }

    /**
     * Uses a full refresh rather than a single removal because every later row's index drops by
     * one. The position tags on those rows are updated only when they are rebound.
     */
    private void deleteItem(int position) {
        allItems.remove(position);
        notifyDataSetChanged();
    }

    Object getItem(int position) {
        return allItems.get(position);
    }

    /**
     * Splits each item's details on single spaces and keeps every word containing "@", joining
     * them with commas. For example, details "a x@y b" and "p@q" give "x@y,p@q". The result is an
     * empty string when no word matches.
     */
    public String getEmails() {
        String emails = "";
        for (T resultItem: allItems){
            SkillReqSupportNewHireModel item = getModelHolder(resultItem);
            String details = item.getDetails();
            String[] strings = details.split(" ");
            for (String em : strings)
            {
                if (em.contains("@"))
                {
                    // A comma goes before every match except the first, so the result has no
                    // leading or trailing comma.
                    boolean is_empty = emails.equals("");
                    if (!is_empty)
                        emails+=",";

                    emails += em;
                }
            }
        }
        return emails;
    }

    public ArrayList<T> getAllItems() {
        return allItems;
    }

    public void setAllItems(ArrayList<T> allItems) {
        this.allItems = allItems;
    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {


        EditText editContactName,editContactPos,editContactMail;
        LinearLayout btnDelete;

        ItemViewHolder(View view) {
            super(view);
            editContactName = view.findViewById(R.id.editContactName);
            editContactPos = view.findViewById(R.id.editContactDetails);
            editContactMail = view.findViewById(R.id.editContactMail);
            btnDelete = view.findViewById(R.id.btnDelete);

            // Hints and visibility are set once per holder because type never changes. PROJECTS
            // hides the mail field and its line, and any other non-contact type also hides the
            // details field and its line.
            if (type==SkillAssessmentFragmentType.CONTACT)
            {
                editContactName.setHint(activity.getString(R.string.SkillReqContactTitleHint));
                editContactPos.setHint(activity.getString(R.string.SkillReqContactDescHint));
            }
            else if (type== SkillAssessmentFragmentType.PROJECTS){
                editContactName.setHint(activity.getString(R.string.SkillReqProjectTitleHint));
                editContactPos.setHint(activity.getString(R.string.SkillReqProjectDescHint));
                editContactMail.setVisibility(View.GONE);
                view.findViewById(R.id.lineMail).setVisibility(View.GONE);
            }
            else
            {
                editContactName.setHint(activity.getString(R.string.SkillReqTrainingTitleHint));
                editContactPos.setVisibility(View.GONE);
                editContactMail.setVisibility(View.GONE);
                view.findViewById(R.id.lineDetails).setVisibility(View.GONE);
                view.findViewById(R.id.lineMail).setVisibility(View.GONE);
            }

            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the row index from the tag at tap time, which onBindViewHolder keeps
                    // current for each row.
                    int position = (int)v.getTag();
                    deleteItem(position);
                }
            });

            editContactName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // A null tag means the holder has not been bound yet, so there is no item to
                    // write to.
                    if(editContactName.getTag() == null)
                        return;
                    int pos = (int) editContactName.getTag();
                    setName(pos,editContactName.getText().toString());
                    // Only name edits notify the listener. Details and mail edits update the model
                    // without a callback.
                    if (listener != null)
                    listener.OnTextChange();
                }
            });

            editContactPos.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if(editContactPos.getTag() == null)
                        return;
                    int pos = (int) editContactPos.getTag();
                    // Stores the edited text as the details of the item at the tagged row.
                    setDetails(pos,editContactPos.getText().toString());
                }
            });

            editContactMail.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if(editContactPos.getTag() == null)
                        return;
                    int pos = (int) editContactPos.getTag();
                    // Stores the edited text as the contact mail of the item at the row index read
                    // above.
                    setMail(pos,editContactMail.getText().toString());
                }
            });

        }

    }

}
