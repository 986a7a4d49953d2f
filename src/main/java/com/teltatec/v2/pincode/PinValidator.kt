package com.teltatec.v2.pincode

import javax.inject.Inject

class PinValidator @Inject constructor(
    private val pinCodeManager: PinCodeManager,
    val appLockCoolDown:AppLockCoolDown
    ) {

    // Helper method to check if a string is a sequence of numbers with a specific step
    private fun isSequenceWithStep(pin: String, step: Int): Boolean {
        // Non-digit text and numbers beyond Int range (such as 11 digits) are never flagged as
        // sequences.
        val numberPart = pin.toIntOrNull() ?: return false

        var currentNumber = numberPart

        // Digits are read from the right, so step 1 matches 4321 and step -1 matches 1234. A
        // leading zero still counts: 0123 becomes 123, and the final digit read is 0. A
        // single-digit pin loops zero times and counts as a sequence.
        repeat(pin.length - 1) {
            val currentDigit = currentNumber % 10
            currentNumber /= 10
            val nextDigit = currentNumber % 10

            if (nextDigit - currentDigit != step) return false
        }

        return true
    }


    private fun isAscendingSequence(pin: String): Boolean {
        return isSequenceWithStep(pin, 1)
    }


    private fun isDescendingSequence(pin: String): Boolean {
        return isSequenceWithStep(pin, -1)
    }

    /**
     * The logic of this function is that the [pin] must be of a certain length of enough unique digits
     * for example if [pin] == 12345678 - it will not pass the second check
     */
    private fun hasEnoughUniqueDigits(pin: String): Boolean {
        // Distinct characters must be more than half the length. For a 6-digit pin, 112233 (3
        // distinct) fails and 112234 (4 distinct) passes.
        val hashMap = HashMap<Char, Int?>()
        for (i in pin.indices) {
            val key = pin[i]
            if(!hashMap.containsKey(key)){
                hashMap[key] = null
            }
        }
        return hashMap.size>pin.length/2
    }

    fun verifyPin(pin:String):Boolean{

        // 1. If there is a cooldown, deny attempt
        if (appLockCoolDown.isCoolDownActive()){
            // During cooldown the pin is not checked and the attempt is not counted.
            return false
        }

        // 2. If verification is unsuccessful, take it as wrong attempt
        if (!pinCodeManager.validateEnteredPin(pin)){
            // Every failed check counts; from the third onward a new, longer cooldown starts.
            appLockCoolDown.recordWrongAttempt()
            return false
        }


        // 3. Success case, resetAttempts
        appLockCoolDown.resetAttempts()

        return true
    }

    fun isValidPin(pin: String?): Boolean {
        return pin != null && pin.isNotEmpty() &&
                hasEnoughUniqueDigits(pin) &&
                !isDescendingSequence(pin) &&
                !isAscendingSequence(pin)
    }
}
