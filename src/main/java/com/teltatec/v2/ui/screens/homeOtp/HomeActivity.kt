/*
 * Hosts the home navigation graph, a Compose side-menu drawer and a Compose toast overlay inside
 * an XML layout. HomeViewModel drives it through LiveData (menu destinations, activities to start,
 * deep destinations, menu refreshes) and through a toast flow. After acting on a one-shot value
 * the activity calls the matching clear method, so that value is not handled again. Tabs and
 * fragments call back through the listener interfaces the class implements. Menu sections and the
 * current toast are Compose state, so assigning them redraws the two ComposeViews.
 */
package com.teltatec.v2.ui.screens.homeOtp

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.annotation.DimenRes
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.dimensionResource
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import app.update.UpdatePriority
import com.alveria.access.DeepLinkingActivity
import com.teltatec.pingid.R
import com.teltatec.v2.authenticationtab.pingone.PingOneEncryptedPrefs
import com.teltatec.v2.data.PingIdEventBus
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.ui.BottomNavigationListener
import com.teltatec.v2.ui.OnBoardingActivity
import com.teltatec.v2.ui.OnBoardingViewModel
import com.teltatec.v2.ui.components.AstroErrorToast
import com.teltatec.v2.ui.components.AstroSuccessToast
import com.teltatec.v2.ui.components.drawer.DrawerContent
import com.teltatec.v2.ui.navigation.Destination
import com.teltatec.v2.ui.navigation.NavItem
import com.teltatec.v2.ui.screens.verifyScreen.VerifyActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The home screen host: the tabs (accounts, scan, credentials) in a navigation host, the side menu in a drawer,
 * and the success and error toasts at the bottom. The accounts tab asks it to open the menu, to
 * switch tabs, to show a toast and to show the version update prompt.
 */
@AndroidEntryPoint
class HomeActivity : Hilt_HomeActivity(), HomeActionListener, BottomNavigationListener, HomeToastTrigger, HomeBundleCallback, HomeNavigator {

    val homeViewModel: HomeViewModel by viewModels()

    /** The scan tab's onboarding model (its fragments share the activity's). */
    private val onBoardingViewModel: OnBoardingViewModel by viewModels()

    @Inject
    lateinit var pingOneEncryptedPrefs: PingOneEncryptedPrefs

    /**
     * Lazy, so it is first built on refreshMenu, after injection has filled the fields it uses.
     */
    private val menuUiModel by lazy {
        HomeMenuUiModel(globalPrefsHelper, dataFetcher, pingOneEncryptedPrefs, pinCodeConfigHandler)
    }

    /**
     * Held in Compose state, so replacing the map recomposes the drawer; keys are Int section ids.
     */
    private var menuSections by mutableStateOf(emptyMap<Int, List<com.teltatec.v2.ui.components.drawer.AppDrawerMenuItem>>())
    /**
     * Null means no toast is drawn.
     */
    private var toast by mutableStateOf<ToastState?>(null)

    /**
     * Used only when the current toast carries no padding of its own. It is not Compose state, so
     * changing it alone does not redraw.
     */
    @DimenRes
    private var toastBottomPadding: Int = R.dimen.bottom_padding

    private lateinit var drawerLayout: DrawerLayout

