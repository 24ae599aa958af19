// Stand-in for Google Play services' Wearable API, written for this project (not the real
// library): a client of the in-process data layer. connect() makes it a node of the layer on the
// main thread, then calls onConnected(null); disconnect() takes the node out again.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.wearable.DataLayer;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        /** Only the Wearable API exists here, so the API is not recorded. */
        public Builder addApi(Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks.add(callbacks);
            return this;
        }

        /** The data layer never fails to connect, so the listener is never called. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, callbacks);
        }
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    // Guarded by DataLayer.INSTANCE.
    private boolean connecting;

    private GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
        this.context = context;
        this.callbacks = new ArrayList<>(callbacks);
    }

    /**
     * Joins the layer in a task posted to the main looper, which then calls onConnected(null) on
     * each callback. Does nothing while connected or connecting.
     */
    public void connect() {
        synchronized (DataLayer.INSTANCE) {
            if (connecting || isConnected()) {
                return;
            }
            connecting = true;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (DataLayer.INSTANCE) {
                    if (!connecting) {
                        return; // disconnected before the connection completed
                    }
                    connecting = false;
                    DataLayer.INSTANCE.join(GoogleApiClient.this, context);
                }
                for (ConnectionCallbacks callback : callbacks) {
                    callback.onConnected(null);
                }
            }
        });
    }

    /** Takes this client's node, and the data listeners added through it, out of the layer. */
    public void disconnect() {
        synchronized (DataLayer.INSTANCE) {
            connecting = false;
            DataLayer.INSTANCE.leave(this);
        }
    }

    public boolean isConnecting() {
        synchronized (DataLayer.INSTANCE) {
            return connecting;
        }
    }

    public boolean isConnected() {
        return DataLayer.INSTANCE.isNode(this);
    }
}
