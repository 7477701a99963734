package com.ixdevan;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ixdevan.module.business.bean.DZPermission;
import com.ixdevan.module.business.bean.GPSUpload;

/**
 * 守护进程服务接口（AIDL形状）：上传GPS数据、更新权限状态
 */
public interface DZDaemonService extends IInterface {

    void uploadGpsData(GPSUpload gpsUpload) throws RemoteException;

    void updatePermission(DZPermission permission) throws RemoteException;

    abstract class Stub extends Binder implements DZDaemonService {
        private static final String DESCRIPTOR = "com.ixdevan.DZDaemonService";
        static final int TRANSACTION_uploadGpsData = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_updatePermission = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static DZDaemonService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof DZDaemonService) {
                return (DZDaemonService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_uploadGpsData: {
                    data.enforceInterface(DESCRIPTOR);
                    GPSUpload arg = data.readInt() != 0 ? GPSUpload.CREATOR.createFromParcel(data) : null;
                    uploadGpsData(arg);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updatePermission: {
                    data.enforceInterface(DESCRIPTOR);
                    DZPermission arg = data.readInt() != 0 ? DZPermission.CREATOR.createFromParcel(data) : null;
                    updatePermission(arg);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements DZDaemonService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void uploadGpsData(GPSUpload gpsUpload) throws RemoteException {
                transact(TRANSACTION_uploadGpsData, gpsUpload);
            }

            @Override
            public void updatePermission(DZPermission permission) throws RemoteException {
                transact(TRANSACTION_updatePermission, permission);
            }

            private void transact(int code, android.os.Parcelable arg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (arg != null) {
                        data.writeInt(1);
                        arg.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
