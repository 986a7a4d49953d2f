package com.alveria.logger.api

/** Level of a message sent to the server's online log (serialized by name). */
enum class LogLevel {
    DEBUG,
    INFO,
    WARN,
    ERROR
}
