/*
 * Owns one Google API client with the Wearable API, starts connecting it in the constructor, and
 * passes each connection callback on to the listeners given at construction. On connect the
 * listeners receive the client itself, so they can make Wearable calls without building their own.
 * connect only calls through when the client is not connected, and disconnect only when it is
 * connected or connecting.
 */
package com.ixmelia.richface.futuristic.manager;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;
import com.ixmelia.richface.futuristic.common.DataConnectionListener;

import java.util.Arrays;
import java.util.List;

public class ConnectionManager
        implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = "ConnectionManager";


    private GoogleApiClient mGoogleApiClient;
    private List<DataConnectionListener> listeners;
    private Context mContext;


    public ConnectionManager(Context context, DataConnectionListener... listeners) {
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // Arrays.asList returns a fixed-size list backed by the varargs array, so listeners cannot
        // be added or removed later. Passing no listeners gives an empty list.
        this.listeners = Arrays.asList(listeners);
        // connect is started before mContext is set, and none of the callbacks shown reads
        // mContext.
        mGoogleApiClient.connect();
        this.mContext = context;
    }


    /**
     * Callback called when connected to GCore.
     *
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        // Listeners are called in the order they were passed to the constructor.
        if (null != this.listeners)
            for (DataConnectionListener listener : this.listeners)
                listener.onConnected(connectionHint, this.mGoogleApiClient);

    }

    /**
     * Callback called when disconnected from GCore.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        if (Log.isLoggable(TAG, Log.DEBUG))
            Log.d(TAG, "onConnectionSuspended(): connection to location client suspended");

        if (null != this.listeners)
            for (DataConnectionListener listener : this.listeners)
                listener.onConnectionSuspended(cause);
    }

    /**
     * Callback called when unable to connect to GCore client.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.e(TAG, "onConnectionFailed(): connection to location client failed");

        if (null != this.listeners)
            for (DataConnectionListener listener : this.listeners)
                listener.onConnectionFailed(result);

    }

    public boolean isConnected() {
        return mGoogleApiClient != null && mGoogleApiClient.isConnected();
    }

    public GoogleApiClient getGoogleApiClient() {
        return this.mGoogleApiClient;
    }

    public void connect() {
        // While a connection is still in progress isConnected is false, so connect is called
        // again.
        if (!isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    public void disconnect() {
        // A connection still pending is cancelled too.
        if (isConnected() || mGoogleApiClient.isConnecting()) {
            mGoogleApiClient.disconnect();
        }
    }
}
