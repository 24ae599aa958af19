/*
 * Reacts to a Wearable connection by asking each connected node for all config data, sending one
 * message with the all-data path and no payload. The request runs on a new background thread
 * because the await calls block until a result arrives. Once any node accepts the message,
 * firstTimeConnected becomes false and later requestData calls send nothing.
 */
package com.ixmelia.richface.futuristic.manager;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.ixmelia.richface.futuristic.common.Constants;
import com.ixmelia.richface.futuristic.common.DataConnectionListener;

public class PingConnectionManager
        implements DataConnectionListener {

    private Context mContext;
    private boolean firstTimeConnected = true;

    public PingConnectionManager(Context context){
        this.mContext = context;
    }
    @Override
    public void onConnected(Bundle connectionHint, GoogleApiClient googleClient) {
        requestData(googleClient);
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }


    @Override
    public void requestData(final GoogleApiClient googleApiClient){
        // Both conditions must hold, so a disconnected client or an earlier successful send makes
        // this call do nothing.
        if(googleApiClient.isConnected() && this.firstTimeConnected) {
            Log.i("PingConnectionManager", "Requesting all config data ...");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    NodeApi.GetConnectedNodesResult nodeResult = Wearable.NodeApi.getConnectedNodes(googleApiClient).await();

                    // A null result or node list skips sending entirely, which leaves
                    // firstTimeConnected true so a later call tries again.
                    if (null != nodeResult && null != nodeResult.getNodes())
                        for (Node node : nodeResult.getNodes()) {
                            MessageApi.SendMessageResult result = Wearable.MessageApi.sendMessage(googleApiClient, node.getId(), Constants.PATH_ALL_DATA, null).await();

                            // Every node is tried even after a success, so with two nodes both
                            // receive the request. A failure is logged and leaves the flag
                            // unchanged.
                            if (!result.getStatus().isSuccess()) {
                                Log.e("PingConnectionManager ", "Error during sending message");
                            } else {
                                firstTimeConnected = false;
                                Log.i("PingConnectionManager", "Success!! sent to: " + node.getDisplayName());
                            }
                        }
                }
            }).start();
        }
    }


}
