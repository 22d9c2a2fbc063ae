/*
 * Maps a raw input value to a stroke width ratio.
 */
package cn.norvavio.pdf.editor.ink.trace;

public interface Normalizer {
    /**
     * 将输入值归一化为宽度比例值
     */
    float normalize(float value);
}
