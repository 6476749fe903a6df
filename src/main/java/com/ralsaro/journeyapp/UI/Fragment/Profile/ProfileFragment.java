/*
 * Shows the signed-in user's profile with a list of coworkers, and links managers to employees.
 * Coworkers load through GetCoworkersTask into updateUI, which builds a new adapter on each call.
 * linkEmployee sends a link request and, on success, reloads the list the same way. An employee id
 * reaches linkEmployee in one of two ways: from the activity's deep link, checked when the view is
 * created, or from a QR scan whose result arrives in onActivityResult. The userId field, set in
 * initializeUI before any list loads, decides which coworker rows open the employee screen, and
 * repeated taps on the user image offer a logout.
 */
package com.ralsaro.journeyapp.UI.Fragment.Profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.ralsaro.journeyapp.Adapters.CoworkersRecyclerAdapter;
import com.ralsaro.journeyapp.Enums.FragmentType;
import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Interfaces.PopupListener;
import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener;
import com.ralsaro.journeyapp.Models.RequestModels.LinkManagerAndEmployeeRequestModel;
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.CoworkerModel;
import com.ralsaro.journeyapp.Models.ResultModels.CoworkersResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.UserModel;
import com.ralsaro.journeyapp.MyApplication;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Tasks.GetCoworkersTask;
import com.ralsaro.journeyapp.Tasks.LinkManagerAndEmployeeTask;
import com.ralsaro.journeyapp.UI.Activity.EmployeeActivity;
import com.ralsaro.journeyapp.UI.Activity.LinkEmployeeCameraActivity;
import com.ralsaro.journeyapp.UI.Activity.MainActivity;
import com.ralsaro.journeyapp.UI.Fragment.ProfileQrFragment;
import com.ralsaro.journeyapp.Utils.CoworkerHelpers.CoworkerRecyclerItemDecoration;
import com.ralsaro.journeyapp.Utils.CoworkerHelpers.CoworkerRecyclerItemSwipeController;
import com.ralsaro.journeyapp.Utils.PopupUtil;
import com.ralsaro.journeyapp.Utils.SaveLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends Fragment {
    /**
     * Host activity, cast in onCreateView. The methods below use it as a MainActivity and expect
     * it to be set already.
     */
    private MainActivity activity;
    private TextView txtUserName;
    private RecyclerView recyclerView;
    private CoworkersRecyclerAdapter adapterCoworkers;

    /**
     * Counts taps on the user image toward the logout popup and goes back to zero when the popup
     * opens.
     */
    private int imageClickedCount;
    /**
     * Id of the current user, taken in initializeUI and compared with each coworker's manager id
     * when a row is clicked.
     */
    private int userId;

    public ProfileFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile, container, false);

        activity = (MainActivity) getActivity();

        ImageView imgUser = (ImageView) v.findViewById(R.id.imgUser);
        RelativeLayout btnLinkManager = (RelativeLayout) v.findViewById(R.id.btnLinkManager);
        RelativeLayout btnLinkEmployee = (RelativeLayout) v.findViewById(R.id.btnLinkEmployee);

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        // The list has no adapter until the coworkers arrive and updateUI sets one.
        recyclerView.setAdapter(null);

        txtUserName = (TextView) v.findViewById(R.id.txtUserName);

        btnLinkManager.setOnClickListener(LinkManager_Click());
        btnLinkEmployee.setOnClickListener(LinkEmployee_Click());
        imgUser.setOnClickListener(pnlLogout_Click());

        // Has to run before any list can be clicked, because row clicks read the userId set here.
        initializeUI();

        // When a deep link is pending, the list is loaded by linkEmployee's success callback
        // instead of here.
        if (!handleDeepLink()) {
            getCoworkers();
        }

        return v;
    }

    private void initializeUI() {
        String userName;

        UserModel currentUser = activity.getUser_2();
        userName = currentUser.getName();
        userId = currentUser.getUser_id();

        txtUserName.setText(userName);
    }

    /**
     * Builds a new adapter on every call, so each reload from getCoworkers shows the fresh list as
     * a whole.
     */
    private void updateUI(ArrayList<CoworkerModel> coworkers) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        adapterCoworkers = new  CoworkersRecyclerAdapter(activity, coworkers, RecyclerItemClick());
        recyclerView.setAdapter(adapterCoworkers);

        recyclerView.setHasFixedSize(true);

        // Swipe handling and the row decoration are attached only on the first call. After that
        // the decoration count is above zero, so later reloads do not add another ItemTouchHelper
        // or decoration to the same view.
        if (recyclerView.getItemDecorationCount() == 0) {
            CoworkerRecyclerItemSwipeController swipeController = new CoworkerRecyclerItemSwipeController(activity, recyclerView);
            new ItemTouchHelper(swipeController).attachToRecyclerView(recyclerView);
            CoworkerRecyclerItemDecoration coworkerRecyclerItemDecoration = new CoworkerRecyclerItemDecoration(activity);
            recyclerView.addItemDecoration(coworkerRecyclerItemDecoration);
        }
    }

    /**
     * Fetches the coworker list with the saved user's auth token. On success the result is cast to
     * CoworkersResultModel and its data goes to updateUI; on error the list stays as it was.
     */
    public void getCoworkers() {
        GetCoworkersTask getCoworkersTask = new GetCoworkersTask(activity, new ApiCallListener() {
            @Override
            public void OnSuccess(Object result) {
                CoworkersResultModel coworkersResult = (CoworkersResultModel)result;

                updateUI(coworkersResult.getData());
            }

            @Override
            public void OnError(BaseResultModel error) {
            }
        });

        getCoworkersTask.setToken(SaveLoadUtil.getUser(activity).getAuthToken());
        getCoworkersTask.start();
    }

    /**
     * Returns true and starts linking when the activity holds a deep-linked employee. Otherwise it
     * returns false, and the caller loads the coworkers itself.
     */
    public boolean handleDeepLink() {
        if (activity.getDeepLinkEmployee() == null) return false;

        linkEmployee(activity.getDeepLinkEmployee().getEmployeeId());

        return true;
    }

    /**
     * The saved user is always the manager side of the link, so the scanned or deep-linked person
     * becomes that user's employee. On success the coworker list reloads to show the new link; on
     * failure the server's status message appears in an error popup.
     */
    private void linkEmployee(int employeeId) {
        UserModel user = SaveLoadUtil.getUser(activity);
        int managerId = user.getUser_id();

        LinkManagerAndEmployeeRequestModel request = new LinkManagerAndEmployeeRequestModel();
        request.setEmployee_id(employeeId);
        request.setManager_id(managerId);

        LinkManagerAndEmployeeTask  linkManagerAndEmployeeTask = new LinkManagerAndEmployeeTask(activity, new ApiCallListener() {
            @Override
            public void OnSuccess(Object result) {
                BaseResultModel linkingResult = (BaseResultModel)result;

                getCoworkers();
            }

            @Override
            public void OnError(BaseResultModel error) {
                PopupUtil.showAnBaseErrorPopup(activity, error.getStatusMessage());
            }
        });

        linkManagerAndEmployeeTask.setRequest(request);
        linkManagerAndEmployeeTask.setToken(SaveLoadUtil.getUser(activity).getAuthToken());
        linkManagerAndEmployeeTask.start();
    }

    /**
     * Opens the QR screen in the parent fragment's child container. Nothing happens when there is
     * no parent fragment, so this only navigates when the profile is hosted inside a container
     * such as ProfileNavigationFragment's.
     */
    private View.OnClickListener LinkManager_Click() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment parentFragment = getParentFragment();

                if (parentFragment != null) {
                    FragmentManager manager = parentFragment.getChildFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    // The first two animations play when the QR screen is pushed, the last two
                    // when going back.
                    transaction.setCustomAnimations(R.anim.screen_enter, R.anim.screen_exit, R.anim.screen_pop_enter, R.anim.screen_pop_exit);
                    transaction.replace(R.id.fragmentProfileNavigationContainer, new ProfileQrFragment(), FragmentType.PROFILE_QR.toString());
                    // The back stack entry lets back navigation return to this profile.
                    transaction.addToBackStack(null).commit();
                }
            }
        };
    }

    private View.OnClickListener LinkEmployee_Click() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Binding the scanner to this fragment sends its result to this fragment's
                // onActivityResult.
                IntentIntegrator integrator = IntentIntegrator.forSupportFragment(ProfileFragment.this);
                integrator.setCaptureActivity(LinkEmployeeCameraActivity.class);
                integrator.initiateScan();
            }
        };
    }

    /**
     * Looks up the coworker at the clicked position in the current adapter, which updateUI must
     * have set before any click can arrive.
     */
    private RecyclerItemClickListener RecyclerItemClick(){
        return new RecyclerItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                CoworkerModel coworker = adapterCoworkers.getItem(position);

                // Only the coworker's own manager can open the employee screen
                if (coworker.getManager_id() == userId) {
                    Intent employeeActivity = new Intent(activity, EmployeeActivity.class);

                    employeeActivity.putExtra("19", coworker.getUser_id());
                    // The second extra is the full name: name, a space, then surname.
                    employeeActivity.putExtra("7", coworker.getName() + " " + coworker.getSurname());

                    activity.startActivity(employeeActivity);
                    // Applies the enter and exit animations to the switch to the employee screen.
                    activity.overridePendingTransition(R.anim.screen_enter, R.anim.screen_exit);
                }
            }
        };
    }

    private View.OnClickListener pnlLogout_Click() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logout popup only shows after repeated taps on the user image
                if (imageClickedCount != 5) {
                    // The counter starts at 0, so taps one to five only raise it to 5. The sixth
                    // tap finds it at 5 and goes on to the popup.
                    imageClickedCount++;
                    return;
                }

                // Resetting means the next popup again takes six taps.
                imageClickedCount = 0;
                String mainTitle = activity.getString(R.string.pop_up_logout_title);
                String description = activity.getString(R.string.pop_up_logout_description);
                String firstOption = activity.getString(R.string.Cancel);
                String secondOption = activity.getString(R.string.LogOut);

                UserModel userModel = SaveLoadUtil.getUser(activity);

                String userName = userModel.getName();
                String email = userModel.getEmail();

                // Fills the description's "|username" and "|e-mail" placeholders with the saved
                // user's name and email.
                description = description.replace("|username", userName).replace("|e-mail", email);

                // Only the accept option does anything: it logs out through the application object
                // and restarts the app. Dismissing or closing leaves the user signed in.
                PopupUtil.showPopUp(getContext(), mainTitle, description, firstOption, secondOption, new PopupListener() {
                    @Override
                    public void Dismiss() {

                    }

                    @Override
                    public void Accept_Clicked() {
                        ((MyApplication)activity.getApplication()).logOutAndRestartApp(activity, false);
                    }

                    @Override
                    public void Close_Clicked() {

                    }
                });
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns null when the request code is not the scanner's, which sends the result on to
        // super below.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if(result != null) {
            // Null contents means the scan ended without a code, so nothing is linked.
            if(result.getContents() == null) {

            } else {
                // The scanned link carries the employee id as its second path segment
                String link = result.getContents();
                Uri linkUri = Uri.parse(link);
                List<String> segments = linkUri.getPathSegments();
                // For example, the path "/a/42" gives segments ["a", "42"] and the id 42. Fewer
                // than two segments or a non-numeric id is ignored.
                if (segments.size() < 2) return;
                int employeeId;
                try {
                    employeeId = Integer.parseInt(segments.get(1));
                } catch (NumberFormatException e) {
                    return;
                }

                // Follows the same path as a deep link: link first, then reload the coworkers on
                // success.
                linkEmployee(employeeId);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
