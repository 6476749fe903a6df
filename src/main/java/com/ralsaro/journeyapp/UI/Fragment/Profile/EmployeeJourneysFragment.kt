/*
 * Shows one employee's journeys as a sortable list that loads more pages as the user scrolls.
 * onAttach reads the employee id and name from the arguments. onCreateView binds the views, turns
 * six header TextViews into sort buttons through their tags, and then either rebuilds the list
 * from cached items or fetches page 1. getJourneysAndInitUi loads page 1 and replaces the adapter.
 * The scroll listener, registered only between onStart and onStop, calls loadNextPage at the
 * bottom, which appends pages using the stored sort field and order. Tapping an item caches every
 * loaded row before switching to the contents fragment, so a recreated view restores the list
 * without a request.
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
import com.ralsaro.journeyapp.Adapters.Profile.EmployeeJourneysAdapter
import com.ralsaro.journeyapp.Enums.EmployeeFragmentType
import com.ralsaro.journeyapp.Interfaces.ApiCallListener
import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener
import com.ralsaro.journeyapp.Models.RequestModels.GetEmployeeJourneysRequestModel
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel
import com.ralsaro.journeyapp.Models.ResultModels.Employee.EmployeeJourneyModel
import com.ralsaro.journeyapp.Models.ResultModels.Employee.EmployeeJourneyResultModelWithPaging
import com.ralsaro.journeyapp.Models.ResultModels.PagingMetaModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Tasks.GetEmployeeJourneysTask
import com.ralsaro.journeyapp.UI.Activity.EmployeeActivity
import com.ralsaro.journeyapp.Utils.AnimationUtil
import com.ralsaro.journeyapp.Utils.SaveLoadUtil

class EmployeeJourneysFragment : Fragment() {

    // UI
    private lateinit var employeeActivity: EmployeeActivity
    private lateinit var adapter: EmployeeJourneysAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var pnlView: View
    private lateinit var scrollView: NestedScrollView
    private lateinit var pnlLoadingPaging: View

    private  lateinit var txtJourneyName : TextView
    private  lateinit var txtAssigned :TextView
    private  lateinit var txtContinuing : TextView
    private  lateinit var txtCompleted : TextView
    private  lateinit var txtActivationDate : TextView
    private  lateinit var txtEndDate : TextView

    // Data
    private var employeeId: Int = 0
    private lateinit var employeeName: String
    private lateinit var lastSortType: String
    private var pagingMeta: PagingMetaModel? = null

    /**
     * Set only when an item is clicked; when it is non-null, onCreateView reuses these rows
     * instead of fetching again.
     */
    private var allItems: ArrayList<EmployeeJourneyModel>? = null
    /**
     * Becomes true once the first adapter exists, which keeps the scroll listener from paging
     * before the lateinit adapter is assigned.
     */
    private var isInitialized = false

    /**
     * Flipped by getJourneysAndInitUi whenever the requested sort field equals lastSortType.
     */
    private var orderString = "ASC"

    /**
     * Held as one instance so that onStop removes exactly the listener that onStart added.
     */
    private val onScrollChangedListener = scrollListener()

    companion object {
        @JvmStatic
        fun newInstance(employeeId: Int, employeeName: String) = EmployeeJourneysFragment().apply {
            arguments = Bundle().apply {
                // These keys must match the ones read back in onAttach.
                putInt("19", employeeId)
                putString("7", employeeName)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_employee_journeys, container, false)

        // The host activity must be an EmployeeActivity, or this cast throws.
        employeeActivity = activity as EmployeeActivity
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(employeeActivity)
        pnlView = view.findViewById(R.id.pnlView)
        pnlView.visibility = View.GONE
        scrollView = view.findViewById(R.id.scrollView)
        pnlLoadingPaging = view.findViewById(R.id.pnlLoadingPaging)



        txtJourneyName= view.findViewById(R.id.txtJourneyName)
        txtAssigned=view.findViewById(R.id.txtAssigned)
        txtContinuing=view.findViewById(R.id.txtContinuing)
        txtCompleted = view.findViewById(R.id.txtCompleted)
        txtActivationDate = view.findViewById(R.id.txtActivationDate)
        txtEndDate= view.findViewById(R.id.txtEndDate)

        // Each tag is the sort field sent to the server, and a tap passes it to
        // getJourneysAndInitUi.
        txtJourneyName.tag = "journeys.name"
        txtAssigned.tag="assigned_item_count"
        txtContinuing.tag="opened_item_count"
        txtCompleted.tag = "completed_item_count"
        txtActivationDate.tag = "journeys.activation_date"
        txtEndDate.tag = "end_date"


       listOf<TextView>(txtJourneyName, txtAssigned, txtContinuing, txtCompleted, txtActivationDate, txtEndDate).forEach {
           it.setOnClickListener {
               val sortType = it.tag as String
               getJourneysAndInitUi(sortType)
           }
       }



        employeeActivity.updateTitle(employeeName)
        // Runs only on the first view creation; later recreations keep the previous sort field.
        if (!::lastSortType.isInitialized)
            // The default is activation date. Because the first fetch passes this same value, the
            // order flips from "ASC" to "DESC", so the first page arrives descending.
            lastSortType = txtActivationDate.tag as String

        pnlLoadingPaging.visibility = View.GONE

        // The cached rows include every page loaded so far, so the list comes back without a
        // request.
        if (allItems != null) {
            adapter = EmployeeJourneysAdapter(employeeActivity, allItems!!, onItemClick())
            recyclerView.adapter = adapter
            pnlView.visibility = View.VISIBLE
        } else
            getJourneysAndInitUi(lastSortType)

        return view
    }

    private fun initializeUi(items: ArrayList<EmployeeJourneyModel>) {

        //Init Adapter
        adapter =
            EmployeeJourneysAdapter(employeeActivity, items, onItemClick())
        recyclerView.adapter = adapter
        isInitialized = true
    }

    private fun getJourneysAndInitUi(sortType: String) {
        employeeActivity.showLoading()
        val user = SaveLoadUtil.getUser(employeeActivity)
        // Tapping the current column toggles the order, for example DESC to ASC. A new column
        // keeps the current order. The toggle stays in place even if the request fails.
        if (lastSortType == sortType)
            orderString = if (orderString.equals("DESC")) "ASC" else "DESC"

        val model = GetEmployeeJourneysRequestModel(
            employeeId, sortType,
            orderString,
            1
        )
        GetEmployeeJourneysTask(employeeActivity, object : ApiCallListener {
            override fun OnSuccess(result: Any) {
                // Updated only on success, so after a failed request for a new column, paging
                // keeps using the old field.
                lastSortType = sortType
                val resultModel = result as EmployeeJourneyResultModelWithPaging

                pagingMeta = resultModel.meta
                // Creates a new adapter, dropping any pages appended earlier.
                initializeUi(resultModel.data)

                pnlView.visibility = View.VISIBLE
                employeeActivity.hideLoading()
            }

            override fun OnError(resultError: BaseResultModel) {
                employeeActivity.hideLoading()
            }
        }).apply {
            setToken(user.authToken)
            setRequest(model)
        }.start()
    }

    private fun loadNextPage() {
        // With no paging metadata, both values become 1 and no further page is requested.
        val currentPage = pagingMeta?.current_page ?: 1
        val lastPage = pagingMeta?.last_page ?: 1
        // For example, current_page 2 and last_page 3 requests page 3, while 3 and 3 requests
        // nothing.
        if (currentPage < lastPage) {
            // Expanding effect
            AnimationUtil.expand(pnlLoadingPaging, scrollView)

            val user = SaveLoadUtil.getUser(employeeActivity)
            val model = GetEmployeeJourneysRequestModel(
                employeeId, lastSortType,
                orderString, currentPage + 1
            )
            // Both callbacks hide pnlLoadingPaging, the panel whose visibility the scroll listener
            // checks before paging again.
            GetEmployeeJourneysTask(employeeActivity, object : ApiCallListener {
                override fun OnSuccess(result: Any) {
                    val resultModel = result as EmployeeJourneyResultModelWithPaging
                    pagingMeta = resultModel.meta
                    // Rows are appended to the existing adapter. They follow the order of page 1
                    // because the request reuses lastSortType and orderString.
                    adapter.addNextPage(resultModel.data)
                    pnlLoadingPaging.visibility = View.GONE
                }

                override fun OnError(resultError: BaseResultModel) {
                    pnlLoadingPaging.visibility = View.GONE
                }
            }).apply {
                setToken(user.authToken)
                setRequest(model)
            }.start()
        }
    }

    // Listener of user scrolling
    private fun scrollListener() = ViewTreeObserver.OnScrollChangedListener {
        // grab the first child of the ScrollView, we need it to determine
        // when the bottom is reached.
        val view: View = scrollView.getChildAt(0)
        // A result of zero or less means the content's bottom edge is in view. For example, bottom
        // 2000, height 800 and scrollY 1200 give 0, so a page loads.
        val diff: Int = view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY())

        // Skipped while the paging panel is visible or before the first load has built the
        // adapter.
        if (diff <= 0 && pnlLoadingPaging.visibility != View.VISIBLE && isInitialized)
            loadNextPage()
    }

    private fun onItemClick() = object : RecyclerItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            val item = adapter.getItem(position)
            // Caches every loaded row so that returning from the contents fragment can rebuild the
            // list as it was.
            allItems = adapter.allItems
            employeeActivity.replaceFragment(
                EmployeeContentsFragment.newInstance(employeeId, item.id),
                EmployeeFragmentType.EMPLOYEE_CONTENTS
            )
            employeeActivity.updateTitle("$employeeName - ${item.name}")
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered with onStart and removed in onStop, so paging only fires while the fragment
        // is started.
        scrollView.viewTreeObserver.addOnScrollChangedListener(onScrollChangedListener)
    }

    override fun onStop() {
        scrollView.viewTreeObserver.removeOnScrollChangedListener(onScrollChangedListener)
        super.onStop()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        arguments?.apply {
            // Read here, before onCreateView uses employeeId and employeeName for the request and
            // the title.
            employeeId = getInt("19")
        }
        arguments?.apply {
            getString("7")?.let { employeeName = it }
        }
    }
}
