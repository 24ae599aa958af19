// Stand-in for Google Play services' Wearable API, written for this project (not the real
// library): a path and the map to put there, for DataApi.putDataItem.
package com.google.android.gms.wearable;

public class PutDataRequest {
    final String path;
    final DataMap map;

    PutDataRequest(String path, DataMap map) {
        this.path = path;
        this.map = map;
    }
}
