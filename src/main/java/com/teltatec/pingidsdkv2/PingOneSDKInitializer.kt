/*
 * Runs once at app startup through androidx.startup. It first migrates stored data and then
 * configures logging. Next it rebuilds the set of dynamic geo communication handlers from the
 * paired geos kept in the app state. Last, it registers the lifecycle observer that starts the
 * background startup chain on each foreground. An empty dependency list means no other initializer
 * has to run before this one.
 */
package com.teltatec.pingidsdkv2

import android.content.Context

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.Initializer

import com.newrelic.agent.android.instrumentation.Instrumented

import app.attestation.AppStateStore
import app.attestation.DataMigration
import app.attestation.DynamicGeoHandler
import app.attestation.DynamicGeoManagers
import app.attestation.LoggerProvider

@Instrumented
internal class PingOneSDKInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        DataMigration(context).migrate()
        LoggerProvider.configure(context)
        val logger = DynamicGeoManagers.logger
        // populate the dynamic communication managers with the geos saved in the app state
        val pairedGeos = ArrayList(AppStateStore.instance.getValue(context).pairedGeos.toList())
        // The set is replaced with a fresh one rather than appended to, so the handlers come only
        // from the geos currently stored.
        DynamicGeoManagers.dynamicGeosCommunicationManagersArrayList = HashSet()
        for (pair in pairedGeos) {
            logger.info("flow=[ROOT] message=\"adding dynamic communication manager for {} dynamic geo\"", pair.first.name)
            DynamicGeoManagers.dynamicGeosCommunicationManagersArrayList.add(DynamicGeoHandler(pair.first))
        }
        ProcessLifecycleOwner.get().lifecycle.addObserver(LifecycleStartupObserver(context))
    }

    override fun dependencies(): List<Class<out Initializer<*>?>> = emptyList()
}
