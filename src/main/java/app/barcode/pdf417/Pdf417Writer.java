/*
 * Encodes a string as a PDF417 symbol and returns it as a BitMatrix sized to fit a requested width
 * and height. encode() checks the format, applies hint values to a new PDF417 encoder and hands
 * off to encodeInternal(). That method builds the symbol, uses a preview scale to decide whether
 * to turn it 90 degrees, picks one whole-number scale factor and renders the result through
 * toBitMatrix(). Each call creates its own encoder, and the class has no fields, so nothing
 * carries over between calls.
 */
package app.barcode.pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;

import java.nio.charset.Charset;
import java.util.Map;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

/**
 * Accepts only PDF_417 and copies the encoder's byte rows into a BitMatrix with a margin on every side.
 */
public final class Pdf417Writer implements Writer {
    /**
     * Needs at least one row, because the width is read from row 0. Only cells equal to 1 become
     * set bits. The margin is added on top of the symbol's size rather than taken out of it.
     */
    private static BitMatrix toBitMatrix(byte[][] bytes, int margin) {
        int matrixWidth = bytes[0].length + (margin << 1);
        int matrixHeight = bytes.length + (margin << 1);
        int nominalWidth = bytes[0].length;
        int nominalHeight = bytes.length;
        BitMatrix matrix = new BitMatrix(matrixWidth, matrixHeight);
        matrix.clear();
        // rows are written bottom-up
        int outputHeight = matrix.getHeight() - margin - 1;
        for (int inputY = 0; inputY < nominalHeight; inputY++) {
            byte[] bytesY = bytes[inputY];
            for (int inputX = 0; inputX < nominalWidth; inputX++) {
                if (bytesY[inputX] == 1) {
                    matrix.set(margin + inputX, outputHeight);
                }
            }
            outputHeight--;
        }
        return matrix;
    }

    /**
     * Exceptions from generateBarcodeLogic propagate unchanged. Because the margin is added
     * outside the scaled area, the returned matrix can be larger than width by height.
     */
    private static BitMatrix encodeInternal(PDF417 encoder,
                                      String contents,
                                      int errorCorrectionLevel,
                                      int width,
                                      int height,
                                      int margin) throws WriterException {
        encoder.generateBarcodeLogic(contents, errorCorrectionLevel);
        // A preview with columns at factor 1 and rows at factor 4, used to compare orientation and
        // size against the request.
        byte[][] originalScale = encoder.getBarcodeMatrix().getScaledMatrix(1, 4);
        boolean rotated = false;
        // rotate when the barcode's orientation doesn't match the requested area
        if ((height > width) != (originalScale[0].length < originalScale.length)) {
            originalScale = rotate90(originalScale);
            rotated = true;
        }
        // Integer division gives the largest whole factor that fits on each axis, and the smaller
        // one wins. Example: a 100 by 40 preview in a 400 by 200 request gives scaleX 4 and scaleY
        // 5, so scale is 4. The regenerated matrix is then 400 by 160, and with the default margin
        // of 30 the output is 460 by 220.
        int scaleX = width / originalScale[0].length;
        int scaleY = height / originalScale.length;
        int scale = scaleX < scaleY ? scaleX : scaleY;
        // A factor of 0 or 1, which happens when the preview already fills or exceeds the request,
        // falls back to the preview itself.
        if (scale > 1) {
            // Rebuilds from the encoder's unrotated matrix with the same 1 to 4 ratio as the
            // preview, so the rotation chosen earlier has to be applied again.
            byte[][] scaledMatrix =
                    encoder.getBarcodeMatrix().getScaledMatrix(scale, scale << 2);
            if (rotated) {
                scaledMatrix = rotate90(scaledMatrix);
            }
            return toBitMatrix(scaledMatrix, margin);
        }
        return toBitMatrix(originalScale, margin);
    }

    /**
     * Turns a rectangular matrix clockwise: row i of the input becomes column rows-1-i of the
     * output. Example: a 2 by 3 input gives a 3 by 2 output, and input[0][0] lands in
     * output[0][1].
     */
    private static byte[][] rotate90(byte[][] input) {
        byte[][] output = new byte[input[0].length][input.length];
        for (int i = 0; i < input.length; i++) {
            int minI = input.length - i - 1;
            for (int j = 0; j < input[0].length; j++) {
                output[j][minI] = input[i][j];
            }
        }
        return output;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height)
            throws WriterException {
        // With null hints the margin is 30, the error correction level is 2, and the encoder keeps
        // its own settings for everything else.
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents,
                                  BarcodeFormat format,
                                  int width, int height,
                                  Map<EncodeHintType,?> hints) throws WriterException {
        if (format != BarcodeFormat.PDF_417) {
            throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
        }
        PDF417 encoder = new PDF417();
        int margin = 30;
        int errorCorrectionLevel = 2;
        // Each hint value is read through toString(), so Booleans, enum constants, Integers and
        // their string forms all work. A value that does not parse, or an unknown Compaction or
        // charset name, throws an IllegalArgumentException subtype before any encoding starts.
        if (hints != null) {
            if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
                encoder.setCompact(Boolean.valueOf(hints.get(EncodeHintType.PDF417_COMPACT).toString()));
            }
            if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
                encoder.setCompaction(com.google.zxing.pdf417.encoder.Compaction.valueOf(hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
            }
            if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
                // This hint must hold a Dimensions object, not its string form, or the cast fails.
                Dimensions dimensions = (Dimensions) hints.get(EncodeHintType.PDF417_DIMENSIONS);
                encoder.setDimensions(dimensions.getMaxCols(), dimensions.getMinCols(), dimensions.getMaxRows(), dimensions.getMinRows());
            }
            if (hints.containsKey(EncodeHintType.MARGIN)) {
                margin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
            }
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                errorCorrectionLevel = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                encoder.setEncoding(Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString()));
            }
        }
        return encodeInternal(encoder, contents, errorCorrectionLevel, width, height, margin);
    }

}
