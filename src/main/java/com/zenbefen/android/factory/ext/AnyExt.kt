/*
 * Casts the receiver to T, yielding null instead of throwing when it is not a T.
 */
package com.zenbefen.android.factory.ext

private inline fun <reified T> Any.asType(): T? {
    return this as? T
}
