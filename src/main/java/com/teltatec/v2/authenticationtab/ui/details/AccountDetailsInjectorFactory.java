/*
 * Dagger members injector for AccountDetailsFragment. create stores a provider of
 * AccountRepository2, and each injectMembers call takes one repository from it and assigns it to
 * the fragment's dataRepo field through the static injectDataRepo.
 */
package com.teltatec.v2.authenticationtab.ui.details;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.data.repository.AccountRepository2;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.DaggerGenerated;

@DaggerGenerated
@QualifierMetadata
@Instrumented
public final class AccountDetailsInjectorFactory implements MembersInjector<AccountDetailsFragment> {
    private final Provider<AccountRepository2> dataRepoProvider;

    private AccountDetailsInjectorFactory(Provider<AccountRepository2> dataRepoProvider) {
        this.dataRepoProvider = dataRepoProvider;
    }

    public static MembersInjector<AccountDetailsFragment> create(Provider<AccountRepository2> dataRepoProvider) {
        return new AccountDetailsInjectorFactory(dataRepoProvider);
    }

    @InjectedFieldSignature("com.teltatec.v2.authenticationtab.ui.details.AccountDetailsFragment.dataRepo")
    public static void injectDataRepo(AccountDetailsFragment accountDetailsFragment, AccountRepository2 accountRepository2) {
        // Plain field write with no null check; being static, it can be called without an injector
        // instance.
        accountDetailsFragment.dataRepo = accountRepository2;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(AccountDetailsFragment accountDetailsFragment) {
        // Calls the provider on every injection, so whether fragments share a repository depends
        // on that provider's binding, not on this class.
        injectDataRepo(accountDetailsFragment, this.dataRepoProvider.get());
    }
}
