/*
 * Two Disposable? properties share one DisposableDelegate. Assigning a new value disposes only
 * that property's previous value, assigning the same instance again leaves it alone, and disposing
 * the delegate disposes every current value.
 */
package com.vk.core.util

import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class DisposableDelegateTest {
    private val delegate = DisposableDelegate()
    private var first: Disposable? by delegate
    private var second: Disposable? by delegate

    @Test
    fun settingDisposesThePreviousValueOfThatPropertyOnly() {
        val a = Disposables.empty()
        val b = Disposables.empty()
        val c = Disposables.empty()
        first = a
        second = b
        // Re-assigning the instance the property already holds must not dispose it.
        first = a
        assertFalse(a.isDisposed)
        first = c
        assertTrue(a.isDisposed)
        assertFalse(b.isDisposed)
        assertSame(c, first)
        // Disposes the values each property holds now, b and c; a was already disposed on
        // replacement.
        delegate.dispose()
        assertTrue(b.isDisposed && c.isDisposed)
    }
}
