/*
 * Gson model of a user profile response. Each field carries @Expose and a @SerializedName that
 * gives its JSON key, and the class adds plain getters and setters over them on top of
 * BaseResponse. Gson reads and writes the fields directly, so accessor names such as getuZone or
 * getPlus have no effect on the JSON keys.
 */
package userinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import config.BaseResponse;

public class UserInfoData extends BaseResponse {

	@Expose
	@SerializedName("userid")
	private String userid;

	@Expose
	@SerializedName("sex")
	private String sex;

	@Expose
	@SerializedName("status")
	private String status;

	@Expose
	@SerializedName("result")
	private String result;

	@Expose
	@SerializedName("loginmode")
	private String loginMode;

	@Expose
	@SerializedName("nickname")
	private String nickname;

	@Expose
	@SerializedName("pic")
	private String pic;

	@Expose
	@SerializedName("uzone")
	private String uZone;

	@Expose
	@SerializedName("email")
	private String email;

	@Expose
	@SerializedName("country")
	private String country;

	@Expose
	@SerializedName("firstname")
	private String firstname;

	@Expose
	@SerializedName("lastname")
	private String lastname;

	@Expose
	@SerializedName("account")
	private String account;

	@Expose
	@SerializedName("address")
	private String address;

	@Expose
	@SerializedName("postal")
	private String postal;

	@Expose
	@SerializedName("regtime")
	private String regtime;

	@Expose
	@SerializedName("province")
	private String province;

	@Expose
	@SerializedName("city")
	private String city;

	/**
	 * Unlike the other keys, this one is camelCase, so the response must spell it "phoneNumber"
	 * exactly.
	 */
	@Expose
	@SerializedName("phoneNumber")
	private String phoneNumber;

	@Expose
	@SerializedName("regregion")
	private String regregion;

	@Expose
	@SerializedName("departmentid")
	private String departmentid;

	@Expose
	@SerializedName("companyid")
	private String companyid;

	/**
	 * Filled from the JSON key "experid". As a primitive long, it reads as 0 when that key is
	 * absent.
	 */
	@Expose
	@SerializedName("experid")
	private long expired;

	/**
	 * Boxed, so an absent "is_plus" key leaves null rather than false. Callers of getPlus must
	 * handle null.
	 */
	@Expose
	@SerializedName("is_plus")
	private Boolean isPlus;

	/**
	 * Like expired, this is 0 when "now" is missing.
	 */
	@Expose
	@SerializedName("now")
	private long now;

	/**
	 * Null when "font_list" is absent.
	 */
	@Expose
	@SerializedName("font_list")
	private List<String> fontList;



	public String getUserid() {
		return userid;
	}

	public String getSex() {
		return sex;
	}

	public String getResult() {
		return result;
	}

	public String getStatus() {
		return status;
	}

	public String getLoginMode() {
		return loginMode;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPic() {
		return pic;
	}

	/**
	 * The lowercase u after "get" matches setuZone and the call in UserInfoConverter.
	 */
	public String getuZone() {
		return uZone;
	}

	public String getEmail() {
		return email;
	}

	public String getCountry() {
		return country;
	}

	public String getFirstname() {
		return firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public String getAddress() {
		return address;
	}

	public String getPostal() {
		return postal;
	}

	public String getRegtime() {
		return regtime;
	}


	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getRegregion() {
		return regregion;
	}

	public String getDepartmentid() {
		return departmentid;
	}

	public String getCompanyid() {
		return companyid;
	}

	public String getAccount() {
		return account;
	}

	public long getExpired() {
		return expired;
	}

	public Boolean getPlus() {
		return isPlus;
	}


	public long getNow() {
		return now;
	}

	/**
	 * Returns the stored list itself, so changes made through it change this object.
	 */
	public List<String> getFontList() {
		return fontList;
	}


	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setLoginMode(String loginMode) {
		this.loginMode = loginMode;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setuZone(String uZone) {
		this.uZone = uZone;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPostal(String postal) {
		this.postal = postal;
	}

	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setRegregion(String regregion) {
		this.regregion = regregion;
	}

	public void setDepartmentid(String departmentid) {
		this.departmentid = departmentid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setExpired(long expired) {
		this.expired = expired;
	}

	public void setPlus(Boolean plus) {
		isPlus = plus;
	}

	public void setNow(long now) {
		this.now = now;
	}

	public void setFontList(List<String> fontList) {
		this.fontList = fontList;
	}

}
