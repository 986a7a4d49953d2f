package com.alveria.communication.beans

/** A user's service (organisation) as cached with its data center prefix: the same as DataCenterServiceInfo. */
typealias UserServiceEx = DataCenterServiceInfo
