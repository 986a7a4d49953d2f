package com.teltatec.v2.ui.screens.changeDeviceScreen

import com.alveria.communication.beans.ChangeDeviceResponse
import com.teltatec.v2.network.errors.AppError
import com.teltatec.v2.repositories.ChangeDeviceUiModel

sealed class ChangeDeviceResult {
    data class SUCCESS(val uiModel: ChangeDeviceUiModel) : ChangeDeviceResult()

    /**
     * Carries the raw response and data center number, unlike SUCCESS's mapped UI model.
     */
    data class RECEIVED(
        val response: ChangeDeviceResponse,
        val dataCenterNumber: Int
    ) : ChangeDeviceResult()

    data class ERROR(val error: AppError) : ChangeDeviceResult()
    /**
     * Holds no data, so one shared object.
     */
    data object PROCESS : ChangeDeviceResult()
}
