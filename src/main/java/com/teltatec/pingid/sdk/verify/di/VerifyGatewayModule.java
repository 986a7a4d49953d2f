package com.teltatec.pingid.sdk.verify.di;

import com.teltatec.pingid.sdk.verify.impl.PingOneVerifyLauncher;

import dagger.Binds;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import verify.VerificationHandler;

/** The verification runs that VerifyActivity starts go through the verify SDK's launcher. */
@Module
@InstallIn(SingletonComponent.class)
public abstract class VerifyGatewayModule {
    @Binds
    public abstract VerificationHandler bindVerificationHandler(PingOneVerifyLauncher launcher);
}
