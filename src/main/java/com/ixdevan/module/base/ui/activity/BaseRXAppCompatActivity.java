/*
 * Activity base that republishes each Android lifecycle callback as an ActivityEvent on a single
 * BehaviorSubject, so Rx streams can be tied to the activity's life. Create, start and resume
 * events are pushed after the superclass runs; pause, stop and destroy events are pushed before
 * it. Subclasses overriding these callbacks must call super, or the matching event is never
 * emitted.
 */
package com.ixdevan.module.base.ui.activity;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;

import com.ixdevan.module.base.BaseActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class BaseRXAppCompatActivity extends BaseActivity {

    /**
     * A BehaviorSubject replays the most recent event to each new subscriber, so a late subscriber
     * still learns the current lifecycle stage.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    public Observable<ActivityEvent> lifecycle() {
        // hide() returns a plain Observable, so callers can subscribe but cannot push their own
        // events into the subject.
        return lifecycleSubject.hide();
    }

    @Override
    @CallSuper
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    @CallSuper
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    @CallSuper
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    @CallSuper
    protected void onPause() {
        // Teardown events go out before super runs, so observers react while the activity is still
        // in its pre-pause state.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    @CallSuper
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    @CallSuper
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }
}
