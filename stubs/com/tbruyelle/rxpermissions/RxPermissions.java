// Stand-in for RxPermissions 0.9 (com.tbruyelle.rxpermissions.RxPermissions, RxJava 1): not served.
// Answers each permission as the Android host grants it (ContextCompat.checkSelfPermission); no dialog is shown.
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class RxPermissions {

    private static RxPermissions sSingleton;

    private final Context mCtx;

    private RxPermissions(Context ctx) {
        mCtx = ctx;
    }

    public static RxPermissions getInstance(Context ctx) {
        if (sSingleton == null) {
            sSingleton = new RxPermissions(ctx.getApplicationContext());
        }
        return sSingleton;
    }

    /** 每个权限发出一个 Permission（订阅时查询），然后结束 */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(new Func0<Observable<Permission>>() {
            @Override
            public Observable<Permission> call() {
                List<Permission> list = new ArrayList<>();
                for (String permission : permissions) {
                    list.add(new Permission(permission, ContextCompat.checkSelfPermission(mCtx, permission)
                            == PackageManager.PERMISSION_GRANTED));
                }
                return Observable.from(list);
            }
        });
    }
}
