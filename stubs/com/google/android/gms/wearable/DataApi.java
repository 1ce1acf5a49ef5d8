// Stand-in for the wearable data layer: nothing is sent; each request is kept for read-back.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataApi {
    private final List<PutDataRequest> putRequests = new CopyOnWriteArrayList<>();

    public void putDataItem(GoogleApiClient client, PutDataRequest request) {
        putRequests.add(request);
    }

    /** Read-back: the requests so far, oldest first (thread-safe, read-only view). */
    public List<PutDataRequest> getPutRequests() {
        return Collections.unmodifiableList(putRequests);
    }
}
