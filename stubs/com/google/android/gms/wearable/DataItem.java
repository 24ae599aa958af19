// Stand-in for Google Play services' Wearable API, written for this project (not the real
// library): a data item of the layer, at wear://<id of the node that put it>/<path>.
package com.google.android.gms.wearable;

import android.net.Uri;

public class DataItem {
    private final Uri uri;
    // Never handed out: DataMapItem gives a copy.
    final DataMap map;

    DataItem(Uri uri, DataMap map) {
        this.uri = uri;
        this.map = map;
    }

    public Uri getUri() {
        return uri;
    }
}
