package com.ixmelia.richface.futuristic;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.ixmelia.richface.futuristic.manager.DigitalWatchFaceUtil;

/**
 * Sends the phone's data to the watch through the Wearable data layer.
 */
public class DataManager {

    private static final DataManager INSTANCE = new DataManager();

    private DataManager() {}

    public static DataManager getInstance() {
        return INSTANCE;
    }

    /**
     * Writes the map as the data item at the path. The data layer carries it to every node, the
     * peer's among them, whose data listeners receive it.
     */
    public void sendMessageDataMap(GoogleApiClient client, String peerId, DataMap config, String path) {
        DigitalWatchFaceUtil.putConfigDataItem(client, config, path);
    }
}
