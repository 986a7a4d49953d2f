/*
 * Runs the wallet's own back stack and maps each route on it to its screen. The home screen sends
 * navigation requests as CredsDetailsNavigationParams. Screen 1 with a non-null id pushes a
 * details route, and screen 2 pushes the expired list. The details and expired screens go back by
 * popping the top entry, which always returns to Home because only Home pushes routes. The
 * caller's callbacks and toast trigger are passed through unchanged.
 */
package com.teltatec.v2.wallet.walletscreens.credsHome.navigation

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.navigation3.rememberViewModelStoreNavEntryDecorator
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.runtime.rememberSaveableStateHolderNavEntryDecorator
import com.teltatec.v2.ui.navigation.NavDisplay
import com.teltatec.v2.ui.navigation.NavItem
import com.teltatec.v2.ui.navigation.rememberSerializedNavBackStack
import com.teltatec.v2.ui.screens.homeOtp.HomeToastTrigger
import com.teltatec.v2.wallet.walletscreens.credsHome.CredsHomeScreen
import com.teltatec.v2.wallet.walletscreens.credsHome.CredsHomeViewModel
import com.teltatec.v2.wallet.walletscreens.details.DetailsScreen
import com.teltatec.v2.wallet.walletscreens.expiredList.ExpiredListScreen

@Composable
fun WalletNavigationRoot(
    modifier: Modifier = Modifier,
    credsHomeViewModel: CredsHomeViewModel,
    toastTrigger: HomeToastTrigger?,
    onBottomNavigationClick: (item: NavItem) -> Unit,
    onMenuItemClicked: () -> Unit,
    onRetryInit: () -> Unit,
    onCredsEmpty: () -> Unit,
) {
    // The stack starts with Home on it. The array lists the route classes given to the serialising
    // helper, so a new route type belongs here as well as in the when below.
    val navBackStack = rememberSerializedNavBackStack(
        arrayOf(WalletRoute.Home::class, WalletRoute.Details::class, WalletRoute.Expired::class),
        WalletRoute.Home
    )

    // The navigation3 decorators give each entry its own saved UI state and ViewModelStore, so
    // view models created inside a popped entry go away with it.
    NavDisplay(backStack = navBackStack,
        modifier = modifier,
        entryDecorators = listOf(
            rememberSaveableStateHolderNavEntryDecorator(),
            rememberViewModelStoreNavEntryDecorator()
        ),
        entryProvider = { route ->
            when (route) {
                is WalletRoute.Home -> {
                    // Home gets the caller's view model rather than one scoped to this entry, so
                    // its state does not depend on this entry's ViewModelStore.
                    NavEntry(route) {
                        CredsHomeScreen(
                            modifier = Modifier.fillMaxSize(),
                            credsHomeViewModel = credsHomeViewModel,
                            onMenuItemClicked = onMenuItemClicked,
                            onNavigate = { navigationParams ->
                                when (navigationParams.screen) {
                                    // open the details of a single credential
                                    1 -> {
                                        // A null id with screen 1 pushes nothing. A screen value
                                        // other than 1 or 2 also has no effect.
                                        navigationParams.id?.let { itemId ->
                                            navBackStack.add(
                                                WalletRoute.Details(itemId)
                                            )
                                        }
                                    }
                                   // open the list of expired credentials
                                   2 -> {
                                      // Nothing checks the top of the stack, so each request
                                      // pushes another entry, even a duplicate one.
                                      navBackStack.add(WalletRoute.Expired)
                                   }
                                }
                            },

                            onRetryInit = onRetryInit,
                            onBottomNavigationClick = onBottomNavigationClick,
                            onCredsEmpty = onCredsEmpty,
                        )
                    }
                }

                is WalletRoute.Details -> {
                    NavEntry(route) {
                            // The details screen receives the caller's toast trigger as
                            // dataCenter.
                            DetailsScreen(
                                walletItemId = route.id,
                                dataCenter = toastTrigger,
                                onBackClick = { navBackStack.removeLast() })

                    }
                }

                is WalletRoute.Expired -> {
                    NavEntry(route) {
                        // Popping returns to Home, the only screen that pushes this route.
                        ExpiredListScreen(popBack = { navBackStack.removeLast() })
                    }
                }

                else -> {
                    // This branch is reached only if the stack holds a key outside the three route
                    // types, and error throws IllegalStateException.
                    error("Unknown NavKey: $route")
                }
            }
        }
    )

}
