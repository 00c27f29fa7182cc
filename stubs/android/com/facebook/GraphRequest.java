// Stand-in for the Facebook SDK (a sign-in service, not rebuilt): the Graph "me" request answers
// with the fields asked for, from the signed-in account; "email" only when it was granted.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * This stub makes no network call: executeAsync answers from the signed-in account's properties,
 * unlike the Facebook SDK, which fetches the fields from the Graph API.
 */
public final class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final JSONObject object = new JSONObject();
        try {
            for (String field : parameters.getString("fields", "id").split(",")) {
                field = field.trim();
                String value = token.account.getProperty(field);
                if (value != null && (!field.equals("email") || token.permissions.contains("email")))
                    object.put(field, value);
            }
        } catch (Exception e) {
            throw new FacebookException(e.getMessage());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(object, new GraphResponse(object));
            }
        });
    }
}
