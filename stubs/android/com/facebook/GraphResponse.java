// Stand-in for the Facebook SDK (a sign-in service, not rebuilt): a Graph answer.
package com.facebook;

import org.json.JSONObject;

public final class GraphResponse {
    private final JSONObject object;

    GraphResponse(JSONObject object) {
        this.object = object;
    }

    @Override
    public String toString() {
        return "{Response: responseCode: 200, graphObject: " + object + ", error: null}";
    }
}
