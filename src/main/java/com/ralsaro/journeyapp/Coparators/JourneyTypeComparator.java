package com.ralsaro.journeyapp.Coparators;

import com.ralsaro.journeyapp.Models.ResultModels.Journey.JourneyModel;

import java.util.Comparator;

/**
 * DEVELOPMENT_PLAN journeys go first, then ON_BOARDING ahead of STANDARD and any other type.
 * Every other pair returns 0, including two of the same type.
 */
public class JourneyTypeComparator implements Comparator<JourneyModel> {
    @Override
    public int compare(JourneyModel first, JourneyModel second) {
        if (first.getJourney_type().equals("DEVELOPMENT_PLAN") && second.getJourney_type().equals("DEVELOPMENT_PLAN") == false) {
            return -1;
        }
        else if (second.getJourney_type().equals("DEVELOPMENT_PLAN") && first.getJourney_type().equals("DEVELOPMENT_PLAN") == false) {
            return 1;
        }
        else if (first.getJourney_type().equals("ON_BOARDING") && second.getJourney_type().equals("ON_BOARDING") == false) {
            return -1;
        }
        else if (second.getJourney_type().equals("ON_BOARDING") && first.getJourney_type().equals("ON_BOARDING") == false) {
            return 1;
        }
        else {
            return 0;
        }
    }
}
