// Stand-in for Google Play services' Wearable API, written for this project (not the real
// library): the one data layer of the process. A node of it stands for a device: the clients
// built on one Context (the watch face's service, the phone's screen) are one node, which is
// connected while one of them is. It holds one data item per path. All its state is guarded by
// synchronizing on INSTANCE.
package com.google.android.gms.wearable;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DataLayer {
    public static final DataLayer INSTANCE = new DataLayer();

    static final int API_NOT_CONNECTED = 17;
    static final int TARGET_NODE_NOT_CONNECTED = 4000;

    // The connected clients, each with its node, and the data listeners added through each.
    final Map<GoogleApiClient, Node> nodes = new LinkedHashMap<>();
    final Map<GoogleApiClient, List<DataApi.DataListener>> listeners = new LinkedHashMap<>();
    final Map<String, DataItem> items = new HashMap<>();
    private final Map<Context, Node> devices = new HashMap<>();

    private DataLayer() {
    }

    /** Connects the client as the node of its context, made on the context's first connection. */
    public synchronized void join(GoogleApiClient client, Context context) {
        Node node = devices.get(context);
        if (node == null) {
            node = new Node("node" + (devices.size() + 1), context.getClass().getSimpleName());
            devices.put(context, node);
        }
        nodes.put(client, node);
        listeners.put(client, new ArrayList<DataApi.DataListener>());
    }

    /** Takes the client, with its data listeners, out of the layer. */
    public synchronized void leave(GoogleApiClient client) {
        nodes.remove(client);
        listeners.remove(client);
    }

    public synchronized boolean isNode(GoogleApiClient client) {
        return nodes.containsKey(client);
    }

    /** Forgets every node and data item, for tests that share the process. */
    public synchronized void reset() {
        nodes.clear();
        listeners.clear();
        items.clear();
        devices.clear();
    }

    /** The connected nodes, each once. */
    synchronized Set<Node> connectedNodes() {
        return new LinkedHashSet<>(nodes.values());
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
