/*
 * Carries a device posture type, its data string marked with RawJson, and its metadata.
 */
package app.attestation

import com.teltatec.pingidsdkv2.communication.models.DevicePostureMetadata

data class DevicePosture(
    val type: String,
    @field:RawJson val data: String,
    val metadata: DevicePostureMetadata
)
