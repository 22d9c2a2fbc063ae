/*
 * Holds drawing settings that Gson maps to and from the names in each SerializedName annotation;
 * toString prints only color, weight and sharpFont.
 */
package app.pdf.annotation2;

import com.google.gson.annotations.SerializedName;

/**
 * 批注参数，字段以注解中的名字序列化
 */
public class SlideParam {
	@SerializedName("SlideParam_color")
	public int color = -1;
	@SerializedName("SlideParam_width")
	public int width = 30;
	@SerializedName("SlideParam_weight")
	public float weight = -1.0F;
	@SerializedName("SlideParam_fontSize")
	public float fontSize;
	@SerializedName("SlideParam_isSharpFont")
	public boolean sharpFont;

	@Override
	public String toString() {
		return "SlideParam{" +
				"color=" + color +
				", weight=" + weight +
				", isSharpFont=" + sharpFont +
				'}';
	}
}
