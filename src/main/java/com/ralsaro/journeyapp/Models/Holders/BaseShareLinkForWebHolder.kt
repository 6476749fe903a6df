/*
 * Open serializable base holding one nullable option index that subclasses inherit.
 */
package com.ralsaro.journeyapp.Models.Holders

import java.io.Serializable

open class BaseShareLinkForWebHolder : Serializable {
    var secondInfoSelectedOption: Int? = null
}
