package host

import android.app.Activity
import android.app.Instrumentation
import android.app.Notification
import android.app.NotificationManager
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.RectF
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.webkit.WebView
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.RecomposerInfo
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import com.alveria.app.PingIdApplication
import com.alveria.gcm.PingIdFcmListenerService
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkGenerationalId
import java.util.concurrent.CompletableFuture
import com.google.firebase.messaging.RemoteMessage
import com.teltatec.v2.di.DataFetcherEntryPoint
import dagger.hilt.android.EntryPointAccessors
import com.teltatec.sdk.pingonewallet.types.regions.PingOneRegion
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import servers.alveria.AlveriaServer
import servers.alveria.QrImage
import timber.log.Timber
import servers.authpush.AuthPushServer
import servers.verify.VerifyServer
import com.teltatec.sdk.pingoneverify.PingOneVerifyClient
import servers.wallet.WalletServer
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.time.Duration

/**
 * The start command's host (run by ./start, not by the plain test run): starts the stand-in servers
 * on loopback, points the app at them through its own settings, boots the app through the
 * manifest's Application and launcher, prints the screen, then runs the steps file named by
 * -Dsteps, printing the screen after each step.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp", shadows = [PlayServices::class, FcmTokens::class, NonBrowserStarts::class])
class StartRunner {
    private val app = ApplicationProvider.getApplicationContext<PingIdApplication>()
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val vars = HashMap<String, String>()
    private val alveria = AlveriaServer.start()
    private val authPush = AuthPushServer.start()
    private val wallet = WalletServer()
    private val verify = VerifyServer.start()
    private var lastToast: CharSequence? = null
    private val shownNotifications = java.util.Collections.newSetFromMap(java.util.IdentityHashMap<Notification, Boolean>())
    private val loadedPages = java.util.WeakHashMap<WebView, String>()
    // `overlay on`: another app's window covers the screen, so each touch comes marked obscured.
    private var obscured = false
    /** The system's permission dialog while it waits for `permission allow|deny`: the activity that asked and its request. */
    private var permissionDialog: Pair<Activity, Intent>? = null
    /** The page that another app (the browser, the Play Store) shows over the app, until `back` returns to the app. */
    private var outsidePage: String? = null
    // The transcript also goes to a file (-Dout, default target/start.txt): the forked test JVM's
    // stdout does not always reach Maven's console.
    private val transcript = File(System.getProperty("out")?.takeIf { it.isNotBlank() } ?: "target/start.txt").printWriter()

    private fun println(text: Any?) {
        kotlin.io.println(text)
        transcript.println(text)
        transcript.flush()
    }

    @Test
    fun run() {
        // -Dlog=true prints the app's own log lines (its Timber calls) among the screens.
        if (System.getProperty("log").toBoolean()) Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) =
                println("  log: $message" + (t?.let { " ($it)" } ?: ""))
        })
        // Frames at a display's pace: an endless animation (a progress spinner) then costs 60
        // frames a second of the run's clock, not one a millisecond.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // Frames come only as the clock passes them (not from every idle()), so an activity's
        // setup() and lifecycle steps finish beside an endless animation.
        ShadowChoreographer.setPaused(true)
        println("servers: alveria ${alveria.url}, authpush ${authPush.url}, wallet ${wallet.baseUrl}")
        // The private settings' server address and SSL flag (what PrivateSettingsActivity saves).
        app.preferenceManager.setServerUrl(alveria.host)
        app.preferenceManager.setSslEnabled(false)
        EntryPointAccessors.fromApplication(app, DataFetcherEntryPoint::class.java).dataFetcher.setPrivateSettingChanged(true)
        PingOneRegion.setBaseUrlOverride(wallet.baseUrl)
        PingOneVerifyClient.setServiceUrlOverride(verify.url)
        // The device is online (Robolectric's default network lacks the internet capability).
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        })
        // The device has a fingerprint enrolled and a secure screen lock (the `biometric` step answers them).
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        shadowOf(app.getSystemService(android.app.KeyguardManager::class.java)).apply { setIsDeviceSecure(true); setIsKeyguardSecure(true) }
        // The device has a browser: an activity that takes web links of any host (a start that
        // requires a non-browser then fails: see NonBrowserStarts).
        // Play services come with the Play Store, which opens its own store links.
        val browser = ComponentName("com.android.browser", "com.android.browser.BrowserActivity")
        val store = ComponentName(PLAY_STORE, "com.android.vending.AssetBrowserActivity")
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(browser)
            addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme("http"); addDataScheme("https") })
            addActivityIfNotPresent(store)
            addIntentFilterForActivity(store, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https"); addDataAuthority("play.google.com", null) })
        }
        // As on a new phone, no permission is allowed up front: the app asks, `permission allow|deny` answers.
        // (A service the app binds is created and bound as on the phone: ./start sets robolectric.bindRealServices.)
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        settle(3000)
        println(screen())
        val steps = System.getProperty("steps")?.takeIf { it.isNotBlank() }?.let { File(it).readLines() } ?: emptyList()
        for (raw in steps) {
            alveria.devices().lastOrNull()?.let { vars["device"] = it.id }
            val line = Regex("\\$\\{(\\w+)}").replace(raw.trim()) { vars[it.groupValues[1]] ?: it.value }
            if (line.isEmpty() || line.startsWith("#")) continue
            println("> $line")
            try {
                step(line)
            } catch (e: Exception) {
                println("! $e")
            }
            println(screen())
        }
        stack.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        alveria.stop(); authPush.stop(); wallet.stop(); verify.stop()
    }

    private fun step(line: String) {
        val word = line.substringBefore(' ')
        val rest = line.substringAfter(' ', "")
        when (word) {
            "tap" -> { tap(rest); settle() }
            "type" -> { type(rest.substringBeforeLast(" into "), rest.substringAfterLast(" into ", "")); settle() }
            "back" -> { back(); settle() }
            "wait" -> settle((rest.toDouble() * 1000).toLong(), realTime = true)
            "open" -> { start(Intent(Intent.ACTION_VIEW, Uri.parse(rest)).setPackage(app.packageName)); settle() }
            "server" -> server(rest.split(' ').filter { it.isNotEmpty() })
            "push" -> if (rest == "token") newToken() else { push(); settle(3000, realTime = true) }
            "scroll" -> scroll(rest)
            "screenshot" -> screenshot(File(rest))
            "scan" -> { println("  (camera: " + (if (ProcessCameraProvider.feed(qrFile(rest))) "frame shown" else "not on") + ")"); settle(3000, realTime = true) }
            "background" -> { stack.lastOrNull()?.pause()?.stop(); settle(1000) }
            "foreground" -> { stack.lastOrNull()?.restart()?.resume(); settle() }
            "lock" -> { keyguard(locked = true); step("background") }
            "unlock" -> { keyguard(locked = false); app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT)); step("foreground") }
            "permission" -> { permission(rest == "allow"); settle() }
            "restart" -> { stack.reversed().forEach { runCatching { it.pause().stop().destroy() } }; stack.clear(); settle(1000)
                start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!); settle(3000) }
            "biometric" -> { biometric(rest == "ok"); settle() }
            "notification" -> { notification(rest); settle(3000) }
            "swipe" -> { swipe(rest); settle() }
            "drag" -> { drag(rest.substringBeforeLast(" to "), rest.substringAfterLast(" to ")); settle() }
            "overlay" -> obscured = rest == "on"
            else -> throw IllegalArgumentException("unknown step $word")
        }
    }

    // ---- activities: the started intents are followed as Android would start them ----------

    private fun top(): Activity = stack.last().get()

    /** Back goes to the top window: a dialog or pop-up the activity opened, else the activity. */
    private fun back() {
        // (From the browser or the Play Store, back returns to the app's screen.)
        if (outsidePage != null) return run { outsidePage = null; stack.lastOrNull()?.restart()?.resume() }
        val window = roots().lastOrNull()?.takeIf { it !== top().window.decorView }
            ?: return (top() as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) window.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
    }

    private fun start(intent: Intent) {
        val target = intent.component?.className
            ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.takeIf { it.packageName == app.packageName }?.name
            ?: return println("(leaves the app: $intent)")
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            stack.forEach { runCatching { it.get().finish() } }
        }
        stack.lastOrNull()?.takeUnless { it.get().isFinishing }?.let { runCatching { it.pause().stop() } }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(target) as Class<Activity>
        stack += Robolectric.buildActivity(cls, intent).setup()
    }

    /** Runs the main looper (and lets the app's threads and the servers work), following starts and finishes. */
    private fun settle(millis: Long = 1500, realTime: Boolean = false) {
        repeat((millis / 50).toInt().coerceAtLeast(1)) {
            runMainLooper(50)
            // The device has Play services: what the servers push arrives as the carrier delivers it.
            push(quiet = true)
            runDueWork()
            frame { drawWindows() }
            Thread.sleep(if (realTime) 50 else 15)
            repeat(5) {
                val intent = shadowOf(app).nextStartedActivity ?: return@repeat
                if (intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS) return@repeat askPermissions(intent)
                // A web link the app opens goes to the device's browser (the app's filter for https
                // links is not verified for their hosts, so it does not take the app's own links);
                // a link for the Play Store opens there.
                val outside = when {
                    intent.`package` == PLAY_STORE -> "Play Store"
                    intent.component == null && intent.`package` == null && intent.data?.scheme in setOf("http", "https") -> "browser"
                    else -> null
                }
                if (outside != null) {
                    outsidePage = "$outside: ${intent.dataString}"
                    println("  ($outsidePage)")
                    return@repeat run { stack.lastOrNull()?.pause()?.stop() }
                }
                println("  (starts ${intent.component?.shortClassName ?: intent})")
                start(intent)
            }
            val finished = stack.filter { it.get().isFinishing }
            if (finished.isNotEmpty()) {
                finished.forEach { runCatching { it.pause().stop().destroy() } }
                stack.removeAll(finished)
                // The activity below comes back to the front (unless it is already there).
                stack.lastOrNull()?.takeIf { (it.get() as? LifecycleOwner)?.lifecycle?.currentState == Lifecycle.State.CREATED }
                    ?.let { runCatching { it.restart().resume() } }
            }
        }
    }

    /**
     * Runs [draw] as the device's frame lays its windows out: after Compose has recomposed what
     * changed. (Laid out before that, a list that got longer is measured with the items it held
     * before, and the new one stays out.) A waiting change gets its frame first.
     */
    private fun frame(draw: () -> Unit) {
        Snapshot.sendApplyNotifications()
        val waiting = Recomposer.runningRecomposers.value.filter { recomposePending(it) }
        val counts = waiting.map { it.changeCount }
        val looper = shadowOf(Looper.getMainLooper())
        val end = SystemClock.uptimeMillis() + 100
        // (At most until each has recomposed once: an endless animation keeps a change waiting.)
        while (waiting.indices.any { waiting[it].changeCount == counts[it] } && looper.nextScheduledTaskTime.toMillis() in 1..end) looper.runOneTask()
        draw()
    }

    /** Whether the recomposer holds state changes or invalidated scopes not yet recomposed (its frame awaiters aside). */
    private fun recomposePending(info: RecomposerInfo): Boolean {
        val recomposer = info.javaClass.getDeclaredField("this$0").apply { isAccessible = true }.get(info)
        return listOf("snapshotInvalidations", "compositionInvalidations").any { name ->
            val pending = Recomposer::class.java.getDeclaredField(name).apply { isAccessible = true }.get(recomposer)
            pending.javaClass.getMethod("getSize").invoke(pending) as Int > 0
        }
    }

    /**
     * Advances the paused main looper's clock by [millis], running only the tasks due by then and
     * at most 500 of them: an endless animation (or a task that posts itself anew) cannot hold
     * the round, as `idle()` or `idleFor()` would, which run until nothing is due.
     */
    private fun runMainLooper(millis: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = SystemClock.uptimeMillis() + millis
        for (i in 0 until 500) {
            val next = looper.nextScheduledTaskTime.toMillis()
            if (looper.isIdle && (next == 0L || next > end)) break
            looper.runOneTask()
        }
        val now = SystemClock.uptimeMillis()
        if (now < end) ShadowSystemClock.advanceBy(Duration.ofMillis(end - now))
    }

    // ---- the screen: views and Compose semantics of the top activity's windows ----------------

    /** The top activity's window, then the dialogs and pop-ups it opened (windows on its token or its window's). */
    private fun roots(): List<View> {
        if (outsidePage != null) return emptyList()
        val wmg = WindowManagerGlobal.getInstance()
        val top = stack.lastOrNull()?.get()?.window ?: return emptyList()
        val tokens = setOfNotNull(top.attributes.token, top.decorView.windowToken)
        return wmg.viewRootNames.mapNotNull { wmg.getRootView(it) }.filter { it.isShown || it.visibility == View.VISIBLE }
            .filter { it === top.decorView || (it.layoutParams as? WindowManager.LayoutParams)?.token in tokens }
    }

    /** Measures, lays out and draws each shown window as the device's frame would, so Compose content is composed and placed. */
    private fun drawWindows() = roots().forEach { root ->
        val size = app.resources.displayMetrics
        val lp = root.layoutParams as? WindowManager.LayoutParams
        fun spec(param: Int?, max: Int) = if (param == ViewGroup.LayoutParams.WRAP_CONTENT) View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.AT_MOST)
            else View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.EXACTLY)
        runCatching {
            root.measure(spec(lp?.width, size.widthPixels), spec(lp?.height, size.heightPixels))
            root.layout(root.left, root.top, root.left + root.measuredWidth, root.top + root.measuredHeight)
            root.draw(Canvas(Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))
        }
        loadPages(root)
    }

    /**
     * Robolectric's WebView renders nothing and never finishes a page: in its place, each page the
     * app loads is reported loaded to the web view's clients, as the device's browser engine would.
     */
    private fun loadPages(v: View) {
        if (v is WebView) shadowOf(v).let { web ->
            val url = web.lastLoadedUrl ?: return
            if (loadedPages.put(v, url) == url) return
            web.webChromeClient?.onProgressChanged(v, 100)
            web.webViewClient?.onPageFinished(v, url)
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) loadPages(v.getChildAt(i))
    }

    /** One printed item: its text, its kind (button, field, text) and how to act on it. */
    private class Item(val kind: String, val text: String, val click: (() -> Unit)? = null, val setText: ((String) -> Unit)? = null, val tag: String? = null,
        val enabled: Boolean = true, val at: (() -> Pair<View, RectF>)? = null)

    /** The items of [windows] (all the top activity's windows unless told). */
    private fun items(windows: List<View> = roots()): List<Item> {
        val out = ArrayList<Item>()
        // Where an item is: its window, and its bounds in that window.
        fun place(node: SemanticsNode, host: View) = { host.rootView to node.positionInWindow.let { RectF(it.x, it.y, it.x + node.size.width, it.y + node.size.height) } }
        fun place(v: View) = { v.rootView to IntArray(2).also { v.getLocationInWindow(it) }.let { RectF(it[0].toFloat(), it[1].toFloat(), it[0] + v.width.toFloat(), it[1] + v.height.toFloat()) } }
        fun compose(node: SemanticsNode, host: View) {
            val c = node.config
            val text = listOfNotNull(
                c.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" "),
                c.getOrNull(SemanticsProperties.Text)?.joinToString(" "),
            ).joinToString(" ").trim()
            val setText = c.getOrNull(SemanticsActions.SetText)?.action
            val click = c.getOrNull(SemanticsActions.OnClick)?.action
            val tag = c.getOrNull(SemanticsProperties.TestTag)
            val enabled = SemanticsProperties.Disabled !in c
            val off = (c.getOrNull(SemanticsProperties.ToggleableState)?.let { if (it == ToggleableState.On) " (on)" else " (off)" } ?: "") +
                if (enabled) "" else " (disabled)"
            when {
                setText != null -> out += Item("field", "$text = ${c.getOrNull(SemanticsProperties.EditableText) ?: ""}$off",
                    { click?.invoke() }, { setText(AnnotatedString(it)) }, tag, enabled, place(node, host))
                click != null -> out += Item("button", text.ifEmpty { tag ?: "?" } + off, { click() }, null, tag, enabled, place(node, host))
                // (A text with no click action may still take a touch, as a tab drawn with a plain pointer handler does.)
                text.isNotEmpty() -> out += Item("text", text, { touch(place(node, host)) }, null, tag, at = place(node, host))
            }
            node.children.forEach { compose(it, host) }
        }
        fun view(v: View) {
            if (v.visibility != View.VISIBLE) return
            // (A Compose view not yet laid out has no semantics yet: it prints nothing. Views that it
            // hosts, such as another Compose view, are its children and follow its own items.)
            if (v is RootForTest) runCatching { v.semanticsOwner.rootSemanticsNode }.getOrNull()?.let { compose(it, v) }
            val clickable = generateSequence(v) { it.parent as? View }.firstOrNull { it.isClickable }
            val off = if (v.isEnabled && clickable?.isEnabled != false) "" else " (disabled)"
            when {
                v is WebView -> out += Item("text", "(web page: ${shadowOf(v).lastLoadedUrl})")
                v is EditText -> out += Item("field", "${v.hint ?: v.contentDescription ?: ""} = ${v.text}$off", null, { v.setText(it) }, enabled = off.isEmpty(), at = place(v))
                v is CompoundButton -> out += Item("button", "${v.text} (${if (v.isChecked) "on" else "off"})$off", { v.performClick() }, enabled = off.isEmpty(), at = place(v))
                v is TextView && !v.text.isNullOrBlank() ->
                    out += Item(if (v is Button || clickable != null) "button" else "text", v.text.toString() + if (v is Button || clickable != null) off else "",
                        clickable?.let { { it.performClick() } }, enabled = off.isEmpty(), at = place(v))
                v.isClickable && !v.contentDescription.isNullOrBlank() -> out += Item("button", v.contentDescription.toString() + off, { v.performClick() }, enabled = off.isEmpty(), at = place(v))
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) view(v.getChildAt(i))
        }
        windows.forEach { view(it) }
        return out
    }

    private fun screen(): String = buildString {
        appendLine("== ${outsidePage?.let { "($it)" } ?: stack.lastOrNull()?.get()?.javaClass?.simpleName ?: "(no activity)"}")
        items().forEach { appendLine(if (it.kind == "text") "  ${it.text}" else "  [${it.kind}: ${it.text}]") }
        // The device's own biometric prompt, over the app until `biometric ok|cancel` answers it.
        ShadowBiometricPrompt.getCurrentPrompt()?.let { appendLine("  (biometric prompt: ${it.title})") }
        // The system's permission dialog, over the app until `permission allow|deny` answers it.
        permissionDialog?.let { appendLine("  (permission request: ${it.second.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!.joinToString(" ")})") }
        ShadowToast.getTextOfLatestToast()?.takeIf { it != lastToast }?.let { lastToast = it; appendLine("  (toast: $it)") }
        for (n in shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications) {
            val line = listOfNotNull(n.extras.getCharSequence(Notification.EXTRA_TITLE), n.extras.getCharSequence(Notification.EXTRA_TEXT)).joinToString(": ") +
                (n.actions?.joinToString("") { " [action: ${it.title}]" } ?: "")
            if (shownNotifications.add(n)) appendLine("  (notification: $line)")
        }
    }

    /** `scroll down`, `scroll up`, or `scroll TEXT`: down (then up) until an item with TEXT shows. */
    private fun scroll(what: String) {
        when (what) {
            "down" -> scrollBy(1)
            "up" -> scrollBy(-1)
            else -> for (dir in listOf(1, -1)) repeat(30) {
                if (items().any { it.text.contains(what, true) }) return
                if (!scrollBy(dir)) return@repeat
            }
        }
        if (what != "down" && what != "up" && items().none { it.text.contains(what, true) }) throw IllegalStateException("nothing scrolls to \"$what\"")
    }

    /** Scrolls the largest scrollable content on screen (Compose or views) by most of its height; false when nothing moved. */
    private fun scrollBy(dir: Int): Boolean {
        val nodes = ArrayList<SemanticsNode>()
        val views = ArrayList<View>()
        fun walk(node: SemanticsNode) {
            if (node.config.getOrNull(SemanticsActions.ScrollBy) != null) nodes += node
            node.children.forEach { walk(it) }
        }
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is RootForTest) runCatching { walk(v.semanticsOwner.unmergedRootSemanticsNode) }
            else if (v.canScrollVertically(dir)) views += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        roots().forEach { walk(it) }
        val node = nodes.maxByOrNull { it.size.height }
        val view = views.maxByOrNull { it.height }
        val moved = when {
            node != null && (view == null || node.size.height >= view.height) ->
                node.config[SemanticsActions.ScrollBy].action!!(0f, dir * node.size.height * 0.8f)
            view != null -> { view.scrollBy(0, (dir * view.height * 0.8f).toInt()); true }
            else -> false
        }
        settle(300)
        return moved
    }

    /** An item of the top window (an open dialog or pop-up takes the touch, as on the phone). */
    private fun find(label: String, kinds: Set<String>): Item {
        val list = items(roots().takeLast(1)).filter { it.kind in kinds }
        return list.firstOrNull { it.text.equals(label, true) || it.tag == label || it.text.substringBefore(" = ").trim().equals(label, true) }
            ?: list.firstOrNull { it.text.contains(label, true) }
            ?: throw IllegalStateException("nothing on screen matches \"$label\"")
    }

    /** A finger's tap at the middle of an item, sent to its window as the touch screen would. */
    private fun touch(at: () -> Pair<View, RectF>) = at().let { (window, r) -> gesture(window, listOf(PointF(r.centerX(), r.centerY()))) }

    /**
     * A finger on [window] (window coordinates): down at the first point, held [hold] ms, moved
     * through the others a frame apart, up at the last; timed by the device's clock with the main
     * looper run between, so Compose's gesture detectors see it as on the phone. Under an overlay
     * (`overlay on`) each event carries FLAG_WINDOW_IS_OBSCURED, as the phone marks it.
     */
    private fun gesture(window: View, points: List<PointF>, hold: Long = 0) {
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, p: PointF) {
            val pointer = MotionEvent.PointerProperties().apply { id = 0; toolType = MotionEvent.TOOL_TYPE_FINGER }
            val coords = MotionEvent.PointerCoords().apply { x = p.x; y = p.y; pressure = 1f; size = 1f }
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 1, arrayOf(pointer), arrayOf(coords), 0, 0, 1f, 1f, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, if (obscured) MotionEvent.FLAG_WINDOW_IS_OBSCURED else 0)
            window.dispatchTouchEvent(event)
            event.recycle()
        }
        // (Frames pass in real time too: a gesture detector's timeout may wait on a clock of its own.)
        fun frames(millis: Long) = repeat((millis / 16).toInt()) { runMainLooper(16); frame { drawWindows() }; Thread.sleep(16) }
        send(MotionEvent.ACTION_DOWN, points.first())
        frames(hold)
        for (p in points.drop(1)) { frames(16); send(MotionEvent.ACTION_MOVE, p) }
        send(MotionEvent.ACTION_UP, points.last())
    }

    /** The top window's button or field with [label], else its text. */
    private fun target(label: String) = runCatching { find(label, setOf("button", "field")) }.getOrNull() ?: find(label, setOf("text"))

    private fun tap(label: String) {
        val item = target(label)
        if (!item.enabled) throw IllegalStateException("\"$label\" is disabled")
        // (Under an overlay the tap is a touch, which the window may refuse as obscured.)
        if (obscured) return touch(item.at ?: throw IllegalStateException("\"$label\" has no place on screen"))
        (item.click ?: throw IllegalStateException("\"$label\" is not tappable"))()
    }

    /** Where the item with [label] is: its window and its bounds there. */
    private fun place(label: String) = (target(label).at ?: throw IllegalStateException("\"$label\" has no place on screen"))()

    /** `swipe TEXT`: a finger drags the item with TEXT (a card) to the left, by half the screen's width. */
    private fun swipe(label: String) {
        val (window, r) = place(label)
        gesture(window, (0..10).map { PointF(r.centerX() - it * window.width / 20f, r.centerY()) })
    }

    /** `drag TEXT to OTHER`: a long press on TEXT, then the finger moves over OTHER and lets go. */
    private fun drag(label: String, other: String) {
        val (window, from) = place(label)
        val to = place(other).second
        gesture(window, (0..10).map { PointF(from.centerX() + (to.centerX() - from.centerX()) * it / 10, from.centerY() + (to.centerY() - from.centerY()) * it / 10) },
            hold = ViewConfiguration.getLongPressTimeout() + 100L)
    }

    private fun type(text: String, label: String) {
        val field = if (label.isEmpty()) items(roots().takeLast(1)).firstOrNull { it.kind == "field" } ?: throw IllegalStateException("no field on screen")
            else find(label, setOf("field"))
        if (!field.enabled) throw IllegalStateException("\"$label\" is disabled")
        field.setText!!(text)
    }

    // ---- the servers' admin side and their pushes ---------------------------------------------

    /** `server NAME key=value ...`: the alveria server's admin call NAME; the answer's fields become ${vars}. */
    private fun server(args: List<String>) {
        val query = args.drop(1).joinToString("&") { it.substringBefore('=') + "=" + java.net.URLEncoder.encode(it.substringAfter('='), "UTF-8") }
        val answer = when (args[0]) {
            "authpush_uri" -> authPush.issueUri(arg(args, "issuer"), arg(args, "account")).let { uri ->
                com.google.gson.JsonObject().apply { addProperty("uri", uri); addProperty("qr_file", qrFile(uri).path) }.toString() }
            "authpush_authenticate" -> authPush.queuePush(authPush.mechanismOf(arg(args, "account")) ?: error("no push account ${arg(args, "account")}"),
                args.firstOrNull { it.startsWith("message=") }?.substringAfter('=') ?: "Sign in?",
                if (args.contains("challenge=true")) "challenge" else "default").let { "{\"message_id\":\"$it\",\"number\":\"${authPush.expectedNumber(it) ?: ""}\"}" }
            "authpush_result" -> "{\"result\":${authPush.result(arg(args, "id"))?.let { "\"$it\"" }}}"
            "wallet_pairing" -> wallet.createPairingRequest().let { link -> "{\"pairing\":\"$link\",\"qr_file\":\"${qrFile(link).path}\"}" }
            "verify_transaction" -> verify.addTransaction(arg(args, "status"), args.firstOrNull { it.startsWith("errorCode=") }?.substringAfter('='))
                .let { "{\"txnid\":\"$it\",\"link\":\"${verify.link(it)}\",\"qr_file\":\"${verify.qrFile(it).path}\"}" }
            // The wallet server's admin side, for the wallet that paired with it: issue a credential
            // (type=T and its fields), expire one (id=...), or send a share request (types=A,B
            // fields=x,y), which reaches the app as a mail in its wallet mailbox.
            "wallet_issue" -> "{\"credential\":\"${wallet.issueCredential(wallet.pairings.values.first(), arg(args, "type"),
                args.drop(1).associate { it.substringBefore('=') to it.substringAfter('=') }).id}\"}"
            "wallet_revoke" -> arg(args, "id").also { wallet.revokeCredential(java.util.UUID.fromString(it)) }.let { "{\"revoked\":\"$it\"}" }
            "wallet_share" -> "{\"share\":\"${wallet.createShareRequest(wallet.pairings.values.first(), arg(args, "types").split(','), arg(args, "fields").split(','))}\"}"
            else -> runCatching { URL("${alveria.url}/admin/${args[0]}?$query").readText() }
                .getOrElse { e -> (e as? java.io.IOException)?.message ?: throw e }
        }
        println("  server: $answer")
        runCatching { com.google.gson.JsonParser.parseString(answer).asJsonObject.entrySet() }.getOrNull()
            ?.filter { it.value.isJsonPrimitive }?.forEach { vars[it.key] = it.value.asString }
    }

    private fun arg(args: List<String>, name: String) = args.first { it.startsWith("$name=") }.substringAfter('=')

    /** Hands every push the servers queued to the app's push service, as the push carrier would. */
    private fun push(quiet: Boolean = false) {
        val pushes = alveria.takePushes() + authPush.takePushes()
        if (pushes.isEmpty() && quiet) return
        if (pushes.isEmpty()) println("  (no pushes queued)")
        for (data in pushes) {
            println("  push: $data")
            val service = Robolectric.buildService(PingIdFcmListenerService::class.java).create().get()
            service.onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { (k, v) -> putString(k, v) } }))
        }
    }

    /** `push token`: the push carrier gives the app a new token, as Firebase does (getToken answers it, onNewToken hears it). */
    private fun newToken() {
        val token = java.util.UUID.randomUUID().toString().also { FcmTokens.current = it }
        println("  (push token: $token)")
        Robolectric.buildService(PingIdFcmListenerService::class.java).create().get().onNewToken(token)
        settle(3000, realTime = true)
    }

    /** The app's work requests that WorkManager's processor is running, by id. */
    private val startedWork = HashSet<String>()

    /**
     * WorkManager's own schedulers start no work in a test: in their place, as the device's job
     * scheduler would, each request the app enqueued is started through WorkManager's processor
     * once it is due (its initial delay, backoff or next period passed; unique-work policies were
     * applied at enqueue). The app's worker factory builds the worker and WorkManager records its
     * result (succeeded, failed, retried, a periodic request enqueued for its next period, the
     * requests chained after it unblocked). Each run is printed when it ends.
     */
    private fun runDueWork() {
        val wm = WorkManagerImpl.getInstance(app)
        val dao = wm.workDatabase.workSpecDao()
        // (Room refuses the main thread: the specs are read, and the work started, on another.)
        val (ended, started) = CompletableFuture.supplyAsync {
            val ended = startedWork.filterNot { wm.processor.isEnqueued(it) }.associateWith { dao.getWorkSpec(it) }
            val now = wm.configuration.clock.currentTimeMillis()
            ended to dao.getAllUnblockedWork().filter { it.id !in startedWork && it.calculateNextRunTime() <= now }
                .filter { wm.processor.startWork(StartStopToken(WorkGenerationalId(it.id, it.generation))) }
        }.get()
        for ((id, spec) in ended) {
            startedWork.remove(id)
            if (spec == null) continue
            val result = when (spec.state) {
                WorkInfo.State.SUCCEEDED -> ListenableWorker.Result.success(spec.output)
                WorkInfo.State.FAILED -> ListenableWorker.Result.failure(spec.output)
                WorkInfo.State.ENQUEUED -> (if (spec.runAttemptCount > 0) "Retry" else "Period done") +
                    ", runs again in ${(spec.calculateNextRunTime() - wm.configuration.clock.currentTimeMillis()) / 1000} s"
                else -> spec.state
            }
            println("  (worker ${spec.workerClassName.substringAfterLast('.')}: $result)")
        }
        started.forEach { startedWork += it.id }
    }

    /** The picture to show the camera: the file named, or else the text as a QR code. */
    private fun qrFile(what: String): File = File(what).takeIf { it.isFile }
        ?: File.createTempFile("scan", ".png").also { it.writeBytes(QrImage.png(what)); it.deleteOnExit() }

    /**
     * The device's biometric prompt (or its screen-lock check, where the app falls back to it)
     * answered as the user would: `biometric ok` or `biometric cancel`.
     */
    private fun biometric(ok: Boolean) {
        if (ShadowBiometricPrompt.getCurrentPrompt() != null) {
            if (ok) ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
            else ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled")
            return
        }
        val activity = shadowOf(top())
        val request = activity.nextStartedActivityForResult
            ?.takeIf { it.intent.action == "android.app.action.CONFIRM_DEVICE_CREDENTIAL" }
            ?: throw IllegalStateException("no biometric prompt or screen-lock check is showing")
        activity.receiveResult(request.intent, if (ok) Activity.RESULT_OK else Activity.RESULT_CANCELED, null)
    }

    /**
     * The app asked for permissions (Activity.requestPermissions starts the system's dialog, which
     * Robolectric only records): the dialog comes over the activity that asked, which pauses.
     */
    private fun askPermissions(request: Intent) {
        val asker = stack.lastOrNull { shadowOf(it.get()).lastRequestedPermission != null } ?: return
        permissionDialog = asker.get() to request
        if ((asker.get() as? LifecycleOwner)?.lifecycle?.currentState == Lifecycle.State.RESUMED) asker.pause()
    }

    /**
     * `permission allow` or `permission deny`: the user's answer in the system's dialog. The device
     * then holds that grant (once refused, the app is to explain before it asks again), and the
     * activity gets the result as Android delivers it (onRequestPermissionsResult, through which the
     * activity-result callbacks get theirs), then resumes.
     */
    private fun permission(allow: Boolean) {
        val (activity, request) = permissionDialog ?: throw IllegalStateException("no permission request is showing")
        permissionDialog = null
        val names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        if (allow) shadowOf(app).grantPermissions(*names) else shadowOf(app).denyPermissions(*names)
        names.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, !allow) }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                IntArray(names.size) { if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }))
        stack.firstOrNull { it.get() === activity }
            ?.takeIf { (activity as? LifecycleOwner)?.lifecycle?.currentState == Lifecycle.State.STARTED }?.resume()
    }

    /** The phone locks (keyguard showing, device locked) or is unlocked. */
    private fun keyguard(locked: Boolean) =
        shadowOf(app.getSystemService(android.app.KeyguardManager::class.java)).apply { setKeyguardLocked(locked); setIsDeviceLocked(locked) }

    /** Taps a posted notification's action whose title is TEXT, or else the notification whose title or text holds TEXT. */
    private fun notification(text: String) {
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.reversed()
        val intent = posted.firstNotNullOfOrNull { n -> n.actions?.firstOrNull { it.title.toString().equals(text, true) }?.actionIntent }
            ?: posted.firstOrNull { n -> listOf(Notification.EXTRA_TITLE, Notification.EXTRA_TEXT).any { n.extras.getCharSequence(it)?.contains(text, true) == true } }?.contentIntent
            ?: throw IllegalStateException("no notification or action matches \"$text\"")
        intent.send()
    }

    private fun screenshot(file: File) {
        val root = top().window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  (screenshot: $file)")
    }
}

private const val PLAY_STORE = "com.android.vending"

/**
 * The device's activity manager on a start that requires a non-browser (FLAG_ACTIVITY_REQUIRE_NON_BROWSER):
 * it fails, as on the phone, when only browsers take the link (the app's own filter for every https
 * link counts as one). Checked as the start is made, on whatever thread makes it: a worker may start
 * an activity as well as the main thread.
 */
@Implements(Instrumentation::class)
class NonBrowserStarts : ShadowInstrumentation() {
    @Implementation
    override fun execStartActivity(who: Context, contextThread: IBinder?, token: IBinder?, target: Activity?, intent: Intent,
        requestCode: Int, options: Bundle?): Instrumentation.ActivityResult? {
        if (intent.flags and Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER != 0 &&
            who.packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER)
                .none { it.filter?.let { f -> f.countDataAuthorities() > 0 || !(f.hasDataScheme("https") || f.hasDataScheme("http")) } ?: true })
            throw ActivityNotFoundException("No non-browser activity handles $intent")
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options)
    }
}
