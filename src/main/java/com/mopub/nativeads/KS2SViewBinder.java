/*
 * Extends ViewBinder with two extra resource ids, the bottom layout and the splash page, which the
 * full-screen renderer looks up in the activity. KS2SBuilder wraps a base ViewBinder.Builder and
 * collects these ids; the constructor passes the base builder to super and copies both ids.
 */
package com.mopub.nativeads;

public class KS2SViewBinder extends ViewBinder{
    final int bottomLayoutResId;
    final int splashPageResId;

    public KS2SViewBinder(KS2SBuilder builder) {
        super(builder.baseBuilder);
        bottomLayoutResId = builder.bottomLayoutResId;
        splashPageResId = builder.splashPageResId;
    }

    /**
     * Builder that adds the bottom layout and splash page ids to a base {@link ViewBinder.Builder}.
     */
    public static final class KS2SBuilder {
        /**
         * Any id that is never set stays 0.
         */
        private int bottomLayoutResId;
        private int splashPageResId;
        final ViewBinder.Builder baseBuilder;

        /**
         * @param builder the base view binder builder
         */
        public KS2SBuilder(ViewBinder.Builder builder) {
            // The base builder is kept so the constructor can hand it to the superclass.
            baseBuilder = builder;
        }

        public final KS2SBuilder bottomLayoutId(int bottomLayoutId) {
            this.bottomLayoutResId = bottomLayoutId;
            return this;
        }

        public final KS2SBuilder splashPageId(int splashPageId) {
            this.splashPageResId = splashPageId;
            return this;
        }

    }

    @Override
    public int getBottomLayoutId() {
        return bottomLayoutResId;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public int getSplashPageId() {
        return splashPageResId;
    }
}
