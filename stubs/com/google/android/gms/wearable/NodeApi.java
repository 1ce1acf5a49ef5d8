// Stand-in for the wearable data layer: lists connected devices (none here).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Collections;
import java.util.List;

public class NodeApi {
    public interface GetConnectedNodesResult {
        List<Node> getNodes();
    }

    /** A node list that is ready at once. */
    public interface PendingNodes {
        GetConnectedNodesResult await();
    }

    public PendingNodes getConnectedNodes(GoogleApiClient client) {
        return () -> Collections::emptyList;
    }
}
