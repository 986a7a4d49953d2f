/*
 * Keeps the app's pairing, key and region state in one object, backed by encrypted preferences.
 * The constructor reads the paired and trusted flags and decodes the JSON for known geos, regions
 * and paired geos, so these start filled. Most other values load on first getter call and are then
 * cached in their public fields. Setters update the field and write the same key through
 * PreferenceWriter, so a later read returns the new value. Region and paired-geo changes are made
 * to the in-memory collections and written back as a whole JSON document.
 */
package app.attestation

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.communication.models.Geo
import com.teltatec.pingidsdkv2.communication.models.RegionData
import java.util.EnumMap
import app.attestation.EncryptedPrefs.decrypt

@Instrumented
class AppStateStore(@JvmField val context: Context){
    /**
     * Shared holder. Callers get the store through getValue(context).
     */
    companion object{
        @JvmField
        val instance: AppStateStoreHolder = AppStateStoreHolder()

    }

    /**
     * These nullable fields act as caches for their getters: a getter reads storage only while its
     * field is null, so a missing key is looked up again on every call, and assigning a field
     * directly skips storage entirely.
     */
    @JvmField var installedAppId: String? = null
    @JvmField var geoCache: String? = null
    @JvmField var jwtSa: String? = null
    @JvmField var mobileDeviceId: String? = null
    @JvmField var sdkPrivateKey: String? = null
    @JvmField var ecKeyPairAlias: String? = null
    @JvmField var rsaKeyPairAlias: String? = null
    @JvmField var userTokenJwt: String? = null
    @JvmField var globalId: String? = null
    @JvmField var region: Region? = null
    @JvmField var lastError: String? = null
    @JvmField var lastGeoCode: String? = null
    @JvmField var fcmDeviceReferenceToken: String? = null
    @JvmField var cloudProjectNumber: String? = null
    @JvmField var mobileDeviceMarketName: String? = null
    @JvmField var pairedSince: Long? = null
    @JvmField var pushToken: String? = null
    @JvmField var pushTokenSecret: String? = null
    @JvmField var firstRegion: Region? = null
    @JvmField var trustedSince: Long? = null
    @JvmField var pendingState: String? = null
    @JvmField var pendingRegion: Region? = null
    @JvmField var pairedGeos: ArrayList<Pair<Geo, RegionData>>
    @JvmField var regions: EnumMap<Region, RegionData>
    @JvmField var paired: Boolean
    @JvmField var trusted: Boolean
    @JvmField var knownGeos: ArrayList<Geo>

    /**
     * The paired and trusted flags are true only when the stored text equals the expected word
     * exactly; a missing key or any other value gives false.
     */
    init {
        paired = "paired" == EncryptedPrefs.getString(context, "application_status")
        trusted = "trusted" == EncryptedPrefs.getString(context, "application_status_trusted")

        // Each collection falls back to an empty instance when its key is absent. The anonymous
        // TypeToken keeps the generic element types, so Gson builds Geo, RegionData and Pair
        // objects instead of untyped maps.
        val knownGeosJson = decrypt(context, "com.teltatec.pingone.known.geos")
        knownGeos = if (knownGeosJson == null) {
            ArrayList()
        } else {
            GsonInstrumentation.fromJson<ArrayList<Geo>>(
                Gson(), knownGeosJson, object : TypeToken<ArrayList<Geo>>() {}.type
            )
        }

        val regionsJson = decrypt(context, "com.teltatec.pingone.regions")
        regions = if (regionsJson == null) {
            EnumMap(Region::class.java)
        } else {
            GsonInstrumentation.fromJson<EnumMap<Region, RegionData>>(
                Gson(), regionsJson, object : TypeToken<EnumMap<Region, RegionData>>() {}.type
            )
        }

        val pairedGeosJson = decrypt(context, "com.teltatec.pingone.paired.geos")
        pairedGeos = if (pairedGeosJson == null) {
            ArrayList()
        } else {
            GsonInstrumentation.fromJson<ArrayList<Pair<Geo, RegionData>>>(
                Gson(), pairedGeosJson, object : TypeToken<ArrayList<Pair<Geo, RegionData>>>() {}.type
            )
        }
    }

    fun getInstalledAppId(): String?{
        if (installedAppId == null){
            installedAppId = decrypt(context, "installed_app_id")
        }
        return installedAppId
    }

    fun getJwtSa(): String?{
        if (jwtSa == null){
            jwtSa = decrypt(context, "jwtsa")
        }
        return jwtSa
    }

    /**
     * A stored name that is not a Region constant is caught and gives null. Because the field then
     * stays null, the key is decrypted and parsed again on the next call.
     */
    fun getRegion(): Region? {
        if (region == null) {
            val regionStr = decrypt(context, "com.teltatec.pingone.region")
            if (regionStr != null) {
                region = try {
                    Region.valueOf(regionStr)
                } catch (e: IllegalArgumentException) {
                    null
                }
            }
        }
        return region
    }
    fun getMobileDeviceId(): String?{
        if (mobileDeviceId == null){
            mobileDeviceId = decrypt(context, "mobile_device_id")
        }
        return mobileDeviceId
    }

    /**
     * Despite its name this returns a key alias, not an algorithm name. Without a stored jwtSa the
     * RSA path is used, otherwise the EC path. Each path returns the stored alias unless it equals
     * the built-in default, in which case it returns the mobile device id. For example, with jwtSa
     * set and no stored EC alias, the alias falls back to "P14CKeyEC", so the mobile device id is
     * returned.
     */
    fun getKeyAlgorithm(): String?{
        val algorithm = when(getJwtSa()) {
            null -> "RS256"
            else -> "ES256"
        }

        if(algorithm == "RS256"){
            // getRsaKeyPairAlias never returns null because of its default, so the empty check
            // only rules out a stored empty string.
            if(!getRsaKeyPairAlias().isNullOrEmpty() && getRsaKeyPairAlias() != "P14CPKeyRSA")
                return getRsaKeyPairAlias()
            else return getMobileDeviceId()
        }else if(algorithm == "ES256"){
            if(!getEcKeyPairAlias().isNullOrEmpty() && getEcKeyPairAlias() != "P14CKeyEC")
                return getEcKeyPairAlias()
            else return getMobileDeviceId()
        }else{
            return null
        }
    }

