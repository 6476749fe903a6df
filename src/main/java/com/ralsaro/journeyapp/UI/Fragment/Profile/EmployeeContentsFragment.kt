/*
 * Shows a sortable, paged list of content items for one employee and journey, loaded through
 * GetEmployeeContentsTask. onCreateView tags each header TextView with a sort column and loads
 * page 1, first sorted by activation date. Clicking a header reloads page 1 with that column.
 * getContents replaces the adapter, while loadNextPage appends the next page when the scroll
 * listener registered in onStart sees the bottom of the NestedScrollView. lastSortType,
 * orderString and pagingMeta are shared by both paths, so appended pages keep the sort of page 1.
 */
package com.ralsaro.journeyapp.UI.Fragment.Profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralsaro.journeyapp.Adapters.Profile.EmployeeContentsAdapter
import com.ralsaro.journeyapp.Interfaces.ApiCallListener
import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener
import com.ralsaro.journeyapp.Models.RequestModels.GetEmployeeContentsRequestModel
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel
import com.ralsaro.journeyapp.Models.ResultModels.Employee.EmployeeContentModel
import com.ralsaro.journeyapp.Models.ResultModels.Employee.EmployeeContentsResultModelWithPaging
import com.ralsaro.journeyapp.Models.ResultModels.PagingMetaModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Tasks.GetEmployeeContentsTask
import com.ralsaro.journeyapp.UI.Activity.EmployeeActivity
import com.ralsaro.journeyapp.Utils.AnimationUtil
import com.ralsaro.journeyapp.Utils.PopupUtil
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import kotlin.jvm.JvmStatic

class EmployeeContentsFragment : Fragment() {

    private var employeeId = 0
    private var journeyId = 0

    /**
     * Column of the list currently shown; it changes only when a page-1 request succeeds.
     */
    private lateinit var lastSortType: String
    /**
     * The first getContents call passes the same column as lastSortType, so this flips before any
     * request is sent and the first load asks for "ASC".
     */
    private var orderString = "DESC"

    /**
     * Created once so that onStop removes the same object onStart added; its body reads scrollView
     * only when a scroll event fires.
     */
    private val onScrollChangedListener = scrollListener()

    /**
     * Becomes true after the first successful load, so the scroll listener cannot reach the
     * lateinit adapter before it exists.
     */
    private var isInitialized = false

    private lateinit var activity: EmployeeActivity

    private lateinit var pnlView: View
    private lateinit var adapter: EmployeeContentsAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var scrollView: NestedScrollView

    /**
     * Stays null until a request succeeds; loadNextPage does nothing while it is null.
     */
    private var pagingMeta: PagingMetaModel? = null
    private lateinit var pnlLoadingPaging: View

