// Stand-in for Google Play services' Wearable API, written for this project (not the real
// library): sends a message to a node of the data layer. It succeeds when that node is connected;
// nothing here receives messages, so the message itself goes no further.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class MessageApi {

    public static class SendMessageResult implements Result {
        private final Status status;

        SendMessageResult(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }

    MessageApi() {
    }

    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        Status status;
        synchronized (DataLayer.INSTANCE) {
            if (!DataLayer.INSTANCE.isNode(client)) {
                status = DataLayer.notConnected();
            } else if (DataLayer.INSTANCE.findNode(nodeId) == null) {
                status = new Status(DataLayer.TARGET_NODE_NOT_CONNECTED, "Node " + nodeId + " is not connected");
            } else {
                status = Status.SUCCESS;
            }
        }
        return new PendingResult<>(new SendMessageResult(status));
    }
}
