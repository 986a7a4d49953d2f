package com.teltatec.v2.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.alveria.util.NetworkUtils
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.teltatec.pingid.R
import com.teltatec.v2.ui.navigation.Destination
import com.teltatec.v2.ui.screens.homeOtp.HomeActivity
import com.teltatec.v2.ui.screens.verifyScreen.VerifyActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Hosts the onboarding screens (welcome, permissions, pairing, scan, typed key) in its navigation
 * graph and carries out what the shared [OnBoardingViewModel] asks for: the next screen, the PIN
 * and location steps of a pairing, and leaving for home once paired.
 */
@AndroidEntryPoint
class OnBoardingActivity : Hilt_OnBoardingActivity() {

    private val viewModel: OnBoardingViewModel by viewModels()

    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        navController =
            (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

        // The extras come from PairingIntentManager (a link or QR opened from outside), home and
        // settings: where the flow started, the first screen and a code to pair with.
        val source = intent.getIntExtra("source", -1)
        if (source in Destination.values().indices) {
            viewModel.setOnboardingSource(Destination.values()[source])
        }
        intent.getStringExtra("activation_code")?.let { viewModel.setScannedCode(it) }
        intent.getStringExtra("wallet_qr_value")?.let { viewModel.setBraleDexCode(it) }
        intent.getStringExtra("forge_rock_qr_value")?.let { viewModel.setWalletCode(it) }
        intent.getStringExtra("ping_one_qr_value")?.let { viewModel.setFidoCode(it) }
        val fragmentId = intent.getIntExtra("fragmentId", -1)
        if (savedInstanceState == null && fragmentId != -1) {
            val graph = navController.navInflater.inflate(R.xml.nav_onboarding)
            graph.setStartDestination(fragmentId)
            navController.graph = graph
        }

        viewModel.emitPushEnabled(
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
        )
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        viewModel.emitPushState(NetworkUtils.isConnected())
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.getNavigationFlow().collect { navController.navigate(it) }
        }
        viewModel.getNavigateHome().observe(this) { openHome() }
        viewModel.getShouldSkip().observe(this) { openHome() }
        viewModel.navigateBack.observe(this) {
            if (!navController.popBackStack()) finish()
        }
        // The pairing waits on these two steps: the PIN first when the policy asks for one, and
        // the location permission when the organisation collects location.
        viewModel.pinRequiredState.observe(this) { required ->
            if (required) navController.navigate(R.id.createPinCodeFragment)
        }
        viewModel.repositoryEvent.observe(this) { navController.navigate(R.id.locationFragment) }
        viewModel.getBarcodeEvent().observe(this) { url ->
            url ?: return@observe
            startActivity(Intent(this, VerifyActivity::class.java).putExtra("verify_url", url))
            viewModel.postBarcodeMessage(null)
        }
    }

    private fun openHome() {
        Timber.i("OnBoardingActivity - open home")
        startActivity(
            Intent(this, HomeActivity::class.java)
                .setAction("action.open.home.activity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        finish()
    }
}
