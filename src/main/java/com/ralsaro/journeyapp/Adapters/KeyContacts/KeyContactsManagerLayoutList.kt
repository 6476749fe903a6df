package com.ralsaro.journeyapp.Adapters.KeyContacts

import android.app.Activity
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView

import com.ralsaro.journeyapp.Interfaces.KeyContactsManagerAdapterListenerV2
import com.ralsaro.journeyapp.Models.RequestModels.KeyContactModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Utils.AnimationUtil
import com.ralsaro.journeyapp.Utils.ReflectionTextWatcher
import com.ralsaro.journeyapp.Utils.StringUtil

/**
 * Shows each entry of allItems as a row in pnlParent. Child index must equal list index, so
 * pnlParent holds only these rows. Only the last row is the editable "add" row.
 */
class KeyContactsManagerLayoutList(
    val activity: Activity,
    val pnlParent: LinearLayout,
    val allItems: ArrayList<KeyContactModel>,
    val lang: String,
    val listener: KeyContactsManagerAdapterListenerV2,
    val scrollView : NestedScrollView) {

    var isDeletingItem = false

    private var isCollapsing = false

    fun initialize() {
        val count = allItems.size

        if (count > 0) {
            for (i in 0..count - 1) {
                val keyContact = allItems.get(i)
                addItemView(i, keyContact, false)
            }
        }
    }

    private fun addItemView(position: Int, item: KeyContactModel, isAnimated: Boolean) {
        val inflater = LayoutInflater.from(activity)
        val itemView = inflater.inflate(R.layout.item_of_key_contacts_manager_layout_list, null)
        val edtTitle = itemView.findViewById<EditText>(R.id.editContactName)
        val edtDescription = itemView.findViewById<EditText>(R.id.editContactDetails)

        edtTitle.hint = StringUtil.getStringForLanguage(
            activity,
            lang,
            R.string.KeyContactManagerNameHint
        )

        edtDescription.hint = StringUtil.getStringForLanguage(
            activity,
            lang,
            R.string.KeyContactManagerDetailsHint
        )

        // The row starts GONE so the expand animation grows it from zero height.
        if (isAnimated) {
            itemView.visibility = View.GONE
            pnlParent.addView(itemView)
            AnimationUtil.expand(itemView, scrollView,object : Animation.AnimationListener {

                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // Focus is posted so it runs after the expanded row has been laid out.
                    scrollView.post {
                        itemView.requestFocus()
                    }
                }

                override fun onAnimationStart(animation: Animation?) {
                }
            })
        } else {
            pnlParent.addView(itemView)
        }

        updateItemView(position, itemView, item)
    }

    /**
     * Replaces the entry in place and rebinds the row at the same child index. The position must
     * already exist.
     */
    fun updateItem(position: Int, item: KeyContactModel) {
        allItems.set(position, item)

        val itemView = pnlParent.getChildAt(position)
        updateItemView(position, itemView, item)
    }

    private fun updateItemView(position : Int, itemView : View, item: KeyContactModel) {
        val edtTitle = itemView.findViewById<EditText>(R.id.editContactName)
        val edtDescription = itemView.findViewById<EditText>(R.id.editContactDetails)
        val imgAdd = itemView.findViewById<ImageView>(R.id.imgAdd)
        val imgDelete = itemView.findViewById<ImageView>(R.id.imgDelete)
        val addOrDeleteBtn = itemView.findViewById<LinearLayout>(R.id.btnAddOrDelete)

        edtTitle.setText(item.key_contact_title)
        edtDescription.setText(item.key_contact_info)

        // Only the last row takes input and shows "add". Earlier rows show "delete" and TYPE_NULL
        // stops the keyboard from editing them.
        if (position == allItems.size - 1) {
            imgAdd.visibility = View.VISIBLE
            imgDelete.visibility = View.GONE
            edtTitle.setInputType(InputType.TYPE_CLASS_TEXT)
            edtDescription.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        } else {
            imgAdd.visibility = View.GONE
            imgDelete.visibility = View.VISIBLE
            edtTitle.setInputType(InputType.TYPE_NULL)
            edtDescription.setInputType(InputType.TYPE_NULL)
        }

        // The tag holds the row index. The click handler and both text watchers read it, so it
        // must be reset whenever rows shift.
        addOrDeleteBtn.tag = position
        edtTitle.tag = position
        edtDescription.tag = position

        // setText above runs before these are added, so the new watchers do not see that change.
        ReflectionTextWatcher.removeAll(edtTitle)
        ReflectionTextWatcher.removeAll(edtDescription)
        edtTitle.addTextChangedListener(onTitleTextChange(edtTitle))
        edtDescription.addTextChangedListener(onDescriptionChange(edtDescription))
        addOrDeleteBtn.setOnClickListener(btnAddOrDeleteClick())
    }

    private fun deleteItemView(position: Int, listener: Animation.AnimationListener) {

        val itemView = pnlParent.getChildAt(position)
        val edtTitle = itemView.findViewById<EditText>(R.id.editContactName)
        val edtDescription = itemView.findViewById<EditText>(R.id.editContactDetails)

        // Watchers go before the collapse so edits to the dying row cannot write into the entry
        // that has taken its index.
        ReflectionTextWatcher.removeAll(edtTitle)
        ReflectionTextWatcher.removeAll(edtDescription)

        AnimationUtil.collapse(itemView, listener)
    }

    private fun btnAddOrDeleteClick(): View.OnClickListener {

        return View.OnClickListener {

            if (isCollapsing) return@OnClickListener
            val tag = it.tag as Int

            // The last row is the add row. Adding goes through the listener, and deleting is
            // handled here.
            if (tag == allItems.size - 1) {
                // Add
                listener.addContactClick(tag)
            } else {
                // Delete
                deleteItem(tag)
            }
        }
    }

    fun addItem(item: KeyContactModel) {
        allItems.add(item)
        addItemView(allItems.size - 1, item, true)

        // The previous last row must be rebound so it turns from "add" to "delete". The value is
        // -1 when the list was empty before this add.
        val lastOne = allItems.size - 2
        if (lastOne != -1) {
            updateItemView(lastOne, pnlParent.getChildAt(lastOne), allItems.get(lastOne))
        }
    }

    private fun deleteItem(position: Int) {
        // The entry is removed now, but its view stays until the collapse ends. Until then
        // children and list differ by one, so later rows are re-tagged to their new index and
        // button clicks wait for the collapse.
        allItems.removeAt(position)
        isCollapsing = true

        for (i in position + 1 until pnlParent.childCount) {
            val rowView = pnlParent.getChildAt(i)
            rowView.findViewById<EditText>(R.id.editContactName).tag = i - 1
            rowView.findViewById<EditText>(R.id.editContactDetails).tag = i - 1
            rowView.findViewById<LinearLayout>(R.id.btnAddOrDelete).tag = i - 1
        }

        deleteItemView(position, object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Set for the whole rebind so the watchers ignore the setText calls it makes.
                isDeletingItem = true
                pnlParent.removeViewAt(position)
                listener.onItemDeleted()

                // After the removal every later row moved down one, so all rows are rebound to
                // refresh their tags and their add/delete state.
                val size = pnlParent.childCount
                if (size > 0) {
                    for (i in 0..size - 1) {
                        val itemView = pnlParent.getChildAt(i)
                        val keyContact = allItems.get(i)
                        updateItemView(i, itemView, keyContact)
                    }
                }
                isDeletingItem = false
                isCollapsing = false
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
    }

    private fun onTitleTextChange(editContactName : EditText): TextWatcher {

        return object: TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // A row with no index tag cannot be matched to an entry, so the change is ignored.
                if (editContactName.tag == null) return

                val position = editContactName.tag as Int

                // Kiểm tra xem Position của phần tử có tồn tại trong List dữ liệu không
                if (position <= allItems.size - 1 && position >= 0) {
                    // Skips writes while deleteItem rebinds rows after a removal.
                    if (isDeletingItem) return
                    var keyContact = allItems.get(position)

                    // Only typing in the focused field is stored. Text set by code while unfocused
                    // is written back from the list with this watcher detached, so it does not
                    // fire again.
                    if (editContactName.isFocused) {
                        // block này chỉ chạy khi edittext đang được sử dụng bởi người dùng
                        keyContact.key_contact_title  = editContactName.text.toString()

                        // Only the last row's text length is reported, since that row is the entry
                        // being added.
                        if (position == allItems.size - 1) {
                            listener.onLastItemStatusChange(s.length)
                        }
                    } else {
                        // Đoạn này chắc chẳn EditText không phải do người dùng tác động mà là do hệ thống tác động
                        // Nguyên nhân chính là code gọi updateItemView

                        // Remove TextWatcher => tránh OnTextChanged được gọi nhiều nhất tối đa  2 lần
                        editContactName.removeTextChangedListener(this)

                        // Giờ tiến hành sửa lại title của key contact do code hệ thống làm thay đổi
                        keyContact.key_contact_title = allItems.get(position).key_contact_title

                        // Tiến hành update title cho editText bằng data trong event
                        editContactName.setText(keyContact.key_contact_title)

                        // Gọi lại TextWatcher
                        editContactName.addTextChangedListener(this)

                    }
                } else {
                    // Vị trí không còn tồn tại trong List => remove Listener này
                    editContactName.removeTextChangedListener(this)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        }
    }

    private fun onDescriptionChange(editContactDetails : EditText): TextWatcher {

        return object: TextWatcher {
            /**
             * Same rules as the title watcher, applied to key_contact_info.
             */
            override fun afterTextChanged(s: Editable) {

                if (editContactDetails.tag == null) return

                val position = editContactDetails.tag as Int

                // Kiểm tra xem Position của phần tử có tồn tại trong List dữ liệu không
                if (position <= allItems.size - 1 && position >= 0) {

                    if (isDeletingItem) return
                    var keyContact = allItems.get(position)

                    if (editContactDetails.isFocused) {
                        // block này chỉ chạy khi edittext đang được sử dụng bởi người dùng
                        keyContact.key_contact_info = editContactDetails.text.toString()

                        if (position == allItems.size - 1) {
                            listener.onLastItemStatusChange(s.length)
                        }
                    } else {
                        // Đoạn này chắc chẳn EditText không phải do người dùng tác động mà là do hệ thống tác động
                        // Nguyên nhân chính là code gọi updateItemView

                        // Remove TextWatcher => tránh OnTextChanged được gọi nhiều nhất tối đa  2 lần
                        editContactDetails.removeTextChangedListener(this)

                        // Giờ tiến hành sửa lại info của key contact do code hệ thống làm thay đổi
                        keyContact.key_contact_info = allItems.get(position).key_contact_info

                        // Tiến hành update info cho editText bằng data trong event
                        editContactDetails.setText(keyContact.key_contact_info)

                        // Gọi lại TextWatcher
                        editContactDetails.addTextChangedListener(this)

                    }
                } else {
                    // Vị trí không còn tồn tại trong List => remove Listener này
                    editContactDetails.removeTextChangedListener(this)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        }
    }

}
