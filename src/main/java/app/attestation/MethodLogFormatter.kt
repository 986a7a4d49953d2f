package app.attestation

/** Tags a method name with the thread it runs on, for log lines. */
object MethodLogFormatter {
    @JvmStatic
    fun formatWithThreadName(method: String): String = "$method [thread=${Thread.currentThread().name}]"
}
