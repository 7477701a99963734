/*
 * Collects RxJava 2 Flowable helpers for HTTP calls: a one-item source, a transformer that
 * subscribes on the IO scheduler and delivers on the Android main thread, and a transformer that
 * turns unsuccessful IResponse results into errors. handleResponse uses the one-item source for
 * each item it lets through.
 */
package com.ixdevan.module.business.core.http.callback;

import com.ixdevan.module.base.IResponse;
import com.ixdevan.module.business.core.http.exception.ServerException;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableTransformer;
import io.reactivex.functions.Function;

public class RxTransformers {

    /**
     * 替代 Just
     */
    public static <T> Flowable<T> just(final T t) {
        // Emits t and completes; an exception from the emitter is rethrown wrapped, which
        // Flowable.create delivers as onError. BUFFER holds the item until the subscriber requests
        // it.
        return Flowable.create(new FlowableOnSubscribe<T>() {
            @Override
            public void subscribe(FlowableEmitter<T> emitter) throws Exception {
                try {
                    emitter.onNext(t);
                    emitter.onComplete();
                } catch (Exception e) {
                    throw new Exception(e);
                }
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * 切换线程
     */
    public static <T> FlowableTransformer<T, T> applySchedulers() {
        return new FlowableTransformer<T, T>() {
            @Override
            public org.reactivestreams.Publisher<T> apply(Flowable<T> upstream) {
                return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> FlowableTransformer<T, T> handleResponse() {
        return new FlowableTransformer<T, T>() {
            @Override
            public org.reactivestreams.Publisher<T> apply(Flowable<T> upstream) {
                // Each item becomes a one-item stream or an error, so a failed IResponse ends the
                // stream with a ServerException carrying the status, the message and the response
                // itself.
                return upstream.flatMap(new Function<T, Flowable<T>>() {
                    @Override
                    public Flowable<T> apply(T t) throws Exception {
                        try {
                            if (t instanceof IResponse) {
                                if (((IResponse) t).isSuccess()) {
                                    return just(t);
                                } else {
                                    return Flowable.error(new ServerException(((IResponse) t).getResStatus(), ((IResponse) t).getMessage(), t));
                                }
                            } else {
                                // Items that do not implement IResponse pass through unchecked.
                                return just(t);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Exceptions from isSuccess or the getters become an error signal
                            // instead of escaping flatMap.
                            return Flowable.error(e);
                        }
                    }
                });
            }
        };
    }
}
