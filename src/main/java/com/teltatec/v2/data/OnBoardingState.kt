/*
 * Closed set of onboarding states: six stateless singleton phases plus Error, which carries an
 * AppError, so an exhaustive when over it needs no else branch.
 */
package com.teltatec.v2.data

import androidx.annotation.Keep
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.v2.network.errors.AppError

@Instrumented
@Keep
sealed class OnBoardingState {

    @Instrumented
    object Idle : OnBoardingState()
    @Instrumented
    object Loading : OnBoardingState()
    @Instrumented
    object Success : OnBoardingState()
    @Instrumented
    object Empty : OnBoardingState()
    @Instrumented
    object Retry : OnBoardingState()
    @Instrumented
    object Finished : OnBoardingState()

    /**
     * The only state that carries data.
     */
    @Instrumented
    data class Error(
        val error: AppError
    ) : OnBoardingState()
}
