/*
 * Callbacks from a live event pop-up: save with the chosen participant group and date, delete, or
 * dismiss.
 */
package com.ralsaro.journeyapp.Interfaces;

import com.ralsaro.journeyapp.Models.ResultModels.ParticipantGroupModel;

import java.util.Date;

public interface CreateLiveEventPopUpListener {
    void saveClicked(ParticipantGroupModel participantGroup, Date date);
    void deleteClicked();
    void dismiss();
}
