package report;

/** Reports a step of the pay flow with the reason it failed (null when it did not). */
public interface PayReporter {
    void report(String event, String reason);
}
