package text;

/**
 * Transforms incoming text into another string form.
 */
public abstract class Transformer {
    /**
     * Transform incoming text.
     *
     * @param chars incoming text
     * @return the transformed string
     */
    public abstract String transform(String chars);
}
