// Stand-in for Google Play services' Wearable API, written for this project (not the real
// library): what every API call yields; its status tells whether the call succeeded.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
