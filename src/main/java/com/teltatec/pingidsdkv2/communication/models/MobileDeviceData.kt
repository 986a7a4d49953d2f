/*
 * Gathers the device's stored EC and RSA public key strings, a key id and a decrypted marketing
 * name into a Gson model whose JSON keys come from the SerializedName annotations. Property
 * initialisers run in declaration order before the init block, so marketingName stays null until
 * init overwrites it.
 */
package com.teltatec.pingidsdkv2.communication.models

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.Instrumented
import app.attestation.AppStateStore
import app.attestation.KeyStoreUtils
import app.attestation.EncryptedPrefs

@Instrumented
class MobileDeviceData(@Transient private val applicationContext: Context)
{
    var id : String ?= null
    @SerializedName( "publicKey")
    var publicKey : String ?= KeyStoreUtils.getEcPublicKeyString(applicationContext)

    @SerializedName( "publicKeyAlg")
    private val publicKeyAlgorithm : String = "EC"

    @SerializedName( "publicKeyId")
    val publicKeyId : String ?= AppStateStore.instance.getValue(applicationContext).getKeyAlgorithm()

    @SerializedName( "encPublicKey")
    private val encryptionPublicKey : String ?= KeyStoreUtils.getRsaPublicKeyString(applicationContext)

    @SerializedName( "encPublicKeyAlg")
    private val encryptionPublicKeyAlg : String = "RSA"

    @SerializedName("marketingName")
    var marketingName: String? = null

    init {

        // Load the stored market name for this instance
        val state = AppStateStore.instance.getValue(applicationContext)

        this.marketingName = EncryptedPrefs.decrypt(state.context, "mobile_device_market_name")

    }


}
