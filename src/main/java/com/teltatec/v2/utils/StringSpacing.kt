/*
 * Puts one space between adjacent characters, so "abc" becomes "a b c" and an empty string stays
 * empty.
 */
package com.teltatec.v2.utils

fun String.spaceCharacters(): String {
    return buildString {
        this@spaceCharacters.forEachIndexed { index, char ->
            append(char)
            if(index < this@spaceCharacters.lastIndex) {
                append(" ")
            }
        }
    }
}
