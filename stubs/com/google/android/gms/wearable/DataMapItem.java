// Stand-in for Google Play services' Wearable API, written for this project (not the real
// library): a data item read as a DataMap.
package com.google.android.gms.wearable;

public class DataMapItem {
    private final DataMap dataMap;

    private DataMapItem(DataMap dataMap) {
        this.dataMap = dataMap;
    }

    /** The map is a copy, so changing it leaves the item alone. */
    public static DataMapItem fromDataItem(DataItem dataItem) {
        return new DataMapItem(dataItem.map.copy());
    }

    public DataMap getDataMap() {
        return dataMap;
    }
}
