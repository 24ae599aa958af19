// Stand-in for Google Play services' Wearable API, written for this project (not the real
// library): receives a PendingResult's result on the main thread.
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
