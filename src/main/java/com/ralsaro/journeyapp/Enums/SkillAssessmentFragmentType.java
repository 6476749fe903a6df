package com.ralsaro.journeyapp.Enums;

public enum SkillAssessmentFragmentType {
    CONTACT,
    PROJECTS,
    TRAINING
}
