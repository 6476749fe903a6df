/*
 * Gives each content subtype a fixed integer code. The codes skip 8, 18, 21, 24, 27–29, 32, 39 and
 * 44, so they cannot be used as array indexes or mapped from ordinals. isExist checks whether a
 * raw code matches any constant: for example, isExist(9) is true and isExist(8) is false.
 */
package com.ralsaro.journeyapp.Enums;

public enum Subtype {
    INFOGRAPHIC(1),
    EXTERNAL_VIDEO(2),
    INTERNAL_VIDEO(3),
    EXTERNAL_ARTICLE(4),
    INTERNAL_ARTICLE(5),
    QUOTES(6),
    BOOK_SUGGESTION(7),
    FLIP_BOOK(9),
    QUIZ(10),
    SURVEY(11),
    CHECKLIST(12),
    QR_CONNECT(13),
    LIVE_EVENT(14),
    MEETING(15),
    KEY_CONTACT_MANAGER(16),
    KEY_CONTACT_NEW_HIRE(17),
    KNOWLEDGE_REQUIREMENT_NEW_HIRE(19),
    KNOWLEDGE_REQUIREMENT_MANAGER(20),
    SKILL_REQUIREMENT_NEW_HIRE(22),
    SKILL_REQUIREMENT_MANAGER(23),
    SKILL_ASSESSMENT_NEW_HIRE(25),
    SKILL_ASSESSMENT_MANAGER(26),
    BUDDY_MANAGER(30),
    BUDDY_NEW_HIRE(31),
    DEV_PLANNING_MANAGER(33),
    DEV_PLANNING_NEW_HIRE(34),
    DEV_TRACKING_MANAGER(35),
    LINK(36),
    PODCAST(37),
    ON_BOARDING_ABC_MANAGER(38),
    MENTORING_ABC(40),
    REQUEST_CONTENT(41),
    CHAPTER(42),
    FILE_DOWNLOAD(43),
    EXTERNAL_CDN_VIDEO(45);

    private int type;


    Subtype(int type) {
        this.type = type;

    }
    /**
     * Despite its name, this performs no lookup; it returns this constant's own code.
     */
    public int fromId() {
        return type;
    }

    /**
     * A linear scan over all 35 constants that returns a boxed Boolean. There is no
     * code-to-constant lookup here.
     */
    public static Boolean isExist(int type){
        for (Subtype subtype : Subtype.values()) {
            if(type == subtype.fromId()){
                return true;
            }
        }
        return false;
    }



}
