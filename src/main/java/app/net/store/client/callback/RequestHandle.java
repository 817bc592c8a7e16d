package app.net.store.client.callback;

public interface RequestHandle {
}
