/*
 * Builds a UserInfo from a UserInfoResponse by copying its user fields and data center, then
 * wrapping each service as a DataCenterServiceInfo stamped with that data center's prefix.
 * verifyDataCentersCompatible later adds this data center to DataCenterManager until entries with
 * its prefix match the service count. isUnpairDisabled scans the wrapped services for an unpair
 * flag.
 */
package com.alveria.communication.beans;

import com.teltatec.v2.network.response.beans.UserInfoResponse;

import datacenter.DataCenter;
import datacenter.DataCenterManager;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class UserInfoWithServices extends UserInfo {

    private DataCenter dataCenter;
    private List<DataCenterServiceInfo> servicesEx;

    public UserInfoWithServices(UserInfoResponse response) {

        setFirstName(response.getFirstName());
        setUserImage(response.getUserImage());
        setAdvertisement(response.getAdvertisement());
        setVersionUpdateModel(response.getVersionUpdateModel());
        setMobileForcePinCode(response.getMobileForcePinCode());
        setMobilePinCodeLength(response.getMobilePinCodeLength());
        setKeyRotationRequired(response.getKeyRotationRequired());
        setKeyRotationStatus(response.getKeyRotationStatus());
        setClockOutOfSync(response.isClockOutOfSync());
        setLocalFallBackData(response.getLocalFallBackData());

        dataCenter = response.dataCenter;

        // When the response has no services, servicesEx stays null and getServicesEx returns null.
        // When services exist, dataCenter must be non-null, because its prefix is read for each
        // one.
        if (response.getServices() != null) {
            servicesEx = new ArrayList<>();
            for (ServiceInfo serviceInfo : response.getServices()) {
                DataCenterServiceInfo dcsi = new DataCenterServiceInfo(serviceInfo);
                dcsi.setDataCenterPrefix(this.dataCenter.getPrefix());
                this.servicesEx.add(dcsi);
            }
        }
    }

    public List<DataCenterServiceInfo> getServicesEx() {
        return servicesEx;
    }

    public void setServicesEx(List<DataCenterServiceInfo> servicesEx) {
        this.servicesEx = servicesEx;
    }

    public char getDataCenterPrefix() {
        return dataCenter.getPrefix();
    }

    public void setDataCenterPrefix(DataCenter dc) {
        this.dataCenter = dc;
    }

    public void verifyDataCentersCompatible() {
        List<DataCenter> list = DataCenterManager.getDataCenters();

        // Counts registered entries with the same prefix; for example, one match and three
        // services make the loop below add the data center twice, reaching three. This needs both
        // dataCenter and servicesEx to be set.
        int serviceCount = 0;
        for(int i = 0; i < list.size(); i++) {
            if(list.get(i).getPrefix() == this.dataCenter.getPrefix()){
                ++serviceCount;
            }
        }

        // add one data center entry per service not yet covered
        while (serviceCount < servicesEx.size()) {

            DataCenterManager.addDataCenter(dataCenter);
            ++serviceCount;

            Timber.i("add data center %s", dataCenter.getName());
        }
    }

    public boolean isUnpairDisabled() {

        // A null or empty list reports false; otherwise one service whose flag is exactly the
        // lowercase string "true" is enough.
        if (servicesEx == null || servicesEx.isEmpty()) {
            return false;
        }
        for (ServiceInfo si : servicesEx) {
            if ("true".equals(si.getDisableUnpair())) {
                return true;
            }
        }
        return false;
    }
}
