// Stand-in for the verify service's transactions (the verify SDK stand-in is in
// stubs/com/teltatec/sdk/pingoneverify). A plain loopback HTTP server with a port chosen at run time.
// It keeps the verification transactions it was given, each with the outcome the service holds, and
// answers a transaction's link, as the SDK stand-in looks it up:
//   GET /verify/?txnid=ID   {status, errorCode?, errorMessage?}; 404 for an unknown transaction
package servers.verify

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import servers.alveria.QrImage

class VerifyServer private constructor(private val http: HttpServer) {

    private val transactions = ConcurrentHashMap<String, JsonObject>()

    val url: String get() = "http://127.0.0.1:${http.address.port}"

    /** Adds a transaction with its outcome (VERIFIED, or FAILED with its error code) and gives its id. */
    fun addTransaction(status: String, errorCode: String? = null, errorMessage: String? = null): String {
        val id = UUID.randomUUID().toString()
        transactions[id] = JsonObject().apply {
            addProperty("status", status)
            errorCode?.let { addProperty("errorCode", it) }
            (errorMessage ?: errorCode?.let { "Error code: $it" })?.let { addProperty("errorMessage", it) }
        }
        return id
    }

    /**
     * The transaction's link, as its QR code and deep link carry it (the service's host; the SDK
     * stand-in looks it up here once `PingOneVerifyClient.setServiceUrlOverride(url)` points it here).
     */
    fun link(id: String): String = "https://verify.example/verify/?txnid=$id"

    /** The transaction's link as a QR code, in a PNG file. */
    fun qrFile(id: String): File = File.createTempFile("verify", ".png").apply {
        deleteOnExit()
        writeBytes(QrImage.png(link(id)))
    }

    fun stop() = http.stop(0)

    private fun lookUp(exchange: HttpExchange) {
        val id = exchange.requestURI.query.orEmpty().split('&').firstOrNull { it.startsWith("txnid=") }?.substringAfter('=')
        val answer = id?.let { transactions[it] }
        val bytes = (answer?.toString() ?: "{}").toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(if (answer == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        /** Starts a server on 127.0.0.1 with a free port. */
        @JvmStatic
        fun start(): VerifyServer {
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            val server = VerifyServer(http)
            http.createContext("/verify/") { server.lookUp(it) }
            http.start()
            return server
        }
    }
}
