// Stand-in for Google Play services' Wearable API, written for this project (not the real
// library): the data events handed to one onDataChanged call; close() releases them.
package com.google.android.gms.wearable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DataEventBuffer implements Iterable<DataEvent> {
    private List<DataEvent> events;

    public DataEventBuffer(DataEvent... events) {
        this.events = Arrays.asList(events);
    }

    @Override
    public Iterator<DataEvent> iterator() {
        return events.iterator();
    }

    public void close() {
        events = Collections.emptyList();
    }
}
