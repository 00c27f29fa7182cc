// Part of the server stand-in.
package calvodor.server;

import java.util.Map;

class OrderActions implements StubServer.Actions {
    final Store store;
    final String base;

    OrderActions(Store store, String base) {
        this.store = store;
        this.base = base;
    }

    @Override
    public Object answer(String path, String action, Map<String, String> params) throws Exception {
        return null;
    }
}
