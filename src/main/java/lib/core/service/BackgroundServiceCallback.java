package lib.core.service;

public interface BackgroundServiceCallback {
}
