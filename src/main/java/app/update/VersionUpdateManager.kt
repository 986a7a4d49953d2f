/*
 * Checks for a newer app build and hands the caller an intent to install it. checkForUpdate asks
 * the Play in-app update API first, and onUpdateInfoReceived passes an available update to the
 * registered UpdateCallback. When Play reports no update, it compares the cached
 * VersionUpdateModel with the installed build and opens the store only if that model is newer. The
 * model is read from PreferenceManager at construction and written back through
 * setVersionUpdateModel. The dialog listeners record a dismissed optional version so the optional
 * prompt is not shown again for that version.
 */
package app.update

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.alveria.access.PreferenceManager
import com.alveria.access.versionupdate.VersionUpdateModel
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.utils.AppInfo
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
@Instrumented
class VersionUpdateManager @Inject constructor(
	@ApplicationContext private val appContext: Context, private val preferenceManager: PreferenceManager
) {

	/**
	 * Replaced by a fresh instance on every checkForUpdate call, and can also be injected through
	 * setAppUpdateManager.
	 */
	private var appUpdateManager: AppUpdateManager? = null

	/**
	 * When this is null, update results and store intents are dropped without notice.
	 */
	private var listener: UpdateCallback? = null

	private var versionUpdateModel: VersionUpdateModel? = preferenceManager.getUpdateVersionInfo()

	fun checkForUpdate() {
		Timber.i("call AppUpdateManage start")
		// If the Play request fails, the failure listener falls back to openStore so the user
		// still gets a way to update.
		appUpdateManager = AppUpdateManagerFactory.create(appContext)
		appUpdateManager?.appUpdateInfo?.addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->
			onUpdateInfoReceived(appUpdateInfo)
		}?.addOnFailureListener {
			Timber.d("appUpdateInfo onFailure - $it")
			openStore()
		}
	}

	fun getAppUpdateManager(): AppUpdateManager? {
		return appUpdateManager
	}

	fun getCurrentVersionMinor(): Int {
		// The second part is the text between the parentheses: for "1.2.3(45)" this returns 45,
		// and it returns 0 when the info is unparseable.
		return parseVersionParts()?.getOrNull(1)?.toIntOrNull()
			?: 0
	}

	fun getCurrentVersionName(): String {
		return parseVersionParts()?.getOrNull(0)
			?: "0.0.0"
	}

	fun createNegativeClickListener(): DialogInterface.OnClickListener {
		return DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
			dialog.dismiss()
			// Storing the optional version here makes isOptionalUpdateAvailable return false until
			// a higher optional version arrives.
			preferenceManager.setOptionalAlertShownForVersion(versionUpdateModel?.optional)
		}
	}

	fun createDialogClickListener(dialogType: UpdatePriority): DialogInterface.OnClickListener {
		return DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
			if (dialogType == UpdatePriority.OPTIONAL) {
				dialog.dismiss()
				preferenceManager.setOptionalAlertShownForVersion(versionUpdateModel?.optional)
			}
			// Runs for every priority, so an optional prompt is dismissed and recorded before the
			// update flow starts again.
			checkForUpdate()
		}
	}

	/** Splits the app version info into version name, version code and the remainder. */
	fun parseVersionParts(): List<String>? {
		val versionInfo = AppInfo.getVersionInfo()
		// Splitting "1.2.3(45)" on both brackets yields ["1.2.3", "45", ""], so a well-formed
		// value gives exactly three parts; "?" or any other shape gives null.
		return versionInfo.takeIf { it != "?" }
			?.split("(", ")")
			?.takeIf { it.size == 3 }
	}

	fun getVersionUpdateModel(): VersionUpdateModel? {
		return versionUpdateModel
	}

	fun onUpdateInfoReceived(appUpdateInfo: AppUpdateInfo) {
		Timber.i(
			"onSuccess - [clientVersionStalenessDays - %s] [updatePriority - %s] [availableVersionCode - %s]",
			appUpdateInfo.clientVersionStalenessDays(),
			appUpdateInfo.updatePriority(),
			appUpdateInfo.availableVersionCode()
		)

		if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
			Timber.i("AppUpdateManage - UPDATE_AVAILABLE")
			listener?.onUpdateInfo(appUpdateInfo)
		} else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
			Timber.i("AppUpdateManage - DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS")
			listener?.onUpdateInfo(appUpdateInfo)
		} else {
			Timber.i("AppUpdateManage - NO update available")
			// Fallback path when Play offers nothing: "latest" is compared as a plain integer with
			// the parenthesised number, so latest "46" against "1.2.3(45)" opens the store. A
			// non-numeric latest counts as 0 and never does.
			val availableVersionForUpdate = versionUpdateModel?.latest ?: "0"

			if ((availableVersionForUpdate.toIntOrNull() ?: 0) > getCurrentVersionMinor()) {
				openStore()
			} else {
				Timber.d("AppUpdateManage - wrong values; availableVersionForUpdate - $availableVersionForUpdate, but current is ${getCurrentVersionMinor()}")
			}
		}
	}

	fun isVersionGreater(first: String, second: String): Boolean {
		Timber.i("isFirstAppVersionNameGreater $first vs. $second")
		// Compares only the first three dot-separated parts, from major down to build, at the
		// first part that differs: "2.1.0" vs "2.0.9" is true because 1 > 0, and equal versions
		// give false.
		val android1 =
			first.split('.')
		val android2 =
			second.split('.')
		return try {
			if (android1.size == android2.size) {
				val version1Major = android1[0].toInt()
				val version2Major = android2[0].toInt()
				val version1Minor = android1[1].toInt()
				val version2Minor = android2[1].toInt()
				val version1BuildNumber = android1[2].toInt()
				val version2BuildNumber = android2[2].toInt()
				if (version1Major > version2Major) {
					true
				} else if (version1Major < version2Major) {
					false
				} else if (version1Minor > version2Minor) {
					true
				} else if (version1Minor < version2Minor) {
					false
				} else {
					version1BuildNumber > version2BuildNumber
				}
			} else {
				// Versions with different part counts, such as "2.1" vs "2.1.0", are never treated
				// as greater.
				false
			}
		} catch (e: NumberFormatException) {
			Timber.d("App version name contained non-Int value: $e")
			false
		}
	}

	fun isOptionalUpdateAvailable(updateInfo: VersionUpdateModel? = versionUpdateModel): Boolean {
		// Both checks must pass: for the prompt to show, the optional version must exceed the
		// installed name and the last dismissed one, which defaults to "0.0.0". A null or empty
		// value yields false.
		return updateInfo?.optional?.takeUnless { it.isEmpty() }
			?.let { optional ->
				isVersionGreater(optional, getCurrentVersionName())
						&& isVersionGreater(
							optional,
							preferenceManager.getOptionalAlertShownForVersion() ?: "0.0.0"
						)
			}
			?: false
	}

	fun isRequiredUpdateAvailable(updateInfo: VersionUpdateModel? = versionUpdateModel): Boolean {
		Timber.d("updateInfo -> %s", updateInfo)
		return updateInfo?.required?.takeUnless { it.isEmpty() }
			?.let { required ->
				isVersionGreater(required, getCurrentVersionName())
			}
			?: false
	}

	fun openStore() {
		// Uses the Play Store when Play services respond with SUCCESS, and a direct APK download
		// otherwise.
		val isPlayServicesAvailable = GoogleApiAvailability.getInstance()
			.isGooglePlayServicesAvailable(appContext) == ConnectionResult.SUCCESS

		Timber.i("Are GooglePlayServices available? - $isPlayServicesAvailable")
		val intent: Intent = if (isPlayServicesAvailable) {
			Intent(Intent.ACTION_VIEW).apply {
				data = Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")
				`package` = "com.android.vending"
			}
		} else {
			Intent(Intent.ACTION_VIEW, Uri.parse("https://downloads.example/public/app/android/app.apk"))
		}
		listener?.handleResult(intent)
	}

	fun setAppUpdateManager(appUpdateManager: AppUpdateManager?) {
		this.appUpdateManager = appUpdateManager
	}

	fun setListener(listener: UpdateCallback?) {
		this.listener = listener
	}

	fun setVersionUpdateModel(versionUpdateModel: VersionUpdateModel?) {
		// Persisted before caching, so a new instance reads the same model through its
		// initializer.
		preferenceManager.setUpdateVersionInfo(versionUpdateModel)
		this.versionUpdateModel = versionUpdateModel
	}
}
