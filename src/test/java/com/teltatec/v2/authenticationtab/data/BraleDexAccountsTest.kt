/*
 * Uses the app's data repository and accounts repository, both taken from Hilt entry points, to
 * manage two otpauth TOTP accounts. It checks the listing order and issuer, reordering, a live
 * code against a reference RFC 6238 computation, name edits, and deletion from both stores.
 */
package com.teltatec.v2.authenticationtab.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.accounts.AccountType
import app.di2.DataRepositoryEntryPoint
import app.di2.RepositoryEntryPoint
import com.teltatec.v2.authenticationtab.ui.otp.FrOtpJobHandler
import com.teltatec.v2.ui.screens.homeOtp.HomeStringCallback
import dagger.hilt.android.EntryPointAccessors
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pairing.PairingResult

@RunWith(RobolectricTestRunner::class)
class BraleDexAccountsTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val wrapper = EntryPointAccessors.fromApplication(app, DataRepositoryEntryPoint::class.java).dataRepository()
    private val repository = EntryPointAccessors.fromApplication(app, RepositoryEntryPoint::class.java).repository()

    /** RFC 6238 SHA-1 code for the RFC test key "12345678901234567890" at a time. */
    private fun rfcCode(millis: Long): String {
        val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec("12345678901234567890".toByteArray(), "HmacSHA1")) }
        val hash = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(millis / 30_000).array())
        val offset = hash.last().toInt() and 0xf
        val binary = java.nio.ByteBuffer.wrap(hash, offset, 4).int and 0x7fffffff
        return "%06d".format(binary % 1_000_000)
    }

    @Test
    fun otpauthAccountsAreListedWithLiveCodesAndTheirOrderEditAndDeletePersist() = runBlocking {
        wrapper.awaitReady()
        // Accounts created after this call get the WORK type, which listed[1] is checked for.
        wrapper.setNewFrAccountType(AccountType.WORK)
        val id = (wrapper.createNewAccountAsync("otpauth://totp/ACME:alice?secret=GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ") as PairingResult.Success).accountId
        val other = (wrapper.createNewAccountAsync("otpauth://totp/Other:bob?secret=GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ") as PairingResult.Success).accountId
        val listed = repository.getAllCompanies().first()
        assertEquals(listOf(other, id), listed.map { it.accountId }) // newest first
        assertEquals("ACME" to AccountType.WORK, listed[1].issuer to listed[1].accountType)
        // Moves the entry at position 0 to position 1, which swaps the two accounts.
        repository.moveAccount(0, 1)
        assertEquals(listOf(id, other), repository.getAllCompanies().first().map { it.accountId })

        // The reference code is computed for both the start and end time. If a 30 s boundary
        // passes in between, either window's code is accepted.
        val before = System.currentTimeMillis()
        val otp = FrOtpJobHandler(repository.getFrAccountById(id)!!)
        val scope = CoroutineScope(Dispatchers.Default)
        // The code is read from otpCounter after the scope is cancelled, so the test needs it to
        // be present once this call returns.
        otp.generateOtpOnResume(scope, object : HomeStringCallback { override fun onResult(result: String) {} })
        scope.cancel()
        // Spaces are removed because the displayed code may be grouped.
        val shown = otp.otpCounter!!.getOtpValueState().newOtpToPresent.replace(" ", "")
        assertTrue(shown in setOf(rfcCode(before), rfcCode(System.currentTimeMillis())))

        repository.updateAccount(id, "ACME Corp", "Alice at work")
        // The edits are stored as editedIssuer and editedAccountName, next to the original fields.
        assertEquals("ACME Corp" to "Alice at work", repository.getCompanyEntity(id)!!.let { it.editedIssuer to it.editedAccountName })

        // Deleting through the repository must also remove the account from the wrapper, and from
        // the list.
        repository.deleteCompanyById(id)
        assertNull(repository.getCompanyEntity(id))
        assertNull(wrapper.getAccountById(id))
        assertEquals(listOf(other), repository.getAllCompanies().first().map { it.accountId })
        repository.deleteCompanyById(other)
        assertTrue(repository.getAllCompanies().first().isEmpty() && wrapper.getAllAccounts().isEmpty())
    }
}
