package com.teltatec.pingidsdkv2.types

import com.teltatec.pingidsdkv2.communication.models.AuthenticatorModel

/** What pairing left on the device: the authenticators the server enabled. */
class PairingInfo(val authenticators: List<AuthenticatorModel>)
