/*
 * Defines string constants: five single-letter channel names and one separate property key for
 * resolution.
 */
package cn.norvavio.pdf.editor.ink.data;

public class ChannelConstant {

    public static final String NAME_X			= "X";
    public static final String NAME_Y			= "Y";
    public static final String NAME_T			= "T";
    public static final String NAME_P			= "P";
    public static final String NAME_F           = "F";

    public static final String PROPERTYNAME_RESOLUTION			= "resolution";
}
