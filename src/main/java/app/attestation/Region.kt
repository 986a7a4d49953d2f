package app.attestation

/**
 * The SDK's regions, named as PingOneGeo names them; ordinals 0-4 map to the codes NA, EU, CA, AU,
 * SG (RequestSender.getRegionCode).
 */
enum class Region {
    NORTH_AMERICA,
    EUROPE,
    CANADA,
    AUSTRALIA,
    SINGAPORE
}
