package com.teltatec.v2.authenticationtab.pingone.wrapper

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.teltatec.v2.di.PingOneWrapperEntryPoint
import com.teltatec.pingid.R
import com.teltatec.pingidsdkv2.PingOne
import com.teltatec.pingidsdkv2.PingOneSDKError
import com.teltatec.pingidsdkv2.types.OneTimePasscodeInfo
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
        val refused = runBlocking { wrapper.pairWithQrCode("AB1234567890CD") }.exceptionOrNull()
        assertEquals(app.getString(R.string.enter_activation_code_incorrect_act_code), refused?.message)

        var answer: Pair<OneTimePasscodeInfo?, PingOneSDKError?>? = null
        PingOne.getOneTimePassCode(app) { info, error -> answer = info to error }
        assertNull(answer!!.first)
        assertEquals(10003, answer!!.second!!.code)
    }
}
