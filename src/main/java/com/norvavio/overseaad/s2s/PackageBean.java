/*
 * Serializable pair of an id and a package name, which Gson maps from the id and pkg keys.
 */
package com.norvavio.overseaad.s2s;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PackageBean implements Serializable {
	private static final long serialVersionUID = 1L;
	@Expose
	@SerializedName("id")
	public String id;
	@Expose
	@SerializedName("pkg")
	public String pkg;
}
