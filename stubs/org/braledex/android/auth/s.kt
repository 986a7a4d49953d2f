// Stand-in replacement for the missing authenticator SDK (org.braledex.android.auth), written from
// its callers in this tree: the authenticator client. It turns otpauth://, pushauth:// and mfauth://
// URIs into accounts and mechanisms kept through the app's storage client, registers push mechanisms
// with their push server, reads push messages into notifications and sends the user's answer back.
//
// URIs it takes (the label is "issuer:account name" or "account name"; an issuer parameter wins):
//   otpauth://totp|hotp/<label>?secret=<base32>&issuer=&algorithm=SHA1|SHA256|SHA512&digits=6..8
//       &period=<seconds, totp>&counter=<hotp>&image=<url>
//   pushauth://push/<label>?server=<base url>&sharedSecret=<base64url>&challenge=&messageId=&issuer=&image=
//   mfauth://totp|hotp/<label>?<the otpauth parameters and the pushauth ones>  (both mechanisms)
// A push server answers POST <server>/register, /authenticate and /update-token (JSON), each proved
// by an HMAC-SHA256 of a server challenge (or the new token) under the shared secret. A push message
// carries data "messageId" and "message", a JWT (HS256 under the shared secret) whose claims are
// mechanismUid, challenge, ttl, pushType, numbers, message, contextInfo.
package org.braledex.android.auth

import android.accounts.AuthenticatorException
import android.content.Context
import android.net.Uri
import com.google.firebase.messaging.RemoteMessage
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.Executors
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.braledex.android.auth.exception.InvalidNotificationException
import org.braledex.android.auth.exception.MechanismCreationException
import org.braledex.android.auth.exception.MechanismUpdatePushTokenException
import org.json.JSONObject

class s private constructor(private val storage: y1_2, private var deviceToken: String?) {

    class Builder internal constructor() {
        private var context: Context? = null
        private var storage: y1_2? = null
        private var deviceToken: String? = null

        fun b(context: Context): Builder = apply { this.context = context }

        fun e(storage: y1_2): Builder = apply { this.storage = storage }

        fun c(deviceToken: String): Builder = apply { this.deviceToken = deviceToken }

        /** Starts the client; a new device token is stored. */
        @Throws(AuthenticatorException::class)
        fun a(): s {
            if (context == null) throw AuthenticatorException("A context is required")
            val store = storage ?: throw AuthenticatorException("A storage client is required")
            val token = deviceToken
            if (token != null && store.i()?.m() != token) {
                store.p(h1_2(token, Calendar.getInstance()))
            }
            p0_2.info(TAG, "Client started, %d account(s)", store.g().size)
            return s(store, token ?: store.i()?.m())
        }
    }

    /** Creates the mechanism that [uri] describes (for mfauth, the push one is given) on the worker thread. */
    fun c(uri: String, listener: u<q0_2>) {
        worker.execute {
            val mechanism = try {
                createMechanism(uri)
            } catch (e: Exception) {
                p0_2.warn(TAG, e, "Mechanism not created")
                listener.a(e)
                return@execute
            }
            listener.onSuccess(mechanism)
        }
    }

    /** Removes an account with its mechanisms and their notifications. */
    fun r(account: a_2): Boolean {
        var removed = true
        for (mechanism in storage.h(account)) {
            storage.d(mechanism).forEach { storage.b(it) }
            removed = storage.a(mechanism) && removed
        }
        return storage.e(account) && removed
    }

    /** All accounts, with their mechanisms. */
    fun f(): List<a_2> = storage.g().map { withMechanisms(it) }

    /** The account with this id, with its mechanisms, or null. */
    fun d(accountId: String): a_2? = storage.j(accountId)?.let { withMechanisms(it) }

    /** Sends a new device token to the server of every push mechanism. */
    fun w(deviceToken: String, listener: u<Void>) {
        worker.execute {
            val push = storage.g().flatMap { storage.h(it) }.filterIsInstance<k1_2>()
            val failed = push.count { mechanism ->
                try {
                    post("${mechanism.server}/update-token", JSONObject()
                        .put("mechanismUid", mechanism.p())
                        .put("deviceToken", deviceToken)
                        .put("response", hmac(mechanism.sharedSecret, deviceToken)))
                    false
                } catch (e: IOException) {
                    p0_2.warn(TAG, e, "Token not updated for %s", mechanism.p())
                    true
                }
            }
            when {
                failed == 0 -> {
                    this.deviceToken = deviceToken
                    storage.p(h1_2(deviceToken, Calendar.getInstance()))
                    listener.onSuccess(null)
                }
                failed < push.size ->
                    listener.a(MechanismUpdatePushTokenException("Error updating FCM device token for some mechanisms."))
                else -> listener.a(MechanismUpdatePushTokenException("Error updating FCM device token."))
            }
        }
    }

