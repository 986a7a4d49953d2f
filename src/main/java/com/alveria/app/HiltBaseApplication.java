/*
 * Gives the application its Hilt singleton component and injects the application's fields before
 * any subclass startup code runs. The component manager holds a supplier that builds the component
 * with the application as context. inject casts that component to the injector interface to fill a
 * PingIdApplication. Subclasses must call super.onCreate first, as PingIdApplication does.
 */
package com.alveria.app;

import android.app.Application;

import androidx.annotation.CallSuper;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

@Instrumented
abstract class HiltBaseApplication extends Application implements GeneratedComponentManagerHolder {
    private boolean injected = false;
    /**
     * The manager creates the component on first request, not when this field is initialized, and
     * passes the application as its context.
     */
    private final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(
                    new ComponentSupplier() {
                        @Override
                        public Object get() {
                            return (
                                    DaggerAppComponents_SingletonComponent.builder()
                                            .applicationContextModule(
                                                    new ApplicationContextModule(HiltBaseApplication.this)
                                            )
                                            .build());
                        }
                    }
            );

    @Override
    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    /**
     * Injects the application's dependencies once.
     */
    protected void inject() {
        // The flag makes every call after the first do nothing, so fields are injected only once.
        if (!injected) {
            injected = true;
            PingIdApplicationInjector injector = (
                    (PingIdApplicationInjector) generatedComponent()
            );
            injector.inject(
                    (PingIdApplication)
                            UnsafeCasts.unsafeCast(this)
            );
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    @CallSuper
    public void onCreate() {
        inject();
        super.onCreate();
    }
}
