/*
 * Adapts an ExtendedSocketFactory into a LayeredSchemeSocketFactory, passing it to
 * FallbackDelegate and also keeping its own reference.
 */
package scheme;

@Deprecated
class LayeredSocketFactoryAdapter extends FallbackDelegate implements LayeredSchemeSocketFactory {

    private final ExtendedSocketFactory layeredFactory;

    LayeredSocketFactoryAdapter(ExtendedSocketFactory factory) {
        super(factory);
        this.layeredFactory = factory;
    }

}
