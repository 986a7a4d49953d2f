package com.teltatec.pingidsdkv2.log

/** Level of a message logged through PingOneInternal.log. */
enum class LogLevel {
    DEBUG,
    INFO,
    WARN,
    ERROR
}
