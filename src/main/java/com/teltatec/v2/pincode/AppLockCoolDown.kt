package com.teltatec.v2.pincode

import com.alveria.app.SecurityEventBus
import javax.inject.Inject
import timber.log.Timber

class AppLockCoolDown @Inject constructor(
    val pinCodeConfigHandler: PinCodeConfigHandler
){


    fun isCoolDownActive():Boolean{
        // Blocks verifyPin while the handler reports any remaining cooldown time.
        return pinCodeConfigHandler.getRemainingCooldown()>0
    }




    /**
     * A Unit function when the pin is unlocked
     */
    fun resetAttempts(){
        Timber.Forest.d("[PIN_CODE] onWrongAttempt - onPinUnlocked")
        pinCodeConfigHandler.setUnlockAttempts(0)
        // The attempt count and the cooldown time are reset together.
        pinCodeConfigHandler.setCooldownTime(-1)
        SecurityEventBus.showLockHandled()
        SecurityEventBus.setPinCodeJustVerified(true)
    }

    /**
     * A Unit function when the pin is has wrong attempt
     */
    fun recordWrongAttempt(){
        //1. Record one more attempt
        pinCodeConfigHandler.incrementUnlockAttempts()

        //2. Get the count of attempts
        val attempts = pinCodeConfigHandler.getUnlockAttempts()

        Timber.Forest.d( "[PIN_CODE] onWrongAttempt - pinCodeAttempts: $attempts")
        //3. Handle by cooldown
        if (attempts >= 3) {
            // Cooldown starts on the third wrong attempt. For example, attempt 3 waits 2 minutes,
            // attempt 4 waits 2 + 3 = 5, and attempt 5 waits 8.
            val timeDiscount = (attempts - 3) * 180000
            //Try to unlock app in 2 minutes, 5 minutes, 8 minutes ...
            val nextAttempt = 120000 + System.currentTimeMillis() + timeDiscount
            pinCodeConfigHandler.setCooldownTime(nextAttempt)
            SecurityEventBus.startCoolDown()
        }
    }
}
