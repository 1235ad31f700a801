// Stand-in for the maker's UI-kit library (com.obvizo.gbuikit): string checks.
package com.obvizo.gbuikit.utils

object Utils {

    fun isStringValid(string: String?) = !string.isNullOrEmpty()

    fun isStringNonNull(string: String?) = string != null
}
