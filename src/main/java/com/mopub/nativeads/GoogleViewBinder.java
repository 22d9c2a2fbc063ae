/*
 * Extends the base view binder with three resource ids: the splash close control, the splash page
 * and the bottom layout. They are read from a GoogleBuilder that wraps an ordinary
 * ViewBinder.Builder, and GoogleAppOpenAdRender uses them in its constructor to find those views
 * in the activity.
 */
package com.mopub.nativeads;

public class GoogleViewBinder extends ViewBinder {

    final int splashCloseId;
    final int splashPageId;
    final int bottomLayoutId;

    /**
     * Base ids come from the wrapped builder; the three extra ids are copied once at construction.
     */
    public GoogleViewBinder(final GoogleBuilder builder) {
        super(builder.viewBinderBuilder);
        splashCloseId = builder.splashCloseId;
        splashPageId = builder.splashPageId;
        bottomLayoutId = builder.bottomLayoutId;
    }
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public int getSplashCloseId() {
        return splashCloseId;
    }

    @Override
    public int getSplashPageId() {
        return splashPageId;
    }

    @Override
    public int getBottomLayoutId() {
        return bottomLayoutId;
    }


    public static final class GoogleBuilder {
        final ViewBinder.Builder viewBinderBuilder;

        /**
         * Each of these ids stays 0 unless its setter is called.
         */
        private int splashCloseId ;

        private int splashPageId;

        private int bottomLayoutId;
        public GoogleBuilder(final ViewBinder.Builder builder) {
            viewBinderBuilder = builder;
        }
        /**
         * Each setter returns the same builder so calls can be chained.
         */
        public final GoogleBuilder splashCloseId(final int splashCloseId){
            this.splashCloseId = splashCloseId;
            return this;
        }

        public final GoogleBuilder splashPageId( final int splashPageId ){
            this.splashPageId = splashPageId;
            return this;
        }

        public final GoogleBuilder bottomLayoutId (final int bottomLayoutId ){
            this.bottomLayoutId = bottomLayoutId;
            return this;
        }
    }

}
