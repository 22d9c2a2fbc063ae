/*
 * Wraps a LayeredSocketFactory so that Scheme can hold it as a LayeredSchemeSocketFactory, keeping
 * only the reference.
 */
package scheme;

@Deprecated
class LayeredSchemeSocketFactoryAdapter implements LayeredSchemeSocketFactory {

    private final LayeredSocketFactory layeredFactory;

    LayeredSchemeSocketFactoryAdapter(LayeredSocketFactory factory) {
        this.layeredFactory = factory;
    }
}
