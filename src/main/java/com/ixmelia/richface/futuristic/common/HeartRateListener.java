/*
 * Single-method callback through which a heart-rate reading is handed on as a float.
 */
package com.ixmelia.richface.futuristic.common;

public interface HeartRateListener {
    void storeHeartRates(float beat);
}
