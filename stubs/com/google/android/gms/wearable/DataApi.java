// Stand-in for Google Play services' Wearable API, written for this project (not the real
// library): reads and writes the data layer's items, one per path, and tells every connected
// client's data listeners, on the main thread, about each item put.
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.List;

public class DataApi {

    public interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    public static class DataItemResult implements Result {
        private final Status status;
        private final DataItem dataItem;

        DataItemResult(Status status, DataItem dataItem) {
            this.status = status;
            this.dataItem = dataItem;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        /** The item, or null when there is none. */
        public DataItem getDataItem() {
            return dataItem;
        }
    }

    DataApi() {
    }

    public PendingResult<Status> addListener(GoogleApiClient client, DataListener listener) {
        synchronized (DataLayer.INSTANCE) {
            List<DataListener> listeners = DataLayer.INSTANCE.listeners.get(client);
            if (listeners == null) {
                return new PendingResult<>(DataLayer.notConnected());
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
            return new PendingResult<>(Status.SUCCESS);
        }
    }

    /** Reads the item at the uri's path; the uri's host is the node that put it, or * for any. */
    public PendingResult<DataItemResult> getDataItem(GoogleApiClient client, Uri uri) {
        synchronized (DataLayer.INSTANCE) {
            if (!DataLayer.INSTANCE.isNode(client)) {
                return new PendingResult<>(new DataItemResult(DataLayer.notConnected(), null));
            }
            DataItem item = DataLayer.INSTANCE.items.get(uri.getPath());
            String host = uri.getHost();
            if (item != null && host != null && !host.equals("*") && !host.equals(item.getUri().getHost())) {
                item = null;
            }
            return new PendingResult<>(new DataItemResult(Status.SUCCESS, item));
        }
    }

    /** Stores the request's map as the item at its path, replacing the one there. */
    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        final DataLayer layer = DataLayer.INSTANCE;
        synchronized (layer) {
            Node self = layer.nodes.get(client);
            if (self == null) {
                return new PendingResult<>(new DataItemResult(DataLayer.notConnected(), null));
            }
            Uri uri = new Uri.Builder().scheme("wear").authority(self.getId()).path(request.path).build();
            final DataItem item = new DataItem(uri, request.map.copy());
            layer.items.put(request.path, item);
            for (final GoogleApiClient listening : layer.listeners.keySet()) {
                for (final DataListener listener : layer.listeners.get(listening)) {
                    DataLayer.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (layer) {
                                List<DataListener> listeners = layer.listeners.get(listening);
                                if (listeners == null || !listeners.contains(listener)) {
                                    return; // the client disconnected in the meantime
                                }
                            }
                            listener.onDataChanged(new DataEventBuffer(new DataEvent(DataEvent.TYPE_CHANGED, item)));
                        }
                    });
                }
            }
            return new PendingResult<>(new DataItemResult(Status.SUCCESS, item));
        }
    }
}
