/*
 * Email-check result carrying an integer CreatePassword value, a nullable Email and a nullable
 * SsoUri.
 */
package com.ralsaro.journeyapp.Models.ResultModels

class CheckEmailResultModel(
        val CreatePassword: Int,
        val Email: String?,
        val SsoUri: String?
) : BaseResultModel()
