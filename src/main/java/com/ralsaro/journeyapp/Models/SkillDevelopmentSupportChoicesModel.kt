/*
 * Serializable selectable option: a mutable title plus a selection flag that starts false.
 */
package com.ralsaro.journeyapp.Models

import java.io.Serializable

class SkillDevelopmentSupportChoicesModel(var title: String) : Serializable {
    var isSelected = false
}
