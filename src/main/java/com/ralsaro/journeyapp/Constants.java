package com.ralsaro.journeyapp;

/**
 * Base URLs default to the stand-in backend and chat servers on this machine; the splash screen
 * and the admin screen replace them with stored values.
 */
public class Constants {
    public static String BASE_URL = "http://localhost:" + System.getProperty("journeyapp.backend.port", "8080") + "/";
    public static String BASE_URL_CHAT = "http://localhost:" + System.getProperty("journeyapp.chat.port", "3001");

    /**
     * Mirrors the content timer's seconds.
     */
    public static int secondHolder;
}
