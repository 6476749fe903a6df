/*
 * Builds KeyContactModel objects from contacts-provider data and reshapes and validates those
 * models. getContactFromUri reads a picked contact's name, its phone numbers joined with ' | ' and
 * an email address. ConvertDataForPost folds the email into the info string for sending, and
 * ConvertDataForView splits it back out at the last '|'. The validators check emails, a title and
 * an email embedded in the info text, and the list check shows a popup for the first contact that
 * fails.
 */
package com.ralsaro.journeyapp.Utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.ralsaro.journeyapp.Interfaces.PopupListener;
import com.ralsaro.journeyapp.Models.RequestModels.KeyContactModel;
import com.ralsaro.journeyapp.R;

import java.util.ArrayList;

public class ContactUtil {
    public static KeyContactModel getContactFromUri(Activity activity, Uri uri) {
        KeyContactModel contact = new KeyContactModel();
        String contactName = "";
        // The display name is read from the first row returned for the picked URI.
        Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int column = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
        contactName = cursor.getString(column);
        cursor.close();


        Cursor contact2 = activity.getContentResolver().query(uri, null, null, null, null);
        contact2.moveToFirst();
        contact2.close();

        // The URI's last path segment is used as the CONTACT_ID that email rows are matched
        // against.
        String id = uri.getLastPathSegment();
        String contactEmailAddress = null;

        String queryFields[] = new String[]{ContactsContract.CommonDataKinds.Email.DATA, ContactsContract.CommonDataKinds.Email.TYPE};
        // managedQuery hands the cursor's lifecycle to the activity, which is why it is not closed
        // here.
        Cursor cursor1 = activity.managedQuery(ContactsContract.CommonDataKinds.Email.CONTENT_URI, queryFields, ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=?", new String[]{String.valueOf(id)}, null);

        if (cursor1.moveToFirst()) {
            int value = cursor1.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
            int type = cursor1.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE);

            // Every matching email row is visited and each overwrites the previous value, so the
            // last row's email is kept; with no rows the email stays null.
            while (!cursor1.isAfterLast()) {
                contactEmailAddress = cursor1.getString(value);
                cursor1.getInt(type);

                cursor1.moveToNext();
            }
        }

        Cursor cur1 = activity.getContentResolver().query(uri, null, null, null, null);
        String contactNumbersText = "";
        // For each row whose HAS_PHONE_NUMBER is "1", all phone rows for its _ID are joined:
        // numbers 555 and 666 give "555 | 666".
        while (cur1.moveToNext()) {
            String contactId = cur1.getString(cur1.getColumnIndex(ContactsContract.Contacts._ID));
            String hasPhone = cur1.getString(cur1.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            if (hasPhone.equals("1")) {
                Cursor cursorPhone = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                int counter = 0;
                while (cursorPhone.moveToNext()) {
                    String contactNumber = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    if (counter == 0) {
                        contactNumbersText = contactNumber;
                    } else {
                        contactNumbersText += " | " + contactNumber;
                    }
                    counter++;
                }
                cursorPhone.close();
            }
        }
        cur1.close();
        String contactInfo = "";
        // contactInfo ends up as the joined numbers, or an empty string when there are none.
        if (contactNumbersText != null && !contactNumbersText.equals("")) {
            contactInfo += contactNumbersText;
        }

        contact.setKey_contact_title(contactName);
        contact.setKey_contact_info(contactInfo);
        contact.setKey_contact_email(contactEmailAddress);
        return contact;
    }

    public static ArrayList<KeyContactModel> ConvertDataForPost(ArrayList<KeyContactModel> keyContactModels) {
        for (KeyContactModel item : keyContactModels) {
            String email = item.getKey_contact_email();
            String phonenumber = item.getKey_contact_info();

            if (!email.equals("") && !phonenumber.contains(" | ")) {
                phonenumber += " | " + email;
            }
            item.setKey_contact_info(phonenumber);
        }
        return keyContactModels;
    }

    public static ArrayList<KeyContactModel> ConvertDataForView(ArrayList<KeyContactModel> keyContactModels) {
        for (KeyContactModel item : keyContactModels) {
            String email = item.getKey_contact_email();
            String info = item.getKey_contact_info();

            ArrayList<String> infos = new ArrayList<String>();

            while (info != null && !info.equals("")) {
                boolean hasdevider = false;
                for (int i = info.length() - 1; i >= 0; i--) {
                    if (info.charAt(i) == '|') {
                        infos.add(info.subSequence(0, i).toString().trim());
                        infos.add(info.subSequence(i + 1, info.length()).toString().trim());
                        hasdevider = true;
                        break;
                    }
                }

                if (hasdevider && infos.size() >= 2) {
                    email = infos.get(1);
                    info = infos.get(0);
                }
                break;
            }
            item.setKey_contact_info(info);
            item.setKey_contact_email(email);
        }
        return keyContactModels;
    }

    /**
     * Stops at the first contact whose email fails GeneralUtil.isValidEmail, shows an error popup
     * with {contactName} replaced by that contact's title, and returns false; an empty list
     * returns true. The popup's callbacks do nothing.
     */
    public static boolean isKeyContactsEmailValid(final Context context, ArrayList<KeyContactModel> contacts) {
        for (KeyContactModel contact : contacts) {
            if (!GeneralUtil.isValidEmail(contact.getKey_contact_email())) {
                String title = context.getString(R.string.errorContactEmailTitle);
                String description = context.getString(R.string.errorContactEmailDesc).replace("{contactName}", contact.getKey_contact_title());
                String btnOKText = context.getString(R.string.OK);
                PopupListener popupListener = new PopupListener() {
                    @Override
                    public void Accept_Clicked() {

                    }

                    @Override
                    public void Close_Clicked() {

                    }

                    @Override
                    public void Dismiss() {

                    }
                };

                PopupUtil.showPopUp(context, title, description, btnOKText, popupListener);
                return false;
            }
        }
        return true;
    }

    /**
     * Rejects a null title, then a blank description text; every other contact passes.
     */
    public static boolean isNameValid(KeyContactModel contact) {
        if (contact.getKey_contact_title() == null)
            return false;
        if (contact.getDescriptionText().trim().equals(""))
            return false;
        return true;
    }
    public static boolean isMailValid(KeyContactModel contact) {
        if (contact.getKey_contact_info() == null)
            return false;

        String email = "";
        String words[] = contact.getKey_contact_info().split(" ");
        if (words != null && words.length != 0) {
            for (int i = 0; i < words.length; i++) {
                String word = words[i];
                if (word.contains("@")) {
                    email = word;
                    break;
                }
            }
        }
        if (contact.getKey_contact_info().trim().equals(""))
            return false;

        if (!GeneralUtil.isValidEmail(email))
            return false;
        return true;
    }
}