    private lateinit var txtContentName: TextView
    private lateinit var txtType: TextView
    private lateinit var txtOrder: TextView
    private lateinit var txtActivationDate: TextView
    private lateinit var txtFirstView: TextView
    private lateinit var txtTime: TextView
    private lateinit var txtStatus: TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_employee_contents, container, false)


        activity = getActivity() as EmployeeActivity

        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)

        pnlView = view.findViewById(R.id.pnlView)
        pnlView.visibility = View.VISIBLE

        // Paging area
        scrollView = view.findViewById(R.id.scrollView)
        pnlLoadingPaging = view.findViewById(R.id.pnlLoadingPaging)

        txtContentName = view.findViewById(R.id.txtContentName)
        txtType = view.findViewById(R.id.txtType)
        txtOrder = view.findViewById(R.id.txtOrder)
        txtActivationDate = view.findViewById(R.id.txtActivationDate)
        txtFirstView = view.findViewById(R.id.txtFirstView)
        txtTime = view.findViewById(R.id.txtTime)
        txtStatus = view.findViewById(R.id.txtStatus)

        // Each tag is the column name sent as sortType when its header is clicked; txtStatus gets
        // no tag or listener.
        txtContentName.tag = "contents.name"
        txtType.tag = "contents.as_content_sub_type_id"
        txtOrder.tag = "journey_items.order"
        txtActivationDate.tag = "journey_items.activation_dt"
        txtFirstView.tag =  "item_reports.user_opened_at"
        txtTime.tag = "item_reports.duration"

        // map is used only for its side effect; inside the listener, it is the clicked view, so
        // its own tag picks the column.
        arrayOf(txtContentName, txtType, txtOrder, txtActivationDate, txtFirstView, txtTime).map {
            it.setOnClickListener {
                getContents(it.tag as String)
            }
        }

        // Set before the first request so getContents has a value to compare against.
        lastSortType = txtActivationDate.tag as String

        pnlLoadingPaging.visibility = View.GONE

        getContents(lastSortType)

        return view
    }

    /**
     * A new adapter is built on every page-1 load, which drops any pages appended earlier.
     */
    private fun initializeUi(items: ArrayList<EmployeeContentModel>) {
        val listener = onItemClick()
        // Replace the adapter with one holding the new items
        adapter = EmployeeContentsAdapter(activity, items, listener)
        recyclerView.adapter = adapter

        isInitialized = true
    }

    private fun getContents(sortType: String) {
        activity.showLoading()

        val user = SaveLoadUtil.getUser( activity)

        // Clicking the column already shown reverses the order, while a different column keeps the
        // current order. For example, with "DESC" shown, clicking Type sends Type/DESC, and
        // clicking Type again after that succeeds sends Type/ASC.
        if (lastSortType == sortType) {
            orderString = if (orderString.equals("DESC")) {
                "ASC"
            } else {
                "DESC"
            }
        }

        // Always requests page 1; later pages come from loadNextPage.
        val requestModel = GetEmployeeContentsRequestModel(employeeId, journeyId, sortType, orderString, 1 )
        val task = GetEmployeeContentsTask(activity, object : ApiCallListener {
            override fun OnSuccess(result: Any) {
                // lastSortType is updated only here, so a failed request leaves the previous
                // column in place even though orderString has already changed.
                lastSortType = sortType
                val contents = result as EmployeeContentsResultModelWithPaging
                pagingMeta = contents.meta
                initializeUi(contents.data)
                pnlView.visibility = View.VISIBLE
                activity.hideLoading()
            }

            override fun OnError(resultError: BaseResultModel) {
                activity.hideLoading()
            }
        })
        task.setToken(user.authToken)
        task.setRequest(requestModel)
        task.start()
    }

    private fun loadNextPage () {
        if (pagingMeta == null) {
            return
        }

        val currentPage = pagingMeta?.current_page
        val lastPage = pagingMeta?.last_page

        // Requests the next page only while pages remain. For example, current_page 2 of last_page
        // 5 fetches page 3 with the same column and order.
        if (currentPage!! < lastPage!!) {
            // A visible pnlLoadingPaging also blocks the scroll listener, so repeated scroll
            // events do not start a second request until this one ends.
            AnimationUtil.expand(pnlLoadingPaging, scrollView)
            val user = SaveLoadUtil.getUser( activity)
            val requestModel = GetEmployeeContentsRequestModel(employeeId, journeyId, lastSortType, orderString, currentPage + 1 )
            val task = GetEmployeeContentsTask(activity, object : ApiCallListener {
                override fun OnSuccess(result: Any) {
                    val contents = result as EmployeeContentsResultModelWithPaging
                    // Update Paging Meta
                    pagingMeta = contents.meta
                    adapter.addNextPage(contents.data)
                    pnlLoadingPaging.visibility = View.GONE
                }

                override fun OnError(resultError: BaseResultModel) {
                    pnlLoadingPaging.visibility = View.GONE
                }
            })
            task.setToken(user.authToken)
            task.setRequest(requestModel)
            task.start()
        }
    }

    private fun scrollListener(): ViewTreeObserver.OnScrollChangedListener {
        return ViewTreeObserver.OnScrollChangedListener {
            // diff is the content bottom minus the visible bottom. For example, a child bottom of
            // 2000, a height of 800 and scrollY 1200 give 0, so the end has been reached.
            val view = scrollView.getChildAt(0)
            val diff = (view.bottom - (scrollView.height + scrollView
                .scrollY))
            if (diff <= 0) {
                if (pnlLoadingPaging.visibility != View.VISIBLE && isInitialized) {
                    loadNextPage()
                }
            }
        }
    }

    private fun onItemClick(): RecyclerItemClickListener {
        return RecyclerItemClickListener { view, position ->
            val employee = adapter.allItems[position] as EmployeeContentModel
            PopupUtil.showTextInfoPopUp(context, view, employee.name)
        }
    }

    override fun onStart() {
        super.onStart()
        // Paging reacts to scrolling only between onStart and onStop.
        scrollView.viewTreeObserver.addOnScrollChangedListener(onScrollChangedListener)
    }

    override fun onStop() {
        scrollView.viewTreeObserver.removeOnScrollChangedListener(onScrollChangedListener)
        super.onStop()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (arguments != null) {
            // The keys "19" and "20" must match the ones written in newInstance; if arguments are
            // missing, both ids stay 0.
            employeeId = arguments!!.getInt("19")
        }

        if (arguments != null) {
            journeyId = arguments!!.getInt("20")
        }
    }

    companion object {

        /**
         * Stores the ids in the arguments Bundle, which onAttach reads back.
         */
        @JvmStatic
        fun newInstance(employeeId: Int, journeyId: Int) =
            EmployeeContentsFragment().apply {
                arguments = Bundle().apply {
                    putInt("19", employeeId)
                    putInt("20", journeyId)
                }
            }
    }
}
