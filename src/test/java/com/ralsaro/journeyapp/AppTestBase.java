package com.ralsaro.journeyapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;
import com.ralsaro.journeyapp.Firebase.FireBaseTraceUtil;
import com.ralsaro.journeyapp.Models.ResultModels.UserModel;
import com.ralsaro.journeyapp.Utils.SaveLoadUtil;
import com.ralsaro.journeyapp.Utils.StaticVariables;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.BackendServer;
import stubs.ChatServer;

/** Starts the stand-in servers in-process for each test and points the app at them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static {
        // A device's VM: Retrofit hands its answers to the main thread only on Dalvik.
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected BackendServer backend;
    protected ChatServer chat;
    protected Context context;

    @Before
    public void startServers() throws Exception {
        backend = BackendServer.start(0);
        chat = ChatServer.start(0, backend);
        // The live and dev settings name the stand-ins under two names of this machine.
        Constants.BASE_URL = Constants.LIVE_URL = "http://localhost:" + backend.port() + "/";
        Constants.DEV_URL = "http://127.0.0.1:" + backend.port() + "/";
        Constants.BASE_URL_CHAT = Constants.LIVE_CHAT_URL = "http://localhost:" + chat.port();
        Constants.DEV_CHAT_URL = "http://127.0.0.1:" + chat.port();
        context = ApplicationProvider.getApplicationContext();
        // The system creates the manifest's providers at start; the host leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.ralsaro.journeyapp.com.squareup.picasso");
        // The host's networks have no type names; a device names them "WIFI" and "MOBILE".
        for (NetworkInfo info : context.getSystemService(ConnectivityManager.class).getAllNetworkInfo())
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
    }

    @After
    public void stopServers() {
        chat.stop();
        backend.stop();
        // Statics outlive the test in this JVM; a new app process starts with them fresh.
        Constants.secondHolder = 0;
        StaticVariables.isJourneysRefreshNeededByNotification = false;
        ReflectionHelpers.<Map<?, ?>>getStaticField(FireBaseTraceUtil.class, "allFirebaseTraces").clear();
        // Delegates of this test's activities would be recreated by a later night-mode change.
        ReflectionHelpers.<Collection<?>>getStaticField(AppCompatDelegate.class, "sActivityDelegates").clear();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        Picasso picasso = ReflectionHelpers.getStaticField(Picasso.class, "singleton");
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        if (picasso != null) picasso.shutdown();
    }

    /** Runs the main looper while the app waits for the servers, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stops the backend: calls fail as they do when the connection is lost. Returns its port for online. */
    protected int offline() {
        int port = backend.port();
        backend.stop();
        return port;
    }

    /** A fresh backend on the same port, the user signed in again (tokens are issued anew). */
    protected void online(int port, String email) throws Exception {
        backend = BackendServer.start(port);
        signIn(email);
    }

    /** Stores the seeded user as the app does after a login (token and profile from GET /user/me). */
    protected UserModel signIn(String email) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Constants.BASE_URL + "user/me").openConnection();
        c.setRequestProperty("Authorization", "Bearer " + backend.tokenOf(email));
        try (InputStream in = c.getInputStream()) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            UserModel user = new Gson().fromJson(json, UserModel.class);
            SaveLoadUtil.saveUser(context, user, false);
            return user;
        }
    }

    /** The next activity the given one started, or null. */
    protected static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Builds and shows the activity of an intent, as the system would on startActivity. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
