/*
 * Sealed set of screen states: three stateless phases (idle, processing, success) and an error
 * that carries its message, each with a fixed upper-case toString.
 */
package com.teltatec.v2.ui.screens.settingsScreen

sealed class ScreenState{
    data object Idle: ScreenState(){
        override fun toString(): String = "IDLE"

    }
    data object Process : ScreenState(){
        override fun toString(): String = "PROCESS"
    }
    data object Success : ScreenState(){
        override fun toString(): String = "SUCCESS"
    }

    data class Error(val errorMsg : String): ScreenState(){
        override fun toString(): String {
            return "ERROR(errorMsg=$errorMsg)"
        }

    }

}
