/*
 * Extends the base view binder with two extra resource ids, one for spread text and one for a
 * spread image. They are read from a FacebookBuilder that wraps an ordinary ViewBinder.Builder.
 */
package com.mopub.nativeads;

public class FacebookViewBinder extends ViewBinder {

    final int spreadTextId;
    final int spreadImageId;

    /**
     * The base ids come from the wrapped builder; the two spread ids are copied once, so later
     * setter calls on the builder do not reach this binder.
     */
    public FacebookViewBinder(final FacebookBuilder builder) {
        super(builder.viewBinderBuilder);
        spreadTextId = builder.spreadTextId ;
        spreadImageId = builder.spreadImageId;
    }
    @Override
    public int getLayoutId() {
        return 0;
    }

    public int getSpreadImageId() {
        return spreadImageId;
    }

    public int getSpreadTextId() {
        return spreadTextId;
    }


    public static final class FacebookBuilder {
        final ViewBinder.Builder viewBinderBuilder;

        /**
         * Stays 0 unless the matching setter is called.
         */
        private int spreadTextId;
        private int spreadImageId;

        public FacebookBuilder(final ViewBinder.Builder builder) {
            viewBinderBuilder = builder;
        }
        /**
         * Returns the same builder so setter calls can be chained.
         */
        public final FacebookBuilder spreadImageId(final int spreadImageId) {
            this.spreadImageId = spreadImageId;
            return this;
        }
        public final FacebookBuilder spreadTextId(final int spreadTextId) {
            this.spreadTextId = spreadTextId;
            return this;
        }
    }
}
