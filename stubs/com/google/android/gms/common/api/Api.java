// Stand-in for Google Play services' Wearable API, written for this project (not the real
// library): the type of Wearable.API, an empty marker passed to GoogleApiClient.Builder.addApi.
package com.google.android.gms.common.api;

public final class Api {
}
