package com.teltatec.v2.repositories

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkInfo
import androidx.work.WorkRequest
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import android.util.Base64
import com.alveria.app.PingIdApplication
import com.alveria.communication.beans.LocalFallBackData
import com.alveria.communication.beans.OrgAliasToken
import com.alveria.util.SecurityUtil
import otp.HmacHelper
import com.teltatec.v2.di.DataFetcherEntryPoint
import com.teltatec.v2.network.core.PingIdCommManagerEntryPoint
import com.teltatec.v2.network.core.RequestQueue
import com.teltatec.v2.ui.OnBoardingViewModel
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import datacenter.DataCenter
import datacenter.DataCenterManager
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import servers.alveria.AlveriaServer

/** Test fixture: the app of this test pointed at a fresh stand-in of its own server. */
object StandIn {
    val app: PingIdApplication get() = PingIdApplication.getInstance()
    val dataFetcher get() = EntryPointAccessors.fromApplication(app, DataFetcherEntryPoint::class.java).dataFetcher

    /**
     * Starts the stand-in with organisation "acme" and points the app at it through the private
     * settings (server address, SSL off), as the private settings screen stores them. The
     * process-wide request queue is reset to this test's app, as in a fresh process.
     */
    fun start(): AlveriaServer {
        freshProcess()
        online()
        if (System.getProperty("standin.log") != null) timber.log.Timber.plant(object : timber.log.Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { println("TT " + message.take(400)); t?.printStackTrace(System.out) }
        })
        val server = AlveriaServer.start()
        server.addOrganization("acme", "Acme")
        app.preferenceManager.setServerUrl(server.host)
        app.preferenceManager.setSslEnabled(false)
        dataFetcher.setPrivateSettingChanged(true)
        return server
    }

    /**
     * The process-wide object that keeps the first Application's singletons (the request queue) is
     * set to this test's, as a fresh process would have it.
     */
    fun freshProcess() {
        fun field(owner: Any, name: String) = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }
        fun setLazy(owner: Any, name: String, value: Any) = field(owner, name + "\$delegate").get(owner).let { field(it, "_value").set(it, value) }
        field(RequestQueue, "requestQueue").set(RequestQueue, ArrayList<Any>())
        field(RequestQueue, "busy").setBoolean(RequestQueue, false)
        setLazy(RequestQueue, "commManagerLazy", EntryPointAccessors.fromApplication(app, PingIdCommManagerEntryPoint::class.java).pingIdCommManager)
    }

    /**
     * Runs [request]'s worker as WorkManager would: built by the app's own worker factory (its
     * WorkManager configuration) with the request's input, and waited for.
     */
    fun runWorker(request: WorkRequest): ListenableWorker.Result = runWorker(request.id, request.workSpec, request.tags)

    private fun runWorker(id: UUID, spec: WorkSpec, tags: Set<String>): ListenableWorker.Result {
        val factory = app.workManagerConfiguration.workerFactory
        val executor = Executors.newSingleThreadExecutor()
        val params = WorkerParameters(id, spec.input, tags, WorkerParameters.RuntimeExtras(), 0, 0,
            executor, Dispatchers.Default, WorkManagerTaskExecutor(executor), factory,
            ProgressUpdater { _, _, _ -> error("no progress") }, ForegroundUpdater { _, _, _ -> error("no foreground") })
        val worker = factory.createWorker(app, spec.workerClassName, params)!!
        return worker.startWork().get(40, TimeUnit.SECONDS).also { executor.shutdown() }
    }

    /** Runs each request for [worker] that the app enqueued, as [runWorker] does, then cancels it. */
    fun runEnqueued(worker: Class<out ListenableWorker>) {
        shadowOf(Looper.getMainLooper()).idle()
        val wm = WorkManagerImpl.getInstance(app)
        for (info in wm.getWorkInfosByTag(worker.name).get().filter { it.state == WorkInfo.State.ENQUEUED }) {
            // (Room refuses the main thread: the spec is read on another.)
            val spec = CompletableFuture.supplyAsync { wm.workDatabase.workSpecDao().getWorkSpec(info.id.toString()) }.get() ?: continue
            runWorker(info.id, spec, info.tags)
            wm.cancelWorkById(info.id)
        }
    }

    /** The active network reaches the internet, as NetworkUtils asks before a request. */
    fun online() {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
    }

    /** Runs the main looper until [condition] holds or 40 s pass. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 40_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** A view model built by the app's Hilt components, as a screen's view model factory builds it. */
    inline fun <reified T : ViewModel> viewModel(): T {
        val retained = (app.generatedComponent() as HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint)
            .retainedComponentBuilder().savedStateHandleHolder(SavedStateHandleHolder(MutableCreationExtras())).build()
        val activity = (retained as ActivityComponentManager.ActivityComponentBuilderEntryPoint).activityComponentBuilder().activity(Activity()).build()
        val vmComponent = (activity as HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint).viewModelComponentBuilder
            .savedStateHandle(SavedStateHandle()).viewModelLifecycle(RetainedLifecycleImpl()).build()
        return (vmComponent as HiltViewModelFactory.ViewModelFactoriesEntryPoint).hiltViewModelMap[T::class.java]!!.get() as T
    }

    /**
     * The server's local fallback data for organisation "acme" as the app stores it: the org's [sid],
     * encrypted for this device (with its fingerprint), in the US data center.
     */
    fun offlineOrg(sid: String) {
        app.preferenceManager.setDeviceFingerPrint("device-fingerprint-2")
        DataCenterManager.addDataCenter(DataCenter.US)
        val key = HmacHelper.hash("key".toByteArray(), SecurityUtil.getHashedDeviceFingerprint()!!.toByteArray())
        val sealed = sid.toByteArray().mapIndexed { i, b -> (b.toInt() xor key[i % key.size].toInt()).toByte() }.toByteArray()
        app.appSettings.setLocalFallbackData(LocalFallBackData().apply {
            orgSids = listOf(OrgAliasToken().apply { orgAlias = "acme"; token = Base64.encodeToString(sealed, Base64.NO_WRAP) })
        }, DataCenterManager.indexOfPrefix(DataCenter.US.prefix))
    }

    /** Pairs the app with [server]'s organisation "acme" through the onboarding screen's view model. */
    fun pair(server: AlveriaServer, code: String = server.issueActivationCode("acme", "alice")): OnBoardingViewModel =
        viewModel<OnBoardingViewModel>().also { it.startPairing(code, false) }

    /** Pairs and waits until both sides hold the pairing; gives the stand-in's device. */
    fun paired(server: AlveriaServer): AlveriaServer.Device {
        pair(server)
        val done = { dataFetcher.isActivated() && DataCenterManager.containsDataCenter(DataCenter.US) && server.devices().any { "acme" in it.orgs } }
        waitFor(done)
        check(done()) { "pairing did not complete" }
        return server.devices().single()
    }
}
