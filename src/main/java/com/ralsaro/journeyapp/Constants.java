package com.ralsaro.journeyapp;

/**
 * Base URLs default to the stand-in backend and chat servers on this machine; the splash screen
 * and the admin screen replace them with stored values (the live settings on a new version).
 */
public class Constants {
    public static String BASE_URL = "http://localhost:" + System.getProperty("journeyapp.backend.port", "8080") + "/";
    public static String BASE_URL_CHAT = "http://localhost:" + System.getProperty("journeyapp.chat.port", "3001");

    /**
     * The live and dev servers the admin screen switches between, and the one a new version starts
     * on: settings, each defaulting to the address the app names.
     */
    public static String LIVE_URL = System.getProperty("journeyapp.live.url", "https://api.app.example/");
    public static String DEV_URL = System.getProperty("journeyapp.dev.url", "http://203.0.113.10/");
    public static String LIVE_CHAT_URL = System.getProperty("journeyapp.live.chat.url", "https://api.app.example:3001/");
    public static String DEV_CHAT_URL = System.getProperty("journeyapp.dev.chat.url", "https://devapi.app.example:3001/");

    /**
     * Mirrors the content timer's seconds.
     */
    public static int secondHolder;
}
