package com.teltatec.pingidsdkv2.types

/**
 * The current one-time passcode, the end of its validity (POSIX seconds) and the length of a time
 * window in seconds.
 */
class OneTimePasscodeInfo(val passcode: String?, val validUntil: Double, val timeWindowSize: Int)
