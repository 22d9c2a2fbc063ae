package wheeladapter;

/**
 * Supplies the items a PDFWheelView shows.
 */
public interface WheelAdapter {
}
