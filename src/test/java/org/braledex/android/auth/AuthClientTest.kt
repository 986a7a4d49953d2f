/*
 * Tests the auth client under Robolectric: a client over an in-memory storage turns otpauth URIs
 * into accounts and mechanisms, and for push cases an AuthPushServer issues the push URI, queues
 * messages and records answers and device tokens. Callback calls go through await, which blocks
 * the test thread until one callback fires. The checks then read both the client's answers and the
 * storage maps.
 */
package org.braledex.android.auth

import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.braledex.android.auth.exception.InvalidNotificationException
import org.braledex.android.auth.exception.MechanismCreationException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.authpush.AuthPushServer

@RunWith(RobolectricTestRunner::class)
class AuthClientTest {

    /** Keeps each object as the JSON of its d(), as the app's Room-backed client does. */
    private class MemoryStorage : y1_2 {
        /**
         * Accounts are keyed by id, mechanisms by p() and notifications by id; a save under an
         * existing key replaces the entry and always returns true.
         */
        val accounts = LinkedHashMap<String, String>()
        /**
         * Each pair holds a mechanism's m() and d(); h finds an account's mechanisms by comparing
         * that m() with account.id.
         */
        val mechanisms = LinkedHashMap<String, Pair<String, String>>()
        val notifications = LinkedHashMap<String, String>()
        var token: h1_2? = null
        /**
         * Reads rebuild objects through a_2.l, q0_2.k and m1_2.q; g and h drop entries whose
         * parser gives null.
         */
        override fun g() = accounts.values.mapNotNull { a_2.l(it) }
        override fun j(accountId: String) = accounts[accountId]?.let { a_2.l(it) }
        override fun m(account: a_2) = true.also { accounts[account.id] = account.d() }
        override fun e(account: a_2) = accounts.remove(account.id) != null
        override fun isEmpty() = accounts.isEmpty()
        override fun d(mech: q0_2) = n().filter { it.x() == mech.p() }
        override fun c(key: String?) = n().firstOrNull { it.v() == key }
        override fun f(notificationId: String) = notifications[notificationId]?.let { m1_2.q(it) }
        override fun l(pushNotification: m1_2) = true.also { notifications[pushNotification.id] = pushNotification.d() }
        override fun b(pushNotification: m1_2) = notifications.remove(pushNotification.id) != null
        override fun n() = notifications.values.map { m1_2.q(it) }
        override fun i() = token
        override fun a(mechanism: q0_2) = mechanisms.remove(mechanism.p()) != null
        override fun h(account: a_2) = mechanisms.values.filter { it.first == account.id }.mapNotNull { q0_2.k(it.second) }
        override fun k(mechanismUID: String) = mechanisms[mechanismUID]?.let { q0_2.k(it.second) }
        override fun o(mechanism: q0_2) = true.also { mechanisms[mechanism.p()] = mechanism.m() to mechanism.d() }
        override fun p(token: h1_2?) = true.also { this.token = token }
    }

    private val storage = MemoryStorage()
    /**
     * JUnit makes a new instance per test, so each test starts with empty storage and a client
     * built with token-1, the token the push tests expect the server to hold.
     */
    private val client = s.a_2().b(ApplicationProvider.getApplicationContext()).e(storage).c("token-1").a()
    private var server: AuthPushServer? = null

    @After
    fun stopServer() {
        server?.stop()
    }

    /**
     * Whichever callback fires first completes the future; if neither fires within ten seconds,
     * get throws TimeoutException and the test fails.
     */
    private fun <T : Any> await(call: (u<T>) -> Unit): Result<T?> {
        val future = CompletableFuture<Result<T?>>()
        call(object : u<T> {
            override fun onSuccess(result: T?) { future.complete(Result.success(result)) }
            override fun a(exception: Exception) { future.complete(Result.failure(exception)) }
        })
        return future.get(10, TimeUnit.SECONDS)
    }

    private fun create(uri: String): Result<q0_2?> = await<q0_2> { client.c(uri, it) }

    // RFC 6238 / RFC 4226 test secret "12345678901234567890" in base32.
    private val secret = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ"

    @Test
    fun totpUriGivesTheRfc6238CodeAtAKnownTime() {
        val mechanism = create("otpauth://totp/ACME:alice?secret=$secret&digits=8&period=30").getOrThrow()
        val totp = client.d("ACME-alice")!!.t().single() as a2_2
        assertEquals(mechanism!!.p(), totp.p())
        // 59 000 ms is 59 s, in 30-second step 59 / 30 = 1, and the RFC 6238 eight-digit SHA-1
        // code for 59 s is 94287082.
        assertEquals("94287082", totp.D(59_000).a())
        assertEquals(60_000, totp.D(59_000).e())
    }

    @Test
    fun hotpUriStepsAndStoresItsCounter() {
        create("otpauth://hotp/ACME:bob?secret=$secret&counter=0").getOrThrow()
        // The account is looked up afresh for each code, so the second, the RFC 4226 code for
        // counter 1, needs the step made by the first call to outlive that object.
        assertEquals("755224", (client.d("ACME-bob")!!.t().single() as z0_2).D().a())
        assertEquals("287082", (client.d("ACME-bob")!!.t().single() as z0_2).D().a())
    }

    @Test
    fun malformedUriGivesMechanismCreationException() {
        // The characters '-' and '!' are not base32 characters, so the secret cannot decode, and
        // no account may be left in storage.
        val failure = create("otpauth://totp/ACME:carol?secret=not-base32!").exceptionOrNull()
        assertTrue(failure is MechanismCreationException)
        assertTrue(storage.accounts.isEmpty())
    }

    @Test
    fun pushAccountReceivesAQueuedPushAndAcceptsIt() {
        val server = AuthPushServer.start().also { server = it }
        val push = create(server.issueUri("ACME", "dave")).getOrThrow() as k1_2
        assertEquals("token-1", server.deviceToken(push.p()))

        val messageId = server.queuePush(push.p(), "Sign in to ACME?")
        val data = server.nextPush("token-1")!!
        val notification = client.n(RemoteMessage.Builder("device").setData(data).build())
        assertEquals("Sign in to ACME?", notification.w())
        assertEquals(r1_2.DEFAULT, notification.C())

        await<Void> { client.k(notification.id)!!.accept(it) }.getOrThrow()
        assertEquals("accept", server.result(messageId))
        assertTrue(client.k(notification.id)!!.isApproved())

        val signed = data.getValue("message")
        // Changing only the last character, to B if it is A and to A otherwise, always alters the
        // signed message, which must then be refused.
        val forged = mapOf("messageId" to "other", "message" to signed.dropLast(1) + if (signed.last() == 'A') 'B' else 'A')
        val refused = runCatching { client.n(RemoteMessage.Builder("device").setData(forged).build()) }
        assertTrue(refused.exceptionOrNull() is InvalidNotificationException)
    }

    @Test
    fun newDeviceTokenReachesThePushServer() {
        val server = AuthPushServer.start().also { server = it }
        val push = create(server.issueUri("ACME", "erin")).getOrThrow()!!

        await<Void> { client.w("token-2", it) }.getOrThrow()
        assertEquals("token-2", server.deviceToken(push.p()))
        assertEquals("token-2", storage.token!!.m())
    }

    @Test
    fun removingAnAccountRemovesItsMechanisms() {
        create("otpauth://totp/ACME:frank?secret=$secret").getOrThrow()
        assertTrue(client.r(client.d("ACME-frank")!!))
        assertNull(client.d("ACME-frank"))
        assertTrue(storage.mechanisms.isEmpty())
    }
}
