/*
 * Keeps the selected data centers as a string of one-character prefixes in PreferenceManager, with
 * duplicates allowed. Per-region settings are stored by slot, where a slot is a position among the
 * unique prefixes. Removing a region's last occurrence shifts each later slot's settings down by
 * one and clears the final slot. loadDataCenters reads the stored order, while getDataCenters may
 * instead rebuild the list from the user's service records; indexOfPrefix and countPrefixes see
 * whichever list getDataCenters chose.
 */
package datacenter;

import android.os.Build;

import com.alveria.access.PreferenceManager;
import com.alveria.app.PingIdApplication;
import com.alveria.communication.beans.DataCenterServiceInfo;
import com.alveria.util.AppUtils;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.data.SharedCacheData;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

@Instrumented
public class DataCenterManager {

    /**
     * Rewrites the whole string: the current entries in stored order, then the new prefix. A null
     * argument just rewrites the list. Characters matching no DataCenter are dropped because
     * loadDataCenters skips them. A prefix already present is appended again, so stored "ab" plus
     * b gives "abb".
     */
    public static void addDataCenter(DataCenter dataCenter) {
        StringBuilder sb = new StringBuilder();

        List<DataCenter> list = loadDataCenters();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i).getPrefix());
        }

        if (dataCenter != null) {
            sb.append(dataCenter.getPrefix());
        }

        PingIdApplication.getInstance().getPreferenceManager().setDataCenters(sb.toString());

        Timber.i("addDataCenter-prefixes=%s", sb);
    }

    /**
     * Removes only the first occurrence of the prefix. When that was its last occurrence, the
     * per-slot settings are closed up so later regions keep their data. For example, when
     * getDataCenters follows the stored order, "abc" minus b gives deletedIndex 1 and counts of 3
     * then 2, so slot 1 takes slot 2's values and slot 2 is cleared. With "abb", deleting b leaves
     * "ab", the unique count stays 2 and no slot moves.
     */
    public static void deleteDataCenter(char prefix) {
        final DataFetcher dataFetcher = SharedCacheData.getApplicationComponent();
        Timber.i("deleteDataCenter-prefixes=%s", prefix);
        // get index before
        int deletedIndex = indexOfPrefix(prefix);
        // Comparing this count with countPrefixes() after the write shows whether the prefix
        // vanished, which is the condition for shifting slots.
        int countPrefixesBefore = countPrefixes();

        StringBuilder sb = new StringBuilder();

        List<DataCenter> list = loadDataCenters();
        boolean skipped = false;
        for (int i = 0; i < list.size(); i++) {
            char itemPrefix = list.get(i).getPrefix();
            // The skipped flag drops only the first match, so later duplicates survive.
            if (!skipped && prefix == itemPrefix) {
                skipped = true;
                continue;
            }
            sb.append(itemPrefix);
        }

        PreferenceManager preferenceManager = PingIdApplication.getInstance().getPreferenceManager();
        // An empty result clears the key instead of storing an empty string.
        if (sb.length() == 0) {
            preferenceManager.clearDataCenters();
            Timber.i("deleteDataCenter removeEntryByKey");
        } else {
            preferenceManager.setDataCenters(sb.toString());
            if (countPrefixesBefore > countPrefixes()) {
                // Ascending order copies slot i+1 into slot i before slot i+1 is itself
                // overwritten, so no value is lost. The dataFetcher calls read slot i+1 again,
                // which is still intact.
                for (int i = deletedIndex; i < countPrefixesBefore - 1; i++) {

		    preferenceManager.setLocalFallbackDataHash(preferenceManager.getLocalFallbackDataHash(i + 1), i);
		    preferenceManager.setLocalFallbackData(preferenceManager.getLocalFallbackData(i + 1), i);
                    preferenceManager.setOfflinePolicy(preferenceManager.getOfflinePolicy(i + 1), i);
                    dataFetcher.setOfflinePolicy(preferenceManager.getOfflinePolicy(i + 1), i);

		    preferenceManager.setOffPolicyAppVersion(preferenceManager.getOffPolicyAppVersion(i + 1), i);
                    dataFetcher.setOffPolicyAppVersion(preferenceManager.getOffPolicyAppVersion(i + 1), i);

		    preferenceManager.setOffPolicyOsVersion(preferenceManager.getOffPolicyOsVersion(i + 1), i);
                    dataFetcher.setOffPolicyOsVersion(preferenceManager.getOffPolicyOsVersion(i + 1), i);

		    preferenceManager.setLocationCollectionDisabled(i, SharedCacheData.isPinSlotEnabled(i + 1));
		    preferenceManager.setGcmRegistrationId(preferenceManager.getGcmRegistrationId(i + 1), i);
                    preferenceManager.setGcmModeDisabledFor(i, preferenceManager.isGcmModeDisabledFor(i + 1));
                }
                // The former last slot's values now also sit one slot lower, so the keys listed
                // here are cleared from it.
                int last = countPrefixesBefore - 1;
                preferenceManager.clearLocalFallbackDataHash(last);
		dataFetcher.clearLocalFallbackDataHash(last);
		preferenceManager.clearLocalFallbackData(last);
		preferenceManager.clearOfflinePolicy(last);

                preferenceManager.clearLocationCollectionDisabled(last);
                dataFetcher.clearLocationCollectionDisabledFor(last);

		preferenceManager.clearGcmRegistrationId(last);
		preferenceManager.clearGcmModeDisabled(last);
		dataFetcher.clearGcmModeDisabledFor(last);
            }
        }
    }

    /**
     * Removes every occurrence of the prefix, not just the first. It shifts only the local
     * fallback data and its hash, and it does so without the before-and-after count check that
     * deleteDataCenter uses.
     */
    public static void deleteAllPrefix(char prefix) {
        Timber.i("deleteAllPrefix-prefixes=%s", prefix);
        // get index before
        int deletedIndex = indexOfPrefix(prefix);
        int countPrefixesBefore = countPrefixes();

        StringBuilder sb = new StringBuilder();

        List<DataCenter> list = loadDataCenters();
        for (int i = 0; i < list.size(); i++) {
            char itemPrefix = list.get(i).getPrefix();
            if (prefix != itemPrefix) {
                sb.append(itemPrefix);
            }
        }

        PreferenceManager preferenceManager = PingIdApplication.getInstance().getPreferenceManager();
        if (sb.length() == 0) {
            preferenceManager.clearDataCenters();
            Timber.i("deleteDataCenter removeAllDataCenters");
        } else {
            preferenceManager.setDataCenters(sb.toString());
            for (int i = deletedIndex; i < countPrefixesBefore - 1; i++) {

                preferenceManager.setLocalFallbackDataHash(preferenceManager.getLocalFallbackDataHash(i + 1), i);
                preferenceManager.setLocalFallbackData(preferenceManager.getLocalFallbackData(i + 1), i);
            }
            int last = countPrefixesBefore - 1;
            preferenceManager.clearLocalFallbackDataHash(last);
            preferenceManager.clearLocalFallbackData(last);

        }
    }

    /**
     * When service records exist and match the stored list in length, the result is rebuilt from
     * their prefixes and de-duplicated through a set. It then follows the set's iteration order,
     * not the stored order. Otherwise the stored list is returned with its duplicates. A null from
     * fromDigit makes copyToUnmodifiableSet throw.
     */
    public static List<DataCenter> getDataCenters() {
        List<DataCenterServiceInfo> serviceInfoList = AppUtils.loadUserServices();

        List<DataCenter> dataCenters = loadDataCenters();

        if (serviceInfoList != null && serviceInfoList.size() == dataCenters.size()) {
            List<DataCenter> dcList = new ArrayList<>();
            for (DataCenterServiceInfo serviceInfo : serviceInfoList) {
                dcList.add(DataCentersManager.fromDigit(serviceInfo.getDataCenterPrefix()));
            }
            Set<DataCenter> set = ImmutableSets.copyToUnmodifiableSet(dcList);
            List<DataCenter> unique;
            // On API 34 and above Stream.toList gives an unmodifiable list; below that, the result
            // is a mutable ArrayList copy.
            if (Build.VERSION.SDK_INT >= 34) {
                unique = set.stream().toList();
            } else {
                unique = new ArrayList<>(set);
            }
            Timber.i("getDataCenter set=%s", unique);
            return unique;
        }

        return dataCenters;
    }

    /**
     * Maps each stored character to the DataCenter with that prefix, keeping order and duplicates.
     * Characters matching no constant are dropped, and a missing value gives an empty list.
     */
    public static List<DataCenter> loadDataCenters() {
        List<DataCenter> dataCenterList = new ArrayList<>();

        String dcPrefixes = PingIdApplication.getInstance().getPreferenceManager().getDataCenters();
        if (dcPrefixes == null) {
            Timber.i("getDataCenter-prefixes=empty");
            return dataCenterList;
        }

        // string to array...
        int length = dcPrefixes.length();
        char[] dcPrefixesArray = new char[length];
        dcPrefixes.getChars(0, dcPrefixes.length(), dcPrefixesArray, 0);

        for (int i = 0; i < length; i++) {
            char prefix = dcPrefixesArray[i];
            for (DataCenter dc : DataCenter.values()) {
                if (prefix == dc.getPrefix()) {
                    dataCenterList.add(dc);
                }
            }
        }

        return dataCenterList;
    }

    /**
     * The returned position is the slot index used by the per-region settings. An absent prefix
     * also yields 0, the same as the first slot.
     */
    public static int indexOfPrefix(char dataCenterPrefix) {
        List<Character> list = getUniquePrefixes();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == dataCenterPrefix) {
                return i;
            }
        }
        return 0;
    }

    /**
     * De-duplicates getDataCenters by prefix, keeping first occurrences, so a, b, a gives [a, b].
     */
    public static List<Character> getUniquePrefixes() {
        List<DataCenter> list = getDataCenters();
        List<Character> prefixesList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            char prefix = list.get(i).getPrefix();
            boolean exists = false;
            for (int j = 0; j < prefixesList.size(); j++) {
                if (prefixesList.get(j).equals(prefix)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                prefixesList.add(prefix);
            }
        }
        return prefixesList;
    }

    /**
     * Matches by prefix. A null argument throws NullPointerException once the list has an entry,
     * and an empty list returns false.
     */
    public static boolean containsDataCenter(DataCenter checkDataCenter) {
        List<DataCenter> list = getDataCenters();
        for (DataCenter dc : list) {
            if (dc.getPrefix() == checkDataCenter.getPrefix()) {
                return true;
            }
        }

        return false;
    }

    /** DataCentersManager.resolve, for the callers that name this class. */
    public static DataCenter resolve(String dataCenter, String dataCenterRegionUrl) {
        return DataCentersManager.resolve(dataCenter, dataCenterRegionUrl);
    }

    public static DataCenter fromRegionName(String regionName) {
        return DataCentersManager.fromRegionName(regionName);
    }

    /**
     * Rebuilds the unique list on every call, so deleteDataCenter can call it before and after its
     * write to see the change.
     */
    public static int countPrefixes() {
        return getUniquePrefixes().size();
    }
}
