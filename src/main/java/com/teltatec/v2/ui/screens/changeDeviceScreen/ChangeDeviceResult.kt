package com.teltatec.v2.ui.screens.changeDeviceScreen

import com.alveria.communication.beans.ChangeDeviceResponse
import com.teltatec.v2.network.errors.AppError
import com.teltatec.v2.repositories.ChangeDeviceUiModel

sealed class ChangeDeviceResult {
    data class SuccessResult(val uiModel: ChangeDeviceUiModel) : ChangeDeviceResult()

    /**
     * Carries the raw response and data center number, unlike SuccessResult's mapped UI model.
     */
    data class ReceivedResult(
        val response: ChangeDeviceResponse,
        val dataCenterNumber: Int
    ) : ChangeDeviceResult()

    data class ErrorResult(val error: AppError) : ChangeDeviceResult()
    /**
     * Holds no data, so one shared object.
     */
    data object ProcessingResult : ChangeDeviceResult()
}
