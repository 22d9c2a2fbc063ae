/*
 * Abstract Runnable base that adds no members; each subclass supplies run.
 */
package app.viewport;

abstract class NoopTask implements Runnable {
}
