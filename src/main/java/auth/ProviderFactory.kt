package auth

import com.teltatec.v2.authenticationtab.pingone.wrapper.PingOneWrapperImpl
import javax.inject.Inject

/** Gathers the pairing back ends that implement [AuthenticationProvider] (PingOne). */
class ProviderFactory @Inject constructor(
    private val pingOneWrapper: PingOneWrapperImpl
) {
    fun getProviders(): Set<AuthenticationProvider> = setOf(pingOneWrapper)
}
