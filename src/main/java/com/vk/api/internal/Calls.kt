/*
 * Declares plain holders for the kinds of network calls: API method calls with the app's added
 * context, long-poll waits, resumable upload chunks and simple URL fetches. They carry data only.
 * ApiRequest builds a MethodCall and passes null for both error-code arrays.
 */
package com.vk.api.internal

import android.net.Uri
import com.vk.api.sdk.VKMethodCall
import com.vk.api.sdk.okhttp.RequestTag

/** An API method call with what the app adds to it: token, device, language and error codes. */
class MethodCall(
    method: String,
    version: String,
    args: Map<String, String>,
    val accessToken: String?,
    val deviceId: String?,
    val language: String?,
    val secure: Boolean,
    val errorCodes: IntArray?,
    val errorCodesOverride: IntArray?
) : VKMethodCall(method, version, args)

/** A wait on a long-poll server for events after ts. */
class LongPollCall(
    val url: String,
    val key: String,
    val ts: Long,
    val timeout: Long,
    val modes: Set<LongPollMode>,
    val version: String,
    val tag: RequestTag?
)

enum class LongPollMode

/** One chunk of a file upload that can resume at offset. */
class ResumableUploadCall(
    val uploadId: String,
    val hash: String,
    val mimeType: String,
    val fileKey: String,
    val fileUri: Uri,
    val chunkSize: Long,
    val totalSize: Long,
    val offset: Long
)

/** A plain GET of a URL. */
class HttpUrlCall(val url: String, val timeout: Long)
