/*
 * Adds a wallet pairing token to the shared response fields and gives the class its own parcel
 * logic, which carries only that token.
 */
package com.teltatec.v2.network.response.beans

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.Instrumented

@Keep
@Instrumented
data class FinalizeOnboardingResponse(
    @SerializedName("jwt_for_digital_wallet_pairing")
    val jwtForDigitalWalletPairing: String? = null
) : BaseResponse() {

    /**
     * Does not call super, so the inherited status fields are not written; after a parcel round
     * trip they hold the constructor defaults.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(jwtForDigitalWalletPairing)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FinalizeOnboardingResponse> {
        override fun createFromParcel(parcel: Parcel): FinalizeOnboardingResponse {
            return FinalizeOnboardingResponse(
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<FinalizeOnboardingResponse?> {
            return arrayOfNulls(size)
        }
    }
}
