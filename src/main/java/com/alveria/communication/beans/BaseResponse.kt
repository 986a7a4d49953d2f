package com.alveria.communication.beans

/** The common answer of the CommunicationClient stack: the same as BaseResponse2. */
typealias BaseResponse = BaseResponse2
