// Part of the server stand-in: it answers the directions service's path (reached through the
// JVM's proxy settings), with a route computed from the two points it is given.
package calvodor.server;

import java.util.Map;

class DirectionsActions implements StubServer.Actions {
    @Override
    public Object answer(String path, String action, Map<String, String> params) throws Exception {
        return null;
    }
}