    fun getSdkPrivateKey(): String?{
        if(sdkPrivateKey == null)
            sdkPrivateKey = decrypt(context, "spk")
        return sdkPrivateKey
    }

    /**
     * When nothing is stored, the default alias is cached in the field, so storage is not read
     * again for this instance.
     */
    fun getEcKeyPairAlias(): String?{
        if(ecKeyPairAlias == null){
            ecKeyPairAlias = decrypt(context, "com.teltatec.pingone.eckpksa")
        }
        if (ecKeyPairAlias == null) {
            ecKeyPairAlias = "P14CKeyEC"
        }
        return ecKeyPairAlias
    }

    fun getRsaKeyPairAlias(): String?{
        if(rsaKeyPairAlias == null){
            rsaKeyPairAlias = decrypt(context, "com.teltatec.pingone.rsakpksa")
        }
        if (rsaKeyPairAlias == null) {
            rsaKeyPairAlias = "P14CPKeyRSA"
        }
        return rsaKeyPairAlias
    }

    /**
     * Same parse-and-retry behaviour as getRegion, but for the region stored under the
     * first-region key.
     */
    fun getFirstRegion(): Region?{
        if (firstRegion == null) {
            val firstRegionStr = decrypt(context, "com.teltatec.pingone.first.region")
            if (firstRegionStr != null) {
                firstRegion = try {
                    Region.valueOf(firstRegionStr)
                } catch (e: IllegalArgumentException) {
                    null
                }
            }
        }
        return firstRegion
    }

    fun getUserTokenJwt(): String?{
        if (userTokenJwt == null)
            userTokenJwt = decrypt(context, "utjwt")
        return userTokenJwt
    }
    /**
     * Writes under "utjwt", the same key getUserTokenJwt decrypts, so a null argument also clears
     * the cache and is passed on to storage.
     */
    fun setUserTokenJwt(utjwtSa: String?){
        this.userTokenJwt = utjwtSa
        PreferenceWriter.saveSetting(context, "utjwt", utjwtSa)
    }

    /**
     * Codes that RegionUtils recognises are looked up in the regions map. Any other code is
     * matched by geo name in pairedGeos. In both cases a missing entry counts as inactive.
     */
    fun isGeoActive(geoCode: String): Boolean{
        return if (RegionUtils.isKnownRegion(geoCode)){
            val region: Region = RegionUtils.parseRegion(geoCode)!!
            val regionData = regions[region]
            regionData != null && regionData.isRegionActive
        }else{
            pairedGeos.find { it.first.name == geoCode }?.second?.isRegionActive ?: false
        }
    }

    fun setGlobalId(globalId: String?) {
        this.globalId = globalId
        PreferenceWriter.saveSetting(context, "global_id", globalId)
    }


    /**
     * Stores "trusted" or an empty string, and the constructor compares against "trusted", so a
     * false value reads back as false after restart.
     */
    fun setTrusted(trusted: Boolean) {
        this.trusted = trusted
        PreferenceWriter.saveSetting(
            context,
            "application_status_trusted",
            if (trusted) "trusted" else ""
        )
    }


    /**
     * Changes only the in-memory map or list; nothing is written to storage here. It shares this
     * object's monitor with updatePairedGeo and putRegionData.
     */
    @Synchronized
    fun removeGeo(geoCode: String) {
        if (RegionUtils.isKnownRegion(geoCode)) {
            val region = RegionUtils.parseRegion(geoCode)
            regions.remove(region)
        }else {
            // One-liner to find and remove the geo
            pairedGeos.removeIf { it.first.name == geoCode }
        }
    }

    /**
     * Replaces the map reference and saves the whole map as JSON under the same key the
     * constructor decodes.
     */
    fun setRegions(regions: EnumMap<Region, RegionData>) {
        this.regions = regions
        val json = GsonInstrumentation.toJson(Gson(), regions)
        PreferenceWriter.saveSetting(context, "com.teltatec.pingone.regions", json)
    }

    /**
     * An entry whose geo name matches is replaced in place and keeps its position; otherwise the
     * new entry is appended. The list is then saved under the key the constructor reads.
     */
    @Synchronized
    fun updatePairedGeo(updatedGeo: Pair<Geo, RegionData>) {
        // Works on the current list in place.
        val newList = pairedGeos

        // Find the index of the geo by matching the name.
        val index = newList.indexOfFirst { it.first.name == updatedGeo.first.name }

        if (index != -1) {
            // --- UPDATE EXISTING POSITION ---
            newList[index] = updatedGeo
        } else {
            // --- ADD NEW ENTRY ---
            newList.add(updatedGeo)
        }

        pairedGeos = newList

        if (pairedGeos.isNotEmpty()) {
            PreferenceWriter.saveSetting(
                context,
                "com.teltatec.pingone.paired.geos",
                GsonInstrumentation.toJson(Gson(), pairedGeos)
            )
        }
    }

    /**
     * Changes the current map in place and then passes that same map to setRegions, which saves
     * all entries, not just the changed one.
     */
    @Synchronized
    fun putRegionData(region: Region, regionData: RegionData) {
        val propsRegions = regions
        propsRegions.put(region, regionData)
        setRegions(propsRegions)
    }


}
