/*
 * Shows one of three editable support lists for the selected skill assessment in its host
 * SkillAssessmentManagerActivity: contacts, assignments or documents, chosen from the activity's
 * current page index. The list comes from the selected assessment's support elements and is
 * rendered by a SupportNewHireAdapter, and an empty list is given one blank row. The add button
 * appends blank rows, except on the contacts page. There it first needs the contacts read
 * permission, then offers a popup to type a contact or pick one from the phone's contacts. A
 * picked contact comes back through onActivityResult and is appended to the same adapter.
 */
package com.ralsaro.journeyapp.UI.Fragment.SkillRequirementFragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.journeyapp.Adapters.SkillRequirementAdapters.SupportNewHireAdapter;
import com.ralsaro.journeyapp.Enums.SkillAssessmentFragmentType;
import com.ralsaro.journeyapp.Interfaces.PopUpAddContactListener;
import com.ralsaro.journeyapp.Interfaces.RecyclerSupportNewHireListener;
import com.ralsaro.journeyapp.Models.RequestModels.KeyContactModel;
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillReqSupportElementsModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.UI.Activity.SkillAssesmentActivity.SkillAssessmentManagerActivity;
import com.ralsaro.journeyapp.Utils.ContactUtil;
import com.ralsaro.journeyapp.Utils.PermissionUtil;
import com.ralsaro.journeyapp.Utils.PopupUtil;
import com.ralsaro.journeyapp.Utils.StringUtil;

public class SkillRequirementSupportFragment extends Fragment {

    /**
     * Request code passed to startActivityForResult for the contact picker; it is the only code
     * onActivityResult acts on.
     */
    private final int RESULT_PICK_CONTACT = 1;
    /**
     * Request code for the READ_CONTACTS permission request, which is made through the host
     * activity, so the permission result is delivered to the activity's callback.
     */
    private final int RESULT_READ_CONTACT_PERMISSION = 2;
    private final String[] permissions = new String[]{"android.permission.READ_CONTACTS"};

    private SkillAssessmentManagerActivity activity;

    private RecyclerView recyclerView;
    private SupportNewHireAdapter adapterSupport;
    private View btnAddKeyContact;
    private TextView txtSupportPage;
    private TextView txtSupportTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a SkillAssessmentManagerActivity; any other host makes this cast throw
        // ClassCastException. The reference is kept for the page index, content language and
        // assessment data.
        activity = (SkillAssessmentManagerActivity) getActivity();

        View view = inflater.inflate(R.layout.fragment_support_new_hire, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        btnAddKeyContact = view.findViewById(R.id.btnAddKeyContact);
        txtSupportPage = view.findViewById(R.id.txtSupportPage);
        txtSupportTitle = view.findViewById(R.id.txtSupportTitle);

        initializeUI();
        return view;
    }

    private void initializeUI() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        SkillReqSupportElementsModel supportElements = activity.getSelectedSkillAssessment().getSupport_elements();

        // Page indices past the assessments map to the support pages: with 5 assessments, index 7
        // shows contacts, index 8 shows assignments, and any other index reaches the documents
        // branch.
        if (activity.getIndexPage() == activity.getSkillAssessments().size() + 2) {
            txtSupportPage.setText(StringUtil.getStringForLanguage(activity, activity.getContent().getLang(), R.string.SkillRequirementAssesNewHireStage4_1Page));
            txtSupportTitle.setText(StringUtil.getStringForLanguage(activity, activity.getContent().getLang(), R.string.SkillRequirementAssesNewHireStage4_1Description));
            adapterSupport = new SupportNewHireAdapter<>(activity, supportElements.getContacts(), null, SkillAssessmentFragmentType.CONTACT);
        } else if (activity.getIndexPage() == activity.getSkillAssessments().size() + 3) {
            txtSupportPage.setText(StringUtil.getStringForLanguage(activity, activity.getContent().getLang(), R.string.SkillRequirementAssesNewHireStage4_2Page));
            txtSupportTitle.setText(StringUtil.getStringForLanguage(activity, activity.getContent().getLang(), R.string.SkillRequirementAssesNewHireStage4_2Description));
            adapterSupport = new SupportNewHireAdapter<>(activity, supportElements.getAssignments(), null, SkillAssessmentFragmentType.PROJECTS);
        } else {
            txtSupportPage.setText(StringUtil.getStringForLanguage(activity, activity.getContent().getLang(), R.string.SkillRequirementAssesNewHireStage4_3Page));
            txtSupportTitle.setText(StringUtil.getStringForLanguage(activity, activity.getContent().getLang(), R.string.SkillRequirementAssesNewHireStage4_3Description));
            // Only the documents list gets a listener, so only its text edits make the activity
            // refresh its next button.
            adapterSupport = new SupportNewHireAdapter<>(activity, supportElements.getDocuments(), AdapterListener(), SkillAssessmentFragmentType.TRAINING);
        }

        // An empty list would leave nothing to edit, so one blank item is added before the adapter
        // is attached.
        if(adapterSupport.getAllItems().size() == 0)
            adapterSupport.addItem();

        recyclerView.setAdapter(adapterSupport);
        btnAddKeyContact.setOnClickListener(BtnAddKeyContact_Click());
    }


    /**
     * On the contacts page the handler shows the add-contact popup when READ_CONTACTS is already
     * granted, and otherwise only requests the permission; on the other two pages it appends a
     * blank row.
     */
    private View.OnClickListener BtnAddKeyContact_Click() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (activity.getIndexPage() == activity.getSkillAssessments().size() + 2) {
                   if(PermissionUtil.hasPermissions(activity, permissions))
                        showAddContactPopUp();
                   else
                       ActivityCompat.requestPermissions(activity, permissions, RESULT_READ_CONTACT_PERMISSION);
               }
               else {
                   adapterSupport.addItem();
                }
            }
        };
    }

    /**
     * Offers two ways to add a contact: Write_Click appends an empty row to fill in by hand, and
     * AddContact_Click opens the system picker over phone entries. The picker is started from the
     * fragment, so its result returns to this fragment's onActivityResult with
     * RESULT_PICK_CONTACT.
     */
    private void showAddContactPopUp() {
        PopUpAddContactListener popUpListener = new PopUpAddContactListener() {
            @Override
            public void Write_Click() {
                adapterSupport.addItem();
            }

            @Override
            public void AddContact_Click() {
                Intent intentContact = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                startActivityForResult(intentContact, RESULT_PICK_CONTACT);
            }
        };
        PopupUtil.showPopUpAddContact(activity, popUpListener);
    }

    /**
     * Listener given only to the documents adapter; each text change asks the activity to
     * re-evaluate its next button.
     */
    private RecyclerSupportNewHireListener AdapterListener(){
        return new RecyclerSupportNewHireListener() {
            @Override
            public void OnTextChange() {
                activity.updateNextButtonUI();
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the contact-pick code is handled; any other code, a cancelled pick or a result
        // without a URI falls through to the superclass call without changing the list.
        switch (requestCode) {
            case RESULT_PICK_CONTACT:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.getData() != null) {
                        Uri contactData = data.getData();
                        // ContactUtil reads the name, the phone numbers joined with ' | ' and an
                        // email from the picked URI; those fields are copied into a fresh
                        // KeyContactModel, which is then appended.
                        KeyContactModel loadedContact = ContactUtil.getContactFromUri(activity, contactData);
                        KeyContactModel contact = new KeyContactModel(loadedContact.getId(), loadedContact.getKey_contact_title(), loadedContact.getKey_contact_info(), loadedContact.getKey_contact_email());
                        adapterSupport.addItem(contact);
                    }
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
