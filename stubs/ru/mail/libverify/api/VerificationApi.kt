// Stand-in for the SMS-verification library (ru.mail.libverify): the failure kinds its callers name.
package ru.mail.libverify.api

interface VerificationApi {
    enum class FailReason {
        INCORRECT_SMS_CODE, GENERAL_ERROR, RATELIMIT, NO_NETWORK, NETWORK_ERROR, UNSUPPORTED_NUMBER, INCORRECT_PHONE_NUMBER
    }
}
