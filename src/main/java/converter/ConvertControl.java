/*
 * Handle given to Converter.onControl, through which a caller starts or cancels a conversion.
 */
package converter;

public interface ConvertControl {

    void start();

    void cancel();
}
