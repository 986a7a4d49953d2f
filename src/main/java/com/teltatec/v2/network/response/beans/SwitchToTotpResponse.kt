package com.teltatec.v2.network.response.beans

/**
 * The switch_to_totp answer: only the common status fields.
 */
class SwitchToTotpResponse : BaseResponse()
