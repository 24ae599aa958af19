/*
 * Callback contract for the GoogleApiClient connect, suspend and failure events, plus a
 * requestData hook given the client to fetch data with.
 */
package com.ixmelia.richface.futuristic.common;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public interface DataConnectionListener {

    void onConnected(Bundle bundle, GoogleApiClient googleApiClient);

    void onConnectionSuspended(int cause);

    void onConnectionFailed(ConnectionResult result);

    void requestData(GoogleApiClient googleApiClient);
}
