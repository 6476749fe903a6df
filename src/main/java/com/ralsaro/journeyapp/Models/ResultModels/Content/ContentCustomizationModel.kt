/*
 * Serializable content styling that holds a single non-null mobile background string.
 */
package com.ralsaro.journeyapp.Models.ResultModels.Content

import java.io.Serializable

class ContentCustomizationModel(
        val mobile_background: String
) : Serializable
