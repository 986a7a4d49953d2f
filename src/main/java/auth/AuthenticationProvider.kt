package auth

import com.teltatec.v2.authenticationtab.data.local.entities.MainEntityType

/**
 * A pairing back end whose accounts the account list shows (PingOne, ...): AccountManager picks
 * the one whose entity type matches an account and has it remove that account. It also pairs
 * from a QR code.
 */
interface AuthenticationProvider {
    fun getEntityType(): MainEntityType

    suspend fun pairWithQrCode(qrCode: String): Result<Unit>

    suspend fun deleteCompanyById(environmentId: String): Boolean
}
