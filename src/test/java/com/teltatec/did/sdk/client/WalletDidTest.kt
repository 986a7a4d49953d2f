package com.teltatec.did.sdk.client

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.teltatec.did.sdk.client.service.model.Challenge
import com.teltatec.did.sdk.jose.JwksGenerator
import com.teltatec.did.sdk.types.Claim
import com.teltatec.did.sdk.types.ClaimReference
import com.teltatec.did.sdk.types.Share
import com.teltatec.did.sdk.w3c.did.DidSupport
import com.teltatec.did.sdk.w3c.verifiableCredential.PresentationStatus
import com.teltatec.sdk.pingonewallet.client.PingOneWalletClient
import com.teltatec.sdk.pingonewallet.contracts.WalletCallbackHandler
import com.teltatec.sdk.pingonewallet.errors.WalletException
import com.teltatec.sdk.pingonewallet.types.CredentialsPresentation
import com.teltatec.sdk.pingonewallet.types.PresentationRequest
import com.teltatec.sdk.pingonewallet.types.WalletEvents.WalletError
import com.teltatec.sdk.pingonewallet.types.WalletEvents.WalletEvent
import com.teltatec.sdk.pingonewallet.types.WalletEvents.WalletPairingEvent
import com.teltatec.sdk.pingonewallet.types.regions.PingOneRegion
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.jose4j.jwk.EllipticCurveJsonWebKey
import org.jose4j.jwk.JsonWebKeySet
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.wallet.WalletServer

