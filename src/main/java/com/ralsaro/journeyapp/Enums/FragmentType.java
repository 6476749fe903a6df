/*
 * Plain constants that identify kinds of fragment. No values or behaviour are attached to them.
 */
package com.ralsaro.journeyapp.Enums;

public enum FragmentType {
    JOURNEY_NAVIGATION,
    JOURNEYS ,
    CONTENTS,
    INCOMPLETE,
    NOTIFICATION,
    PROFILE_NAVIGATION,
    PROFILE,
    PROFILE_QR,
    LIVE_EVENTS,
    SKILL_ASSESSMENT_SUMMARY,
    SKILL_ASSESSMENT_RATE_SKILL,
    SKILL_ASSESSMENT_SUPPORT_NEW_HIRE,
    SKILL_ASSESSMENT_VIEW_SUPPORT_ACTIVITIES
}
