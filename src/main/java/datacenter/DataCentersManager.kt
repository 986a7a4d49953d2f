/*
 * Maps region digits, names and URLs to DataCenter values and chooses the current one. On first
 * use it fills dataCenters from the repository's stored prefixes, reading the first character of
 * each prefix as a digit. fromUrl matches URLs against that list. resolve tries an explicit name
 * first, then a URL, then the cached current data center, and falls back to US last.
 */
package datacenter

import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.SharedCacheData
import kotlin.jvm.JvmStatic
import timber.log.Timber

@Instrumented
object DataCentersManager {

    private val repository: DataFetcher = SharedCacheData.getApplicationComponent()
    var dataCenters = arrayListOf<DataCenter>()

    init {
        Timber.i("DataCentersManager initialized")
        // When the repository list is null, dataCenters stays empty, and fromUrl then finds no
        // match for any URL.
        repository.dataCenters?.forEach { regionUrlPrefix ->
            val dataCenter = fromDigit(regionUrlPrefix.toCharArray()[0])
            dataCenters.add(dataCenter)
        }
    }

    /** The index of the data center with [prefix] among the stored ones (DataCenterManager's). */
    @JvmStatic
    fun indexOfPrefix(prefix: Char): Int = DataCenterManager.indexOfPrefix(prefix)

    /**
     * Any digit other than '1' or '2', null included, maps to US.
     */
    @JvmStatic
    fun fromDigit(digit: Char?): DataCenter {
        return when (digit) {
            '1' -> DataCenter.EU
            '2' -> DataCenter.AU
            else -> DataCenter.US
        }
    }

    @JvmStatic
    fun fromRegionName(regionName: String?): DataCenter {
        return when (regionName) {
            "EU" -> DataCenter.EU
            "AU" -> DataCenter.AU
            else -> DataCenter.US
        }
    }

    @JvmStatic
    fun fromUrl(dataCenterRegionUrl: String): DataCenter? {
        if(dataCenterRegionUrl.isEmpty()) return null

        val dotIndex = dataCenterRegionUrl.indexOf(".")
        if (dotIndex < 0) return null
        // This keeps the part from the first dot onward; for example, "a.b.c" gives ".b.c".
        val region =
            dataCenterRegionUrl.substring(
                dotIndex
            )

        // Each stored URL is cut from its own first dot onward, and the first data center whose
        // suffix ends the region is returned, in list order.
        dataCenters.forEach { dataCenter ->
            if (region.endsWith(
                    dataCenter.url.substring(
                        dataCenter.url.indexOf(".")
                    )
                )
            ) {
                Timber.d(
                    "dataCenter - %s extracted from dataCenterRegionUrl - %s",
                    dataCenter,
                    dataCenterRegionUrl,
                )

                return dataCenter
            }
        }

        return null
    }

    @JvmStatic
    fun resolve(dataCenter: String?, dataCenterRegionUrl: String?): DataCenter {
        // The name must equal an enum constant exactly. An unknown name falls through to the URL
        // check.
        if (dataCenter.isNullOrEmpty().not()) {
            DataCenter.entries.find { it.name == dataCenter }?.let { return it }
        }
        if (!dataCenterRegionUrl.isNullOrEmpty()) {
            fromUrl(dataCenterRegionUrl)?.let { return it }
        }
        // This is reached when both inputs are empty or neither of them matches.
        return SharedCacheData.getApplicationComponent().currentDataCenter
            ?: DataCenter.US
    }
}