    /**
     * Looked up on every access rather than cached; the cast fails if the layout lacks the nav
     * host.
     */
    private val navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_otp_main)
        // requireViewById throws if the view is missing instead of returning null.
        drawerLayout = requireViewById(R.id.drawer_layout)

        requireViewById<ComposeView>(R.id.drawer_content).setContent {
            DrawerContent(
                drawerSections = menuSections,
                onItemClicked = {
                    closeMenu()
                    homeViewModel.onEvent(HomeEvent.MenuItemClicked(it))
                },
                onCloseClicked = { closeMenu() }
            )
        }
        requireViewById<ComposeView>(R.id.composeToastView).setContent {
            val current = toast
            // A toast's own padding wins; otherwise the activity's default is used. A null message
            // is shown as empty text.
            val padding = dimensionResource(current?.bottomPadding ?: toastBottomPadding)
            when (val result = current?.toastType) {
                is OtpResult.Success -> AstroSuccessToast(text = result.message ?: "", visible = true, bottomPadding = padding)
                is OtpResult.Error -> AstroErrorToast(text = result.message ?: "", visible = true, bottomPadding = padding)
                // The toasts are always drawn visible; hiding happens by setting toast back to
                // null.
                null -> Unit
            }
        }
        observeViewModel()
        // The deep-link OTP is read both at creation and in onNewIntent, so a link that arrives
        // while home is open is also handled.
        handleDeepLinkOtp(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleDeepLinkOtp(intent)
    }

    /** An offline-auth link's key (DeepLinkingActivity) goes to the accounts tab through the view model. */
    private fun handleDeepLinkOtp(intent: Intent?) {
        // Nothing happens unless the intent carries the OTP counter extra.
        intent?.getStringExtra(DeepLinkingActivity.OTP_COUNTER_EXTRA)?.let { homeViewModel.updateOtp(it) }
    }

    override fun onResume() {
        super.onResume()
        homeViewModel.onScreenVisible()
    }

    private fun observeViewModel() {
        homeViewModel.menuAction.observe(this) { destinationId ->
            Timber.i("menuAction - $destinationId")
            navController.navigate(destinationId)
        }
        homeViewModel.navigationTarget.observe(this) { target ->
            target ?: return@observe
            startActivity(Intent(this, target))
            // The target is cleared after starting, so a repeated observation does not start the
            // activity twice.
            homeViewModel.clearNavigation()
        }
        homeViewModel.destination.observe(this) { destination ->
            if (destination != null && destination != Destination.NONE) {
                openDestination(destination)
                homeViewModel.clearDestination()
            }
        }
        homeViewModel.secondaryDestination.observe(this) { destination ->
            if (destination != null && destination != Destination.NONE) {
                openDestination(destination)
                homeViewModel.clearSecondaryDestination()
            }
        }
        homeViewModel.menuRefresh.observe(this) { refreshMenu() }
        // A PIN created or changed (on home's own screen, home is not resumed after it): its message shows.
        PingIdEventBus.observeToggle(this) { if (it == true) homeViewModel.notifyOnPinCodeCreationIfNeeded() }
        // A pairing done from the scan tab (an authenticator account, a wallet) goes back to the accounts tab.
        onBoardingViewModel.getNavigateHome().observe(this) { onBottomNavigationClick(NavItem.AuthenticationItem, false) }
        // lifecycleScope keeps collecting until the activity is destroyed, so toasts emitted while
        // it is stopped are still applied.
        lifecycleScope.launch {
            homeViewModel.toasts.collect { showToast(it) }
        }
    }

    private fun openDestination(destination: Destination) {
        Timber.i("openDestination - $destination")
        when (destination) {
            // HOME and PLUS_SCAN stay inside this graph. Other destinations open onboarding:
            // PLUS_MANUAL with the manual pairing fragment, the rest with the scan fragment.
            Destination.HOME, Destination.PLUS_SCAN -> navController.navigate(R.id.scanFragment)
            Destination.VERIFY -> startActivity(Intent(this, VerifyActivity::class.java))
            else -> openOnboarding(
                destination,
                if (destination == Destination.PLUS_MANUAL) R.id.manualPairingFragment else R.id.scanFragment
            )
        }
    }

    private fun openOnboarding(source: Destination, fragmentId: Int) {
        val intent = Intent(this, OnBoardingActivity::class.java)
            .setAction("action.open.on.boarding.activity")
        intent.putExtra("fragmentId", fragmentId)
        // The source is sent as an ordinal, so the receiver needs the same Destination order.
        intent.putExtra("source", source.ordinal)
        startActivity(intent)
    }

    private fun refreshMenu() {
        menuSections = menuUiModel.getVisibleMenuSections()
    }

    private fun closeMenu() {
        drawerLayout.closeDrawer(GravityCompat.START)
    }

    /** The accounts tab's menu button: opens the side menu with the items visible now. */
    override fun onAction() {
        // The menu is rebuilt before the drawer opens, so it shows the items visible at this
        // moment.
        homeViewModel.onEvent(HomeEvent.MenuClicked)
        refreshMenu()
        drawerLayout.openDrawer(GravityCompat.START)
    }

    override fun onBottomNavigationClick(item: NavItem, staySingle: Boolean) {
        Timber.i("onBottomNavigationClick - ${item.label}")
        // The scan tab is not navigated here; the view model handles the event, and currentRoute
        // is left unchanged.
        if (item == NavItem.ScanItem) {
            homeViewModel.onEvent(HomeEvent.ScanQrClicked)
            return
        }
        SharedCacheData.currentRoute = item
        if (item == NavItem.AuthenticationItem) {
            // Popping to the accounts home, without removing it, drops any tab above it.
            // Credentials is pushed with popUpTo accounts, so repeated taps do not stack copies.
            navController.popBackStack(R.id.authenticationHomeFragment, false)
        } else if (item == NavItem.CredsItem) {
            navController.navigate(R.id.credsFragment, null, NavOptions.Builder().setPopUpTo(R.id.authenticationHomeFragment, false).build())
        }
    }

    /** An unpair (or the wallet's removal) finished: with nothing paired any more, the welcome screen follows. */
    override fun navigateWithActiveFeature(isFeatureActive: Boolean) {
        // Returns early while any paired method remains.
        if (globalPrefsHelper.getPairedMethods().isNotEmpty()) return
        startActivity(Intent(this, OnBoardingActivity::class.java))
        finish()
    }

    /** The credentials home entered share mode (a share request arrived): the share screen opens. */
    override fun onResult(result: Bundle?) {
        navController.navigate(R.id.shareCredsFragment)
    }

    override fun triggerToast(otpResult: OtpResult, bottomPadding: Int) {
        showToast(ToastState(otpResult, bottomPadding, eventId = homeViewModel.nextEventId()))
    }

    /**
     * Each toast replaces the current one, and its timer clears it only if it is still the toast
     * shown. For example, toast A at 0 s and toast B at 2 s: A's timer fires at 3 s, finds B's id
     * and leaves it, and B is cleared at 5 s.
     */
    private fun showToast(state: ToastState) {
        toast = state
        lifecycleScope.launch {
            delay(TOAST_DURATION_MS)
            if (toast?.eventId == state.eventId) toast = null
        }
    }

    fun setToastBottomPadding(@DimenRes paddingRes: Int) {
        // Applies to toasts drawn afterwards that carry no padding of their own.
        toastBottomPadding = paddingRes
    }

    /** Shows the app's own update prompt for the priority the server asked for. */
    fun handleUpdatePriority(priority: UpdatePriority) {
        showVersionUpdateDialog(priority)
    }

    override fun onBackPressed() {
        // Back closes an open drawer first and only otherwise leaves the screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeMenu()
        } else {
            super.onBackPressed()
        }
    }

    private companion object {
        /**
         * Time a toast stays on screen, in milliseconds.
         */
        const val TOAST_DURATION_MS = 3000L
    }
}
