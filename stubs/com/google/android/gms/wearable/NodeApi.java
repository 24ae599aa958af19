// Stand-in for Google Play services' Wearable API, written for this project (not the real
// library): lists the other nodes connected to the data layer.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public class NodeApi {

    public static class GetConnectedNodesResult implements Result {
        private final Status status;
        private final List<Node> nodes;

        GetConnectedNodesResult(Status status, List<Node> nodes) {
            this.status = status;
            this.nodes = nodes;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        public List<Node> getNodes() {
            return nodes;
        }
    }

    NodeApi() {
    }

    /** The connected nodes other than the caller's; none, with a failed status, if it is not connected. */
    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        List<Node> others = new ArrayList<>();
        synchronized (DataLayer.INSTANCE) {
            Node self = DataLayer.INSTANCE.nodes.get(client);
            if (self == null) {
                return new PendingResult<>(new GetConnectedNodesResult(DataLayer.notConnected(), others));
            }
            for (Node node : DataLayer.INSTANCE.connectedNodes()) {
                if (node != self) {
                    others.add(node);
                }
            }
        }
        return new PendingResult<>(new GetConnectedNodesResult(Status.SUCCESS, others));
    }
}
