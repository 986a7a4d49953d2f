/*
 * Drives the deactivate flow and receives its results itself as the DeactivateListener,
 * republishing them through LiveData for the screen to observe. resetRequestFlag either hands this
 * object to DeactivateRequestSender or takes the no-prefix path. Results arrive through
 * asynchronous callbacks, so every update uses postValue, which delivers on the main thread.
 */
package com.teltatec.v2.ui.screens.unpairScreen.deactivate;

import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.alveria.communication.beans.BaseResponse2;
import datacenter.DataCenterManager;
import timber.log.Timber;

@Instrumented
public class DeactivateViewModel implements DeactivateListener {

    @Instrumented
    public enum SendingState {
        NO_NETWORK,
        NOT_SENT,
        ERROR,
        SENT
    }

    private final DeactivateRequestSender requestSender;
    /**
     * Each value pairs a state with the prefix of the data center it concerns; several data
     * centers post to the same stream, so observers can see one pair per prefix.
     */
    private final MutableLiveData<Pair<SendingState, Character>> sendingStateLiveData = new MutableLiveData<>();
    private MutableLiveData<Pair<BaseResponse2, Character>> baseResponseLiveData = new MutableLiveData<>();
    private final MutableLiveData<Character> dataCenterPrefixLiveData = new MutableLiveData<>();

    public DeactivateViewModel() {
        requestSender = new DeactivateRequestSender();
    }

    @Override
    public void logError(String error, Throwable throwable) {
        if (throwable != null) {
            Timber.e(throwable, error);
        } else {
            Timber.e(error);
        }
    }

    @Override
    public void logInfo(String info) {
        Timber.i(info);
    }

    @Override
    public void postSendingState(DeactivateViewModel.SendingState sendingState, char dataCenterPrefix) {
        // postValue coalesces: if two data centers post before the main thread runs, observers
        // receive only the later pair.
        sendingStateLiveData.postValue(new Pair<>(sendingState, dataCenterPrefix));
    }

    @Override
    public void postBaseResponse(BaseResponse2 baseResponse, char dataCenterPrefix) {
        Timber.i("[flow=DEACTIVATE] setBaseResponse");
        baseResponseLiveData.postValue(new Pair<>(baseResponse, dataCenterPrefix));
    }

    public void clearBaseResponse() {
        Timber.i("[flow=DEACTIVATE] clearBaseResponse");
        // Replaces the LiveData object rather than clearing its value, so observers still attached
        // to the old instance keep the last response. Callers must call getBaseResponseLiveData
        // again and observe the new object.
        baseResponseLiveData = new MutableLiveData<>();
    }

    public void resetRequestFlag() {
        // Without any data center prefix no request is sent; '-' is posted instead
        if (DataCenterManager.getUniquePrefixes().isEmpty()) {
            postDataCenterPrefix('-');
        } else {
            Timber.i("[flow=DEACTIVATE] Delay started before resetting requestFlag");

            requestSender.sendDeactivateRequest(this);
        }
    }

    public LiveData<Pair<BaseResponse2, Character>> getBaseResponseLiveData() {
        Timber.i("[flow=DEACTIVATE] getBaseResponseLiveData");
        // Returns whichever instance is current, which changes after each clearBaseResponse.
        return baseResponseLiveData;
    }

    public LiveData<Character> getDataCenterPrefixLiveData() {
        return dataCenterPrefixLiveData;
    }

    public LiveData<Pair<SendingState, Character>> getSendingStateLiveData() {
        return sendingStateLiveData;
    }

    public void postDataCenterPrefix(Character prefix) {
        dataCenterPrefixLiveData.postValue(prefix);
    }
}
