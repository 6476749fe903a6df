package com.ralsaro.journeyapp.Utils;

public class StaticVariables {
    /**
     * Set when a notification asks for the journeys list to be reloaded.
     */
    public static boolean isJourneysRefreshNeededByNotification;
}
