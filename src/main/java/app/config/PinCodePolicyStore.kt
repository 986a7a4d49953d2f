/*
 * Stores PIN code policy lists in global preferences, as a map from a key to a list, and picks the
 * strictest policy across all stored lists. Saving and clearing only touch the "PingOne" entry, so
 * lists under other keys are kept unchanged.
 */
package app.config

import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.v2.pincode.policy.PingOnePinCodePolicy
import com.teltatec.v2.utils.GlobalPrefsHelper
import javax.inject.Inject

@Instrumented
class PinCodePolicyStore @Inject constructor(
    private val globalPrefs: GlobalPrefsHelper,
) {

    // Highest mobileForcePinCode wins; on a tie, the longer PIN code length wins.
    fun getStrictestPolicy(): PingOnePinCodePolicy {
        // The fold starts from a default PingOnePinCodePolicy, so an empty map returns that
        // default. On a full tie the policy seen earlier is kept.
        return globalPrefs.pinCodePolicies.values
            .flatten()
            .fold(PingOnePinCodePolicy()) { strictest, current ->
                when {
                    current.mobileForcePinCode > strictest.mobileForcePinCode -> current
                    current.mobileForcePinCode == strictest.mobileForcePinCode &&
                            current.mobilePinCodeLength > strictest.mobilePinCodeLength -> current
                    else -> strictest
                }
            }
    }

    fun clearPolicies() {
        val currentMap = globalPrefs.pinCodePolicies.toMutableMap()
        // Preferences are written only when the key exists, so clearing with nothing stored saves
        // nothing.
        if (currentMap.containsKey("PingOne")) {
            currentMap.remove("PingOne")
            globalPrefs.savePinCodePolicies(currentMap)
        }
    }

    fun savePolicies(configs: List<PingOnePinCodePolicy>) {
        val currentMap = globalPrefs.pinCodePolicies.toMutableMap()
        // Any earlier list under the key is replaced. Even an empty list still stores an entry.
        currentMap["PingOne"] = configs
        globalPrefs.savePinCodePolicies(currentMap)
    }

}