/**
 * The DID SDK as the wallet reaches it: app instance registration, pairing, claims issued and
 * expired through mails, and an OpenID presentation, against the wallet server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class WalletDidTest {
    /**
     * Created again before each test.
     */
    private lateinit var server: WalletServer
    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * Filled by Handler from callback threads and drained by next(), which waits on it. It is
     * shared by every client built in a test, including the one built again after a reset.
     */
    private val received = LinkedBlockingQueue<Any>()

    /** Keeps what arrives, and stores issued and revoked credentials as the app does. */
    private inner class Handler(val client: () -> PingOneWalletClient) : WalletCallbackHandler {
        override fun handleCredentialIssuance(id: String?, sessionId: String?, challenge: Challenge?, claim: Claim?, exceptions: List<WalletException>?): Boolean {
            assertTrue(exceptions.toString(), exceptions!!.isEmpty())
            client().dataRepository.saveCredential(claim)
            return received.add(claim!!)
        }

        override fun handleCredentialRevocation(id: String?, sessionId: String?, challenge: Challenge?, reference: ClaimReference?, exceptions: List<WalletException>?): Boolean {
            assertTrue(exceptions.toString(), exceptions!!.isEmpty())
            client().dataRepository.saveCredentialReference(reference)
            return received.add(reference!!)
        }

        // Nothing is queued here: the presentation test reads its outcome from presentCredentials
        // instead.
        override fun handleCredentialPresentation(id: String?, sessionId: String?, challenge: Challenge?, shares: List<Share>?, exceptions: List<WalletException>?) {}
        override fun handleCredentialRequest(presentationRequest: PresentationRequest?) { received.add(presentationRequest!!) }
        override fun handleError(error: WalletException?) { received.add(error!!) }
        override fun handleEvent(walletEvent: WalletEvent?) { received.add(walletEvent!!) }
    }

    @Before
    fun startServer() {
        server = WalletServer()
        PingOneRegion.setBaseUrlOverride(server.baseUrl)
    }

    @After
    fun stopServer() {
        // The override is cleared before the server stops, so a later test does not keep aiming at
        // a stopped server.
        PingOneRegion.setBaseUrlOverride(null)
        server.stop()
    }

    /**
     * Waits up to 30 s. On timeout, item is null, and "null is T" is false for a non-null T, so
     * the assertion fails with "got null" instead of the cast failing.
     */
    private inline fun <reified T> next(): T {
        val item = received.poll(30, TimeUnit.SECONDS)
        assertTrue("expected ${T::class.simpleName}, got $item", item is T)
        return item as T
    }

    /**
     * Both build callbacks put their argument into built, whether that is the client or a failure.
     * If something other than a client arrives, or nothing arrives within 60 s, the cast throws.
     */
    private fun wallet(): PingOneWalletClient {
        val built = LinkedBlockingQueue<Any>()
        PingOneWalletClient.Builder(context, PingOneRegion.NA, null)
            .allowOtherPingOneRegions(true)
            .useDefaultStorage(context)
            .build({ built.add(it) }, { built.add(it) })
        val client = built.poll(60, TimeUnit.SECONDS) as PingOneWalletClient
        // The handler is registered before any message is checked, so no callback is missed.
        client.registerCallbackHandler(Handler { client })
        return client
    }

    /**
     * The app instance id in the NA region is the key the server stores this wallet under.
     */
    private fun PingOneWalletClient.id() = getApplicationInstance(PingOneRegion.NA).id

    /**
     * Issues to this instance, makes the client fetch it, then returns the Claim that Handler has
     * already saved.
     */
    private fun PingOneWalletClient.receive(type: String, data: Map<String, Any>): Claim {
        server.issueCredential(id(), type, data)
        checkForMessages()
        return next()
    }

    @Test
    fun pairsFromTheServersLinkAndReceivesTheCredentialItIssues() {
        val wallet = wallet()
        assertNotNull(server.getInstance(wallet.id()))

        // A pairing link from the server arrives as a presentation request flagged as pairing.
        // Answering it with a push token should produce a successful pairing event. The server
        // then records this instance under the request id, along with the token.
        wallet.processPingOneRequest(server.createPairingRequest())
        val request = next<PresentationRequest>()
        assertTrue(request.isPairingRequest)
        wallet.pairWallet(request.pairingRequest, "push-token")
        assertTrue(next<WalletPairingEvent>().isSuccess)
        assertEquals(wallet.id(), server.pairings[request.pairingRequest.requestId])
        assertEquals("push-token", server.getInstance(wallet.id()).pushToken)

        val claim = wallet.receive("EmployeeCard", mapOf("name" to "Ada", "email" to "ada@example.org"))
        // (The issuer adds its card's type name and picture to the fields.)
        assertEquals(mapOf("name" to "Ada", "email" to "ada@example.org", "CardType" to "EmployeeCard"), claim.data - "CardImage")
        // Exactly one credential is stored: the one just received.
        assertEquals(listOf(claim.id), wallet.dataRepository.allCredentials.map { it.id })
    }

    @Test
    fun anUnreadableLinkIsReportedAsAnError() {
        val wallet = wallet()
        // A path under the server's request base that names no request.
        wallet.processPingOneRequest(server.baseUrl + "distributedid/requests/not-a-request")
        assertTrue(next<WalletError>().error.message!!.contains("Cannot parse request"))
    }

    @Test
    fun presentsTwoCredentialsToAShareRequestAndTheVerifierReceivesThem() {
        val wallet = wallet()
        val card = wallet.receive("EmployeeCard", mapOf("name" to "Ada"))
        val licence = wallet.receive("DriverLicence", mapOf("name" to "Ada", "class" to "B"))

        // Asks for two credential types, and only the name key from each.
        server.createShareRequest(wallet.id(), listOf("EmployeeCard", "DriverLicence"), listOf("name"))
        wallet.checkForMessages()
        val request = next<PresentationRequest>()
        val matches = wallet.findMatchingCredentialsForRequest(request, wallet.dataRepository.allCredentials).result
        // One match per requested type, in the order requested, each holding just the matching
        // claim.
        assertEquals(listOf(listOf(card.id), listOf(licence.id)), matches.map { m -> m.claims.map { it.id } })
        assertEquals(listOf("name"), matches[0].requestedKeys)

        val presentation = CredentialsPresentation(request, null, null)
        // Each match's first claim is added for that match's requested keys.
        matches.forEach { presentation.addClaimForKeys(it.requestedKeys, it.claims[0]) }
        val result = wallet.presentCredentials(presentation).blockingGet()

        assertEquals(PresentationStatus.Status.SUCCESS, result.presentationStatus.status)
        // This local value is the server's record of the presentation, not the callback queue it
        // shadows.
        val received = server.presentations.single()
        // The types are compared as a set, so the order in which the verifier lists the
        // credentials does not matter.
        assertEquals(setOf(listOf("VerifiableCredential", "EmployeeCard"), listOf("VerifiableCredential", "DriverLicence")),
            received.credentials.map { (it.getClaimValue("vc") as Map<*, *>)["type"] }.toSet())
    }

    @Test
    fun revokedThenDeletedCredentialAndResetWipesTheWallet() {
        val wallet = wallet()
        val claim = wallet.receive("EmployeeCard", mapOf("name" to "Ada"))

        // The revocation reaches Handler, which stores the reference. That stored reference is why
        // isCredentialRevoked is true afterwards.
        server.revokeCredential(claim)
        wallet.checkForMessages()
        assertEquals(claim.id, next<ClaimReference>().id)
        assertTrue(wallet.dataRepository.isCredentialRevoked(claim.id.toString()))

        wallet.dataRepository.deleteCredential(claim.id.toString())
        assertTrue(wallet.dataRepository.allCredentials.isEmpty())

        // A second credential is stored first, so the reset has something to wipe.
        wallet.receive("DriverLicence", mapOf("class" to "B"))
        PingOneWalletClient.reset(context)
        val fresh = wallet()
        // After reset, a new client registers a different app instance and starts with no
        // credentials.
        assertNotEquals(wallet.id(), fresh.id())
        assertTrue(fresh.dataRepository.allCredentials.isEmpty())
    }

    @Test
    fun aLongFormIonDidHoldsOnlyIdentifierCharactersAndParsesBack() {
        // For one key, the document's length leaves padding in standard Base64.
        val key = JwksGenerator().generate().jsonWebKeys.first { it is EllipticCurveJsonWebKey }
        val did = DidSupport.INSTANCE.createDID("ion", UUID.randomUUID(), JsonWebKeySet(key)).toDidString()
        // Both segments may hold only Base64url characters, so no '=' padding passes. Parsing the
        // string and printing it again must give back the same DID.
        assertTrue(did, did.matches(Regex("did:ion:[A-Za-z0-9_-]+:[A-Za-z0-9_-]+")))
        assertEquals(did, DidSupport.INSTANCE.parseDid(did).toDidString())
    }
}
