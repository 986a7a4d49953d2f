// Stand-in for the authenticator SDK's push server (the SDK replacement is in
// stubs/org/braledex/android/auth). A plain loopback HTTP server with a port chosen at run time. It
// issues pushauth:// URIs, registers the mechanisms that answer them, queues signed pushes for a
// device token (the data a push carrier would deliver) and records each accept or deny.
//   POST /register      {mechanismUid, messageId, deviceToken, response = HMAC(secret, challenge)}
//   POST /authenticate  {mechanismUid, messageId, action: accept|deny, response, challengeResponse?}
//   POST /update-token  {mechanismUid, deviceToken, response = HMAC(secret, deviceToken)}
package servers.authpush

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLEncoder
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class AuthPushServer private constructor(private val http: HttpServer) {

    private class Enrollment(val secret: String, val challenge: String, val account: String)
    private class Mechanism(val secret: String, @Volatile var deviceToken: String, val account: String)
    private class Push(val mechanismUid: String, val challenge: String, val expires: Long, val number: Int?) {
        @Volatile var result: String? = null
    }

    private val random = SecureRandom()
    private val enrollments = ConcurrentHashMap<String, Enrollment>()
    private val mechanisms = ConcurrentHashMap<String, Mechanism>()
    private val pushes = ConcurrentHashMap<String, Push>()
    private val queues = ConcurrentHashMap<String, ConcurrentLinkedQueue<Map<String, String>>>()

    val url: String get() = "http://127.0.0.1:${http.address.port}"

    /** A pushauth:// URI that enrolls a new push mechanism for this account here. */
    fun issueUri(issuer: String, accountName: String): String {
        val messageId = UUID.randomUUID().toString()
        val enrollment = Enrollment(randomText(), randomText(), accountName)
        enrollments[messageId] = enrollment
        fun enc(text: String) = URLEncoder.encode(text, "UTF-8").replace("+", "%20")
        return "pushauth://push/${enc(issuer)}:${enc(accountName)}?issuer=${enc(issuer)}&server=${enc(url)}" +
            "&sharedSecret=${enrollment.secret}&challenge=${enrollment.challenge}&messageId=$messageId"
    }

    /** The device token a registered mechanism has here, or null. */
    fun deviceToken(mechanismUid: String): String? = mechanisms[mechanismUid]?.deviceToken

    /**
     * Queues a sign-in push for a registered mechanism and gives its message id. A "challenge" push
     * carries three numbers; the one the sign-in page shows is [expectedNumber].
     */
    fun queuePush(mechanismUid: String, message: String, pushType: String = "default",
                  contextInfo: String? = null, ttlSeconds: Int = 120): String {
        val mechanism = mechanisms[mechanismUid] ?: throw IllegalArgumentException("Unknown mechanism $mechanismUid")
        val messageId = UUID.randomUUID().toString()
        val challenge = randomText()
        val claims = JsonObject().apply {
            addProperty("mechanismUid", mechanismUid)
            addProperty("challenge", challenge)
            addProperty("ttl", ttlSeconds)
            addProperty("pushType", pushType)
            addProperty("message", message)
            contextInfo?.let { addProperty("contextInfo", it) }
        }
        var number: Int? = null
        if (pushType == "challenge") {
            val numbers = generateSequence { 10 + random.nextInt(90) }.distinct().take(3).toList()
            number = numbers[random.nextInt(3)]
            claims.add("numbers", JsonArray().apply { numbers.forEach { add(it) } })
        }
        pushes[messageId] = Push(mechanismUid, challenge, System.currentTimeMillis() + ttlSeconds * 1000L, number)
        val signed = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".toByteArray()) + "." + b64(claims.toString().toByteArray())
        queues.getOrPut(mechanism.deviceToken) { ConcurrentLinkedQueue() }
            .add(mapOf("messageId" to messageId, "message" to signed + "." + hmac(mechanism.secret, signed)))
        return messageId
    }

    /** The mechanism last registered for an account name, or null. */
    fun mechanismOf(accountName: String): String? = mechanisms.entries.lastOrNull { it.value.account == accountName }?.key

    /** Every queued push's data, for all device tokens, taken off the queues. */
    fun takePushes(): List<Map<String, String>> = queues.values.flatMap { queue -> generateSequence { queue.poll() }.toList() }

    /** The next queued push data for a device token, or null. */
    fun nextPush(deviceToken: String): Map<String, String>? = queues[deviceToken]?.poll()

    /** The number a challenge push expects. */
    fun expectedNumber(messageId: String): Int? = pushes[messageId]?.number

    /** "accept" or "deny" once the push is answered, else null. */
    fun result(messageId: String): String? = pushes[messageId]?.result

    fun stop() = http.stop(0)

    private fun register(body: JsonObject): Pair<Int, String> {
        val enrollment = enrollments[text(body, "messageId")] ?: return 404 to "unknown enrollment"
        if (text(body, "response") != hmac(enrollment.secret, enrollment.challenge)) return 401 to "bad response"
        enrollments.remove(text(body, "messageId"))
        mechanisms[text(body, "mechanismUid")] = Mechanism(enrollment.secret, text(body, "deviceToken"), enrollment.account)
        return 200 to "registered"
    }

    private fun authenticate(body: JsonObject): Pair<Int, String> {
        val mechanism = mechanisms[text(body, "mechanismUid")] ?: return 404 to "unknown mechanism"
        val push = pushes[text(body, "messageId")]
        if (push == null || push.mechanismUid != text(body, "mechanismUid")) return 404 to "unknown push"
        if (text(body, "response") != hmac(mechanism.secret, push.challenge)) return 401 to "bad response"
        if (System.currentTimeMillis() > push.expires) return 410 to "expired"
        val action = text(body, "action")
        if (action != "accept" && action != "deny") return 400 to "unknown action"
        synchronized(push) {
            if (push.result != null) return 409 to "already answered"
            if (action == "accept" && push.number != null && text(body, "challengeResponse") != push.number.toString()) {
                push.result = "deny"
                return 401 to "wrong number"
            }
            push.result = action
        }
        return 200 to action
    }

    private fun updateToken(body: JsonObject): Pair<Int, String> {
        val mechanism = mechanisms[text(body, "mechanismUid")] ?: return 404 to "unknown mechanism"
        val token = text(body, "deviceToken")
        if (text(body, "response") != hmac(mechanism.secret, token)) return 401 to "bad response"
        mechanism.deviceToken = token
        return 200 to "updated"
    }

    private fun handle(exchange: HttpExchange, action: (JsonObject) -> Pair<Int, String>) {
        val (status, text) = try {
            if (exchange.requestMethod != "POST") {
                405 to "POST only"
            } else {
                action(JsonParser.parseString(String(exchange.requestBody.readBytes(), Charsets.UTF_8)).asJsonObject)
            }
        } catch (e: Exception) {
            400 to "bad request"
        }
        val bytes = text.toByteArray()
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun text(body: JsonObject, name: String): String =
        body.get(name)?.takeIf { it.isJsonPrimitive }?.asString ?: throw IllegalArgumentException("missing $name")

    private fun randomText(): String = b64(ByteArray(32).also { random.nextBytes(it) })

    private fun b64(bytes: ByteArray): String = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

    private fun hmac(secret: String, text: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(Base64.getUrlDecoder().decode(secret), "HmacSHA256"))
        return b64(mac.doFinal(text.toByteArray(Charsets.UTF_8)))
    }

    companion object {
        /** Starts a server on 127.0.0.1 with a free port. */
        @JvmStatic
        fun start(): AuthPushServer {
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            val server = AuthPushServer(http)
            http.createContext("/register") { server.handle(it, server::register) }
            http.createContext("/authenticate") { server.handle(it, server::authenticate) }
            http.createContext("/update-token") { server.handle(it, server::updateToken) }
            http.start()
            return server
        }

        @JvmStatic
        fun main(args: Array<String>) {
            println(start().url)
        }
    }
}