    /** The notification a push message carries; it is checked against its mechanism's secret and stored. */
    @Throws(InvalidNotificationException::class)
    fun n(message: RemoteMessage): m1_2 {
        val data = message.data
        val messageId = data["messageId"] ?: throw InvalidNotificationException("The push message has no messageId")
        val jwt = data["message"] ?: throw InvalidNotificationException("The push message has no message")
        storage.c(messageId)?.let { return handOut(it) }
        val parts = jwt.split('.')
        if (parts.size != 3) throw InvalidNotificationException("The message is not a signed token")
        val claims = try {
            JSONObject(String(Base64.getUrlDecoder().decode(parts[1]), Charsets.UTF_8))
        } catch (e: Exception) {
            throw InvalidNotificationException("The message cannot be read", e)
        }
        val mechanism = storage.k(claims.optString("mechanismUid")) as? k1_2
            ?: throw InvalidNotificationException("The message is for no known push mechanism")
        if (hmac(mechanism.sharedSecret, parts[0] + "." + parts[1]) != parts[2]) {
            throw InvalidNotificationException("The message signature does not match")
        }
        val notification = try {
            val numbers = claims.optJSONArray("numbers")
            m1_2(
                mechanism.p(), messageId, claims.getString("challenge"),
                claims.optString("message", null), claims.optString("contextInfo", null),
                claims.getInt("ttl"), System.currentTimeMillis(),
                r1_2.valueOf(claims.optString("pushType", "default").uppercase()),
                numbers?.let { list -> IntArray(list.length()) { list.getInt(it) } },
                false
            )
        } catch (e: Exception) {
            throw InvalidNotificationException("The message claims are not valid", e)
        }
        if (!storage.l(notification)) throw InvalidNotificationException("The notification could not be stored")
        p0_2.info(TAG, "Notification %s received", notification.id)
        return handOut(notification)
    }

    /** The stored notification with this id, or null. */
    fun k(notificationId: String): m1_2? = storage.f(notificationId)?.let { handOut(it) }

    /** The mechanism a notification was sent to, or null. */
    fun j(notification: m1_2): q0_2? = storage.k(notification.x())?.also { it.storage = storage }

    /** Sends the user's answer to a notification to its push server and stores the outcome. */
    fun respond(notification: m1_2, approve: Boolean, challengeResponse: String?, listener: u<Void>) {
        worker.execute {
            try {
                val mechanism = storage.k(notification.x()) as? k1_2
                    ?: throw IllegalStateException("The notification's push mechanism is gone")
                val body = JSONObject()
                    .put("mechanismUid", mechanism.p())
                    .put("messageId", notification.v())
                    .put("response", hmac(mechanism.sharedSecret, notification.challenge()))
                    .put("action", if (approve) "accept" else "deny")
                if (challengeResponse != null) body.put("challengeResponse", challengeResponse)
                post("${mechanism.server}/authenticate", body)
                notification.answered(approve)
                storage.l(notification)
            } catch (e: Exception) {
                p0_2.warn(TAG, e, "Answer to %s not sent", notification.id)
                listener.a(e)
                return@execute
            }
            listener.onSuccess(null)
        }
    }

    private fun handOut(notification: m1_2): m1_2 = notification.also { it.client = this }

    private fun withMechanisms(account: a_2): a_2 = account.also {
        it.mechanisms = storage.h(it).onEach { mechanism -> mechanism.storage = storage }
    }

    private fun createMechanism(text: String): q0_2 {
        val uri = Uri.parse(text)
        val scheme = uri.scheme
        if (scheme != OTP && scheme != PUSH && scheme != MFA) throw MechanismCreationException("Unsupported URI scheme: $scheme")
        val label = uri.path?.trimStart('/').orEmpty()
        val issuer = uri.getQueryParameter("issuer")?.takeIf { it.isNotBlank() }
            ?: label.substringBefore(':', "").takeIf { it.isNotBlank() }
            ?: throw MechanismCreationException("The URI names no issuer")
        val accountName = label.substringAfter(':').takeIf { it.isNotBlank() }
            ?: throw MechanismCreationException("The URI names no account")
        val accountId = "$issuer-$accountName"
        val now = System.currentTimeMillis()

        val created = mutableListOf<q0_2>()
        if (scheme != PUSH) created += oathMechanism(uri, accountId, now)
        val push = if (scheme != OTP) pushMechanism(uri, accountId, now) else null

        val existing = storage.j(accountId)
        val types = existing?.let { storage.h(it).map { m -> m.t() } }.orEmpty()
        if (created.any { it.t() in types } || (push != null && PUSH in types)) {
            throw MechanismCreationException("The account $accountId already has this mechanism")
        }
        if (push != null) {
            register(push.first, push.second, push.third)
            created += push.first
        }
        val account = existing ?: a_2(accountId, issuer, accountName, uri.getQueryParameter("image"), now)
        if (existing == null && !storage.m(account)) throw MechanismCreationException("The account could not be stored")
        for (mechanism in created) {
            if (!storage.o(mechanism)) throw MechanismCreationException("The mechanism could not be stored")
            mechanism.storage = storage
        }
        p0_2.info(TAG, "Mechanism(s) created for %s", accountId)
        return created.last()
    }

