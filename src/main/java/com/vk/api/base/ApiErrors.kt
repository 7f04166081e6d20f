package com.vk.api.base

import com.vk.api.sdk.exceptions.VKApiException
import com.vk.core.util.ToastUtils
import com.vtosters.lite.R

/** Shows the API's error message, or a plain error for any other failure. */
fun Throwable.showToastError() = if (this is VKApiException) ToastUtils.showToast(message) else ToastUtils.showToast(R.string.error)
