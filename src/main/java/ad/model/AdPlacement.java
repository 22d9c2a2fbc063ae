package ad.model;

import bx.a_2;
import bx.c_2;

import java.io.Serializable;

/**
 * Placement record; ad_format is a String here but an int in AdData.
 */
public class AdPlacement implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	@a_2
	@c_2("position")
	public String position;

	@a_2
	@c_2("dsp")
	public String dsp;

	@a_2
	@c_2("ad_id")
	public String ad_id;

	@a_2
	@c_2("ad_format")
	public String ad_format;

	@a_2
	@c_2("ecpm")
	public float ecpm;

	@a_2
	@c_2("config_id")
	public int config_id;

}
