/*
 * Makes the UI kit's Utils available under this package's name.
 */
package com.obvizo.v2.core.common.utils

typealias Utils = com.obvizo.gbuikit.utils.Utils
