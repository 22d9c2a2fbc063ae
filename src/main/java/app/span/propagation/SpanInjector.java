package app.span.propagation;

import check.Preconditions;
import io.opencensus.trace.SpanContext;

/**
 * Injector to inject spans into carriers.
 *
 */
public abstract class SpanInjector {
    /**
     * Writes key/value pairs into a carrier.
     *
     * @param <C> carrier class
     */
    public static abstract class Setter<C> {
        /**
         * Sets a value on the carrier.
         *
         * @param carrier carrier
         * @param key     key
         * @param value   value
         */
        public abstract void set(C carrier, String key, String value);
    }

    /**
     * One shared instance is enough, since NoopSpanInjector has no fields.
     */
    private static final NoopSpanInjector NOOP = new NoopSpanInjector();

    /**
     * Carries given SpanContext into carrier.
     *
     * @param spanContext SpanContext to inject
     * @param carrier     Carrier
     * @param setter      Setter
     * @param <C>         carrier class
     */
    public abstract <C> void inject(SpanContext spanContext, C carrier, Setter<C> setter);

    /**
     * Injector that writes nothing to the carrier.
     */
    private static final class NoopSpanInjector extends SpanInjector {
        @Override
        public <C> void inject(SpanContext spanContext, C carrier, Setter<C> setter) {
            // The arguments are still checked in this order, so a call with several nulls reports
            // spanContext first, even though nothing is injected.
            Preconditions.checkNotNull("spanContext", spanContext);
            Preconditions.checkNotNull("carrier", carrier);
            Preconditions.checkNotNull("setter", setter);
        }
    }
}
