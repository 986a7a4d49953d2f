/*
 * Converts a LocalAccount into a DataCenterServiceInfo that wraps a ServiceInfo filled from its
 * fields.
 */
package app.accounts

import com.alveria.communication.beans.DataCenterServiceInfo
import com.alveria.communication.beans.ServiceInfo
import datacenter.DataCenter

fun LocalAccount.toAccountBean(): DataCenterServiceInfo {
    val serviceInfo = ServiceInfo().apply {
        orgName = issuer
        // spName takes the edited account name, and orgName takes the unedited issuer.
        spName = editedAccountName
        orgAlias = id
        orgLogo = imageURL
    }
    return DataCenterServiceInfo(serviceInfo).apply {
        // Every converted account gets the DataCenter.US prefix.
        dataCenterPrefix = DataCenter.US.prefix
    }
}
