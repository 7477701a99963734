/*
 * Tracks whether the device has no network, a mobile network or Wi-Fi, and tells registered
 * listeners when that changes. On API 24 and later, system network callbacks call
 * scheduleNetworkCheck, which posts a delayed message to a main-looper handler. The handler then
 * runs handleNetworkChange, which reads the network's capabilities and dispatches a type code.
 * Older versions get a type only through startMonitoring, which reads it from NetworkUtil and
 * posts it for dispatch a second later. The last dispatched type is kept in currentNetworkType and
 * given to each listener as it is added.
 */
package com.ixdevan.module.base.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixdevan.module.base.app.AppContextHolder;
import com.ixdevan.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class NetworkMonitor {

    private final Context appContext;

    /**
     * A synchronized list set in the constructor. It is read on the main thread during dispatch
     * and may be changed from any caller's thread.
     */
    private List<NetworkChangeListener> listeners;

    private static NetworkMonitor instance = null;

    private static final ReentrantLock lock = new ReentrantLock();

    private int currentNetworkType; // 0 = no network, 1 = mobile network, 2 = wifi

    public interface NetworkChangeListener {
        void onNetworkTypeChanged(int type);
    }

    /**
     * A new listener is added only once. Any listener, new or already present, is told the current
     * type at once, so it has a value before the next change arrives. Null is ignored.
     */
    public void addListener(NetworkChangeListener listener) {
        if (listener == null) {
            return;
        }
        if (!listeners.contains(listener)) {
            listener.onNetworkTypeChanged(currentNetworkType);
            listeners.add(listener);
        } else {
            listener.onNetworkTypeChanged(currentNetworkType);
        }
    }

    /**
     * Takes an Object, so any reference can be passed. Both contains and remove match by equals,
     * so an object that was never registered leaves the list unchanged.
     */
    public void removeListener(Object listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    private NetworkMonitor() {
        appContext = AppContextHolder.getAppContext();
        listeners = Collections.synchronizedList(new ArrayList<NetworkChangeListener>());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ConnectivityManager connectivityManager = (ConnectivityManager) AppContextHolder.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Uses a default request and keeps the callback for the life of the singleton.
            // Capability changes and losses both lead to a check, while onUnavailable does nothing
            // beyond the base call.
            connectivityManager.requestNetwork(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {

                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                    super.onCapabilitiesChanged(network, networkCapabilities);
                    scheduleNetworkCheck(network);
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    scheduleNetworkCheck(network);
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                }
            });
        }
    }

    private void dispatchNetworkType(int type) {
        currentNetworkType = type;
        // Iterates over a copy, so a listener that removes itself or another listener during its
        // callback does not disturb the loop.
        for (NetworkChangeListener networkChangeListener : new CopyOnWriteArrayList<>(listeners)) {
            networkChangeListener.onNetworkTypeChanged(type);
        }
    }

    /**
     * Bound to the main looper, so dispatch and network checks always run on the main thread. A
     * message with what 1 carries a ready type in arg1; what 2 carries the Network to inspect.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                dispatchNetworkType(msg.arg1);
            } else if (msg.what == 2) {
                Network network = (Network) msg.obj;
                handleNetworkChange(network);
            }
        }
    };

    private void scheduleNetworkCheck(Network network) {
        // Dropping any pending check first collapses a burst of events into one check. That check
        // runs a second after the last event and uses the last event's network.
        handler.removeMessages(2);
        Message message = handler.obtainMessage(2);
        message.obj = network;
        handler.sendMessageDelayed(message, 1000);
    }

    private void handleNetworkChange(Network network) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) AppContextHolder.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Capabilities may be null, for example for a network already lost. In that case the
        // active network is checked instead, and with no active network 0 is dispatched.
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
        if (networkCapabilities == null) {
            Network activeNetwork = connectivityManager.getActiveNetwork();
            networkCapabilities = activeNetwork == null ? null : connectivityManager.getNetworkCapabilities(activeNetwork);
            if (networkCapabilities == null) {
                dispatchNetworkType(0);
            }
        }
        // Only a validated network counts as connected: validated Wi-Fi gives 2, validated
        // cellular gives 1, and an unvalidated network gives 0. A validated network with neither
        // transport, such as Ethernet, dispatches nothing and leaves the previous type in place.
        if (networkCapabilities != null) {
            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    dispatchNetworkType(2);
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    dispatchNetworkType(1);
                }
            } else {
                dispatchNetworkType(0);
            }
        }
    }

    /**
     * Creates the single instance under the lock on the first call. Since the constructor
     * registers the lasting network callback, that registration happens once per process.
     */
    public static NetworkMonitor getInstance() {
        try {
            lock.lock();
            if (instance == null) {
                instance = new NetworkMonitor();
            }
        } finally {
            lock.unlock();
        }
        return instance;
    }

    /**
     * Each callback of this request unregisters it on its first event. Only an availability event,
     * a capability change or a loss schedules a check.
     */
    public synchronized void startMonitoring() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Cancels a check still waiting from earlier events, so the new one-shot request
            // decides when the next check runs.
            handler.removeMessages(2);
            final ConnectivityManager connectivityManager = (ConnectivityManager) AppContextHolder.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.requestNetwork(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {

                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    try {
                        connectivityManager.unregisterNetworkCallback(this);
                        scheduleNetworkCheck(network);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                    super.onCapabilitiesChanged(network, networkCapabilities);
                    try {
                        connectivityManager.unregisterNetworkCallback(this);
                        scheduleNetworkCheck(network);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                    super.onLinkPropertiesChanged(network, linkProperties);
                    try {
                        connectivityManager.unregisterNetworkCallback(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLosing(Network network, int maxMsToLive) {
                    super.onLosing(network, maxMsToLive);
                    try {
                        connectivityManager.unregisterNetworkCallback(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    try {
                        connectivityManager.unregisterNetworkCallback(this);
                        scheduleNetworkCheck(network);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    try {
                        connectivityManager.unregisterNetworkCallback(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Before API 24 there are no callbacks, so the type is read and stored now. It is
            // dispatched to listeners after a one-second delay, replacing any dispatch still
            // pending.
            handler.removeMessages(1);
            currentNetworkType = NetworkUtil.getNetworkType(appContext);
            Message message = handler.obtainMessage(1, currentNetworkType, 0);
            handler.sendMessageDelayed(message, 1000);
        }
    }

    /**
     * The type last read by startMonitoring or dispatched by a network check.
     */
    public int getCurrentNetworkType() {
        return currentNetworkType;
    }
}
