package com.teltatec.v2.network.response.beans

/**
 * The test_otp answer; a failed check comes with errorId and errorDescription.
 */
class TestOtpResponse : BaseResponse()
