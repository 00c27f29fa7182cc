// Part of the server stand-in.
package calvodor.server;

import java.util.Map;

class AddressActions implements StubServer.Actions {
    final Store store;

    AddressActions(Store store) {
        this.store = store;
    }

    @Override
    public Object answer(String path, String action, Map<String, String> params) throws Exception {
        return null;
    }
}
