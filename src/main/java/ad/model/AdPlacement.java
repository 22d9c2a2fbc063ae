/*
 * Holds one placement's settings, read by Gson from the keys shown. Unlike in AdData, ad_format is
 * a String here, and the class has only fields and no methods.
 */
package ad.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdPlacement implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("position")
	public String position;

	@Expose
	@SerializedName("dsp")
	public String dsp;

	@Expose
	@SerializedName("ad_id")
	public String ad_id;

	@Expose
	@SerializedName("ad_format")
	public String ad_format;

	@Expose
	@SerializedName("ecpm")
	public float ecpm;

	@Expose
	@SerializedName("config_id")
	public int config_id;

}
