// Stand-in for Google Play services' Wearable API, written for this project (not the real
// library): the one data layer of the process. Every connected GoogleApiClient is a node of it,
// and it holds one data item per path. All its state is guarded by synchronizing on INSTANCE.
package com.google.android.gms.wearable;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class DataLayer {
    public static final DataLayer INSTANCE = new DataLayer();

    static final int API_NOT_CONNECTED = 17;
    static final int TARGET_NODE_NOT_CONNECTED = 4000;

    final Map<GoogleApiClient, Node> nodes = new LinkedHashMap<>();
    final Map<String, DataItem> items = new HashMap<>();
    private int nodeCount;

    private DataLayer() {
    }

    /** Makes the client a node with a new id, unless it is one already. */
    public synchronized void join(GoogleApiClient client, String packageName) {
        if (!nodes.containsKey(client)) {
            nodeCount++;
            nodes.put(client, new Node("node" + nodeCount, packageName + " #" + nodeCount));
        }
    }

    /** Takes the client's node, with its data listeners, out of the layer. */
    public synchronized void leave(GoogleApiClient client) {
        nodes.remove(client);
    }

    public synchronized boolean isNode(GoogleApiClient client) {
        return nodes.containsKey(client);
    }

    /** Forgets every node and data item, for tests that share the process. */
    public synchronized void reset() {
        nodes.clear();
        items.clear();
    }

    synchronized Node findNode(String nodeId) {
        for (Node node : nodes.values()) {
            if (node.getId().equals(nodeId)) {
                return node;
            }
        }
        return null;
    }

    static Status notConnected() {
        return new Status(API_NOT_CONNECTED, "GoogleApiClient is not connected");
    }

    static void postToMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
