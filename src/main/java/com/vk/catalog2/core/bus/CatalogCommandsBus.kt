/*
 * Passes catalog commands over a serialized RxJava PublishSubject, which keeps no past commands
 * and lets several threads send.
 */
package com.vk.catalog2.core.bus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** Commands to catalog screens: each one sent reaches whoever observes the bus then. */
open class CatalogCommandsBus {
    private val subject = PublishSubject.create<Any>().toSerialized()

    open fun observe(): Observable<Any> = subject

    fun send(command: Any) = subject.onNext(command)
}

/** The bus of the screen [token]: it gets the shared [bus]'s commands and its own, and what it sends stays with it. */
class CatalogRestrictedCommandsBus(private val bus: CatalogCommandsBus, val token: String) : CatalogCommandsBus() {
    /**
     * Merges this bus's own subject with the shared one. send uses the inherited private subject,
     * so commands sent here never reach the shared bus.
     */
    override fun observe(): Observable<Any> = super.observe().mergeWith(bus.observe())
}

/** Events within one catalog screen. */
class CatalogEventsBus : CatalogCommandsBus()