    private fun oathMechanism(uri: Uri, accountId: String, now: Long): z0_2 {
        val secret = uri.getQueryParameter("secret")?.takeIf { it.isNotBlank() }
            ?: throw MechanismCreationException("The URI has no secret")
        val key = try {
            z0_2.base32(secret)
        } catch (e: IllegalArgumentException) {
            throw MechanismCreationException("The secret is not base32", e)
        }
        if (key.isEmpty()) throw MechanismCreationException("The secret is empty")
        val algorithm = (uri.getQueryParameter("algorithm") ?: "SHA1").uppercase()
        if (algorithm !in setOf("SHA1", "SHA256", "SHA512")) throw MechanismCreationException("Unsupported algorithm: $algorithm")
        val digits = number(uri, "digits", 6)
        if (digits !in 6..8) throw MechanismCreationException("Unsupported number of digits: $digits")
        val uid = UUID.randomUUID().toString()
        return when (uri.host) {
            "totp" -> {
                val period = number(uri, "period", 30)
                if (period <= 0) throw MechanismCreationException("The period must be positive")
                a2_2(uid, accountId, algorithm, digits, secret, period, now)
            }
            "hotp" -> {
                val counter = number(uri, "counter", 0)
                if (counter < 0) throw MechanismCreationException("The counter must not be negative")
                HOTPMechanism(uid, accountId, algorithm, digits, secret, counter.toLong(), now)
            }
            else -> throw MechanismCreationException("Unsupported OATH type: ${uri.host}")
        }
    }

    private fun number(uri: Uri, name: String, default: Int): Int {
        val value = uri.getQueryParameter(name) ?: return default
        return value.toIntOrNull() ?: throw MechanismCreationException("$name is not a number: $value")
    }

    /** The push mechanism, with the registration's message id and challenge. */
    private fun pushMechanism(uri: Uri, accountId: String, now: Long): Triple<k1_2, String, String> {
        fun required(name: String) = uri.getQueryParameter(name)?.takeIf { it.isNotBlank() }
            ?: throw MechanismCreationException("The URI has no $name")
        val server = required("server").trimEnd('/')
        if (!server.startsWith("http://") && !server.startsWith("https://")) {
            throw MechanismCreationException("The push server is not an http(s) address")
        }
        val secret = required("sharedSecret")
        try {
            Base64.getUrlDecoder().decode(secret)
        } catch (e: IllegalArgumentException) {
            throw MechanismCreationException("The shared secret is not base64url", e)
        }
        return Triple(k1_2(UUID.randomUUID().toString(), accountId, server, secret, now), required("messageId"), required("challenge"))
    }

    private fun register(mechanism: k1_2, messageId: String, challenge: String) {
        val token = deviceToken ?: throw MechanismCreationException("No device token: push mechanisms cannot be added")
        try {
            post("${mechanism.server}/register", JSONObject()
                .put("mechanismUid", mechanism.p())
                .put("messageId", messageId)
                .put("deviceToken", token)
                .put("response", hmac(mechanism.sharedSecret, challenge)))
        } catch (e: IOException) {
            throw MechanismCreationException("The push server refused the registration: ${e.message}", e)
        }
    }

    companion object {
        private const val TAG = "AuthClient"
        private const val OTP = "otpauth"
        private const val PUSH = "pushauth"
        private const val MFA = "mfauth"

        /** One background thread runs the network and storage work of every client, in order. */
        private val worker = Executors.newSingleThreadExecutor { r -> Thread(r, "authenticator-sdk").apply { isDaemon = true } }

        @JvmStatic
        fun a_2(): Builder = Builder()

        /** base64url(HMAC-SHA256(base64url-decoded secret, text)). */
        internal fun hmac(secret: String, text: String): String {
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(SecretKeySpec(Base64.getUrlDecoder().decode(secret), "HmacSHA256"))
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(text.toByteArray(Charsets.UTF_8)))
        }

        /** POSTs JSON; anything but 2xx is an IOException naming the status and the server's text. */
        private fun post(url: String, body: JSONObject) {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.connectTimeout = 10_000
                connection.readTimeout = 10_000
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
                val status = connection.responseCode
                if (status !in 200..299) {
                    val text = connection.errorStream?.use { String(it.readBytes(), Charsets.UTF_8) }.orEmpty()
                    throw IOException("HTTP $status $text".trim())
                }
                connection.inputStream.use { it.readBytes() }
            } finally {
                connection.disconnect()
            }
        }
    }
}
