package com.galrabex.novel.rx

import io.reactivex.Flowable
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor

/**
 * App-wide event bus. toObservable matches with ofType, so observing a class also receives its
 * subclasses.
 */
object RxBus {
    private val bus: FlowableProcessor<Any> = PublishProcessor.create<Any>().toSerialized()

    fun send(o: Any) {
        bus.onNext(o)
    }

    fun <T> toObservable(eventType: Class<T>): Flowable<T> {
        return bus.ofType(eventType)
    }
}
