/*
 * Exercises PingOne parts that need no network. These are the local check of a pairing key, asking
 * for a passcode before pairing, parcelling a parsed push, refusing a JWT that cannot be verified,
 * the overload without a context, and a trust answer missing a field. The wrapper, where used,
 * comes from a Hilt entry point.
 */
package com.teltatec.v2.authenticationtab.pingone.wrapper

import android.app.Application
import android.os.Parcel
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import app.attestation.JwtSigner
import app.attestation.Region
import com.teltatec.v2.di.PingOneWrapperEntryPoint
import com.teltatec.pingid.R
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonParser
import com.teltatec.pingidsdkv2.NotificationObject
import com.teltatec.pingidsdkv2.PingOne
import com.teltatec.pingidsdkv2.PingOneSDKError
import com.teltatec.pingidsdkv2.TrustCallback
import com.teltatec.pingidsdkv2.types.OneTimePasscodeInfo
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.jose4j.jwt.consumer.InvalidJwtException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The PingOne parts that run on the device alone. Trust, pairing, device info and push answers are
 * signed requests to the PingOne API and cannot run here (the signer's hidden strings stay blank).
 */
@RunWith(RobolectricTestRunner::class)
class PingOneLocalPartsTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun aMalformedPairingKeyIsRefusedBeforeTheSdkAndNoCodeComesBeforePairing() {
        val wrapper = EntryPointAccessors.fromApplication(app, PingOneWrapperEntryPoint::class.java).getPingOneWrapper()
        // The key is refused with the app's own incorrect-activation-code text, taken from the
        // failed Result.
        val refused = runBlocking { wrapper.pairWithQrCode("AB1234567890CD") }.exceptionOrNull()
        assertEquals(app.getString(R.string.enter_activation_code_incorrect_act_code), refused?.message)

        var answer: Pair<OneTimePasscodeInfo?, PingOneSDKError?>? = null
        // The callback is expected to have run by the time the next line reads answer, giving no
        // passcode info and error code 10003.
        PingOne.getOneTimePassCode(app) { info, error -> answer = info to error }
        assertNull(answer!!.first)
        assertEquals(10003, answer!!.second!!.code)
    }

    @Test
    fun aPushWithAnApplicationContextSurvivesParcelling() {
        val wrapper = EntryPointAccessors.fromApplication(app, PingOneWrapperEntryPoint::class.java).getPingOneWrapper()
        val context = JsonParser.parseString("""{"origin":"https://shop.example","user":{"name":"alice"}}""")
        // The push JSON carries the application context as a nested object and is placed,
        // Base64-encoded without line breaks, under the PingOne data key.
        val push = """{"type":"dry","region":"NA","application-context":$context,"_links":{"push.check":{"href":"https://api.example/check"}}}"""
        val message = RemoteMessage.Builder("device").addData("PingOne", Base64.encodeToString(push.toByteArray(), Base64.NO_WRAP)).build()
        val notification = runBlocking { wrapper.parseNotification(message) }.getOrThrow()

        val parcel = Parcel.obtain()
        notification.writeToParcel(parcel, 0)
        // Writing leaves the position at the end, so it is rewound before the copy is read back.
        parcel.setDataPosition(0)
        val copy = NotificationObject.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        assertEquals(context, copy.applicationContext)
        // The copy must keep the context JSON equal to the original, and must report isTest for
        // this push, whose type is dry.
        assertTrue(copy.isTest)
    }

    @Test
    fun aSignedResponseWithNoKeyToCheckItIsRefused() {
        // Encodes each JWT segment as Base64url with no padding and no line breaks.
        val part = { json: String -> Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING) }
        val jwt = part("""{"alg":"RS256"}""") + "." + part("""{"type":"authentication"}""") + "." + part("signature")
        // The header names RS256, and the signature segment is not a real signature; verifyJwt for
        // region NA must throw instead of accepting it.
        assertThrows(InvalidJwtException::class.java) { JwtSigner.verifyJwt(app, jwt, "NA") }
    }

    @Test
    @Suppress("DEPRECATION")
    fun theOverloadWithoutAContextAnswersInsteadOfThrowing() {
        val message = RemoteMessage.Builder("device").addData("PingOne", "header.payload.signature").build()
        var answer: Pair<NotificationObject?, PingOneSDKError?>? = null
        // The deprecated overload should call back with neither a notification nor an error, and
        // should not throw.
        PingOne.processRemoteNotification(message) { notification, error -> answer = notification to error }
        assertEquals(null to null, answer)
    }

    @Test
    fun aTrustAnswerWithoutTheUniversalJwtIsAnError() {
        var answer: PingOneSDKError? = null
        // The response has a server key and a global id but no universal JWT; the error must carry
        // 30020 under InternalErrorCode.
        TrustCallback(app, Region.NORTH_AMERICA) { answer = it }.onResponse("""{"serverPublicKey":"key","globalId":"global"}""")
        assertEquals("30020", answer!!.userInfo["InternalErrorCode"])
    }
}
