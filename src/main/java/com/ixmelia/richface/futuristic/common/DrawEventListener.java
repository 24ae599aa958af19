/*
 * Single-method callback asking the implementer to draw, given whether ambient is always on.
 */
package com.ixmelia.richface.futuristic.common;

public interface DrawEventListener {

    void draw(boolean ambientModeAlways);
}
