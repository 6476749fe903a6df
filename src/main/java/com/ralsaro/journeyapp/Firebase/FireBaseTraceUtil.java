/*
 * Keeps a static map of running performance traces, keyed by trace name. startTrace starts a trace
 * unless one with that name is already running; stopTrace stops the trace and removes it from the
 * map. If a stopped trace ran more than 10 whole seconds and a user is given, the user's name and
 * email, the duration and the trace name are logged to Crashlytics, and a non-fatal
 * RuntimeException named after the trace is recorded. Both methods do nothing on a test device,
 * and start and stop calls pair only by name.
 */
package com.ralsaro.journeyapp.Firebase;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.gson.Gson;
import com.ralsaro.journeyapp.Models.MyTraceModel;
import com.ralsaro.journeyapp.Models.ResultModels.UserModel;
import com.ralsaro.journeyapp.Utils.TestUtil;

import java.util.Date;
import java.util.HashMap;

public class FireBaseTraceUtil {

    /**
     * A plain HashMap shared by both static methods, with one entry per running trace name.
     */
    private static final HashMap<String, MyTraceModel> allFirebaseTraces = new HashMap<String, MyTraceModel>();

    public static void startTrace(Context context, String traceName) {
        if (!TestUtil.isTestDevice(context)) {
            if (allFirebaseTraces.containsKey(traceName)) {
                return; // Do not re add trace already started
            }
            Trace firebaseTrace = FirebasePerformance.getInstance().newTrace(traceName);
            firebaseTrace.start();
            MyTraceModel tempTraceModel = new MyTraceModel(firebaseTrace, new Date());
            allFirebaseTraces.put(traceName, tempTraceModel);
        }
    }

    public static void stopTrace(Context context, String traceName, UserModel userModel) {
        if (!TestUtil.isTestDevice(context)) {
            if (allFirebaseTraces.containsKey(traceName)) {
                MyTraceModel tempTraceModel = allFirebaseTraces.get(traceName);
                if (tempTraceModel != null) {
                    Trace firebaseTrace = tempTraceModel.getTrace();
                    if (firebaseTrace != null) {
                        firebaseTrace.stop();
                    }
                    // The entry is removed before the duration check, so the name can be started
                    // again even when nothing is logged.
                    allFirebaseTraces.remove(traceName);
                    Date startDate = tempTraceModel.getDateStart();
                    Date dateNow = new Date();
                    long difference = dateNow.getTime() - startDate.getTime();
                    // Integer division truncates the result: 10,999 ms gives 10 seconds and is not
                    // logged, while 11,000 ms gives 11 and is logged.
                    int seconds = (int) (difference / 1000);
                    if (seconds > 10) { // Only more than 10 seconds
                        if (userModel != null) {
                            Gson gson = new Gson();
                            String mail = userModel.getEmail();
                            String username = userModel.getName();
                            FirebaseCrashlytics crashlog = FirebaseCrashlytics.getInstance();
                            crashlog.log("username" + gson.toJson(username));
                            crashlog.log("mail" + gson.toJson(mail));
                            crashlog.log("seconds" + gson.toJson(seconds));
                            crashlog.log("trace" + gson.toJson(traceName));
                            // The exception is only recorded, not thrown, so the slow trace shows
                            // up as a non-fatal report and the caller keeps running.
                            crashlog.recordException(new RuntimeException(traceName));
                        }
                    }
                }
            }
        }
    }

}
