/*
 * Enumerates five development process stages, each tied to an integer index from 0 to 4.
 */
package com.ralsaro.journeyapp.Enums

import kotlin.jvm.JvmStatic

enum class DevProcessStage(val index: Int) {
    NONE(0),
    STAGE_ONE(1),
    STAGE_TWO(2),
    STAGE_THREE(3),
    STAGE_FOUR(4);

    companion object {
        @JvmStatic
        fun fromId(id: Int): DevProcessStage {
            for (v in values()) {
                if (v.index == id) {
                    return v
                }
            }
            // Unmatched ids, such as 7 or -1, fall back to NONE.
            return NONE
        }
    }

}
