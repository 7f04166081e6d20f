// Stand-in for the sign-in library (com.vk.auth): its model runs a command as an API request over the
// project's request path (ApiRequest, to ApiConfig's host). The app's credentials are sign-in's: none here.
package com.vk.auth.internal

import com.vk.api.base.ApiConfig
import com.vk.api.base.ApiRequest
import io.reactivex.Observable

object AuthLibBridge {
    private val model = AuthModel()

    fun authModel() = model

    class AuthModel {
        var clientId = ""
        var clientSecret = ""
        val deviceId: String get() = ApiConfig.provider.deviceId.orEmpty()

        fun <T> execute(command: ApiRequest<T>): Observable<T> = command.toObservable()
    }
}
