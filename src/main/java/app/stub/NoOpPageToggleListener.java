package app.stub;

/**
 * Implements StubContract only and declares no members of its own.
 */
public class NoOpPageToggleListener implements StubContract {
}
