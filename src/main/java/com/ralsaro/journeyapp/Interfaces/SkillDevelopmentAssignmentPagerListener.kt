/*
 * Single no-argument callback fired for a details click.
 */
package com.ralsaro.journeyapp.Interfaces

interface SkillDevelopmentAssignmentPagerListener {
    fun detailsClick()
}
