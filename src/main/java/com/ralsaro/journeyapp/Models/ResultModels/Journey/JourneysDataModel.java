/*
 * Groups a list of JourneyModel entries with a date-time kept as an unparsed String and an int
 * named get_local_files, each stored and returned exactly as set. The class is Serializable with
 * no declared serialVersionUID, so adding, removing or retyping a field changes the computed id
 * and breaks reading older serialized instances.
 */
package com.ralsaro.journeyapp.Models.ResultModels.Journey;

import java.io.Serializable;
import java.util.ArrayList;

public class JourneysDataModel implements Serializable {
    private ArrayList<JourneyModel> journeys;
    private String user_datetime;
    private int get_local_files;

    public ArrayList<JourneyModel> getJourneys() {
        return journeys;
    }

    public void setJourneys(ArrayList<JourneyModel> journeys) {
        this.journeys = journeys;
    }

    public String getUser_datetime() {
        return user_datetime;
    }

    public void setUser_datetime(String user_datetime) {
        this.user_datetime = user_datetime;
    }

    public int getGet_local_files() {
        return get_local_files;
    }

    public void setGet_local_files(int get_local_files) {
        this.get_local_files = get_local_files;
    }
}
