/*
 * Dagger factory for EnterKeyUiModel: one shared factory instance, but each get() or newInstance()
 * call builds a fresh model.
 */
package com.teltatec.v2.ui.screens.manualAuth.enterKey;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class EnterKeyUiModelFactory implements Factory<EnterKeyUiModel> {
    /**
     * Shared instance from the lazy holder, initialized thread-safely on first access.
     */
    public static EnterKeyUiModelFactory getInstance() {
        return Holder.INSTANCE;
    }

    public static EnterKeyUiModel newInstance() {
        return new EnterKeyUiModel();
    }

    @Override
    public EnterKeyUiModel get() {
        // Not cached, so a setEnterKeySubtitleRes change on one model never reaches another.
        return newInstance();
    }

    @Instrumented
    private static final class Holder {
        static final EnterKeyUiModelFactory INSTANCE = new EnterKeyUiModelFactory();
    }
}
