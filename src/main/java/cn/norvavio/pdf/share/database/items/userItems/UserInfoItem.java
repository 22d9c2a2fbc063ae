/*
 * greenDAO entity that holds one account profile as a flat row: a generated Long key plus string
 * columns for identity, contact, address, registration and status details. It keeps no session or
 * DAO reference, so loading and saving go through the DAO alone. Every field is null after the
 * no-argument constructor until its setter is called.
 */
package cn.norvavio.pdf.share.database.items.userItems;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 账户资料；字符串字段在数据库中以密文保存
 */
@Entity
public final class UserInfoItem {

    /**
     * Null on a new item until insert assigns it. Nothing here limits the table to one row, so the
     * code that queries it decides which row is the current user.
     */
    @Id(autoincrement = true)
    private Long id;

    /**
     * Every profile value is a String, including ones whose names suggest ids, such as userid and
     * companyid, so any conversion is left to the code that reads them.
     */
    private String account;
    private String address;
    private String city;
    private String companyid;
    private String country;
    private String departmentid;
    private String email;
    private String firstname;
    private String language;
    private String lastname;
    /**
     * greenDAO builds column names from field names, so this field becomes NICK_NAME while
     * firstname becomes FIRSTNAME; renaming any field changes its column and needs a schema
     * migration.
     */
    private String nickName;
    private String phonenumber;
    private String pic;
    private String postal;
    private String province;
    private String regip;
    private String regregion;
    private String uzone;
    private String regtime;
    private String result;
    private String sex;
    private String status;
    /**
     * A plain column with no unique index, unlike the generated id, so two rows may hold the same
     * value.
     */
    private String userid;

    /**
     * This is the only constructor, so each value is set through its setter after the object is
     * created.
     */
    public UserInfoItem() {
    }

    public Long getId() {
        return id;
    }

    /**
     * If an id is set before insert, greenDAO stores that value and does not generate one.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDepartmentid() {
        return departmentid;
    }

    public void setDepartmentid(String departmentid) {
        this.departmentid = departmentid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPostal() {
        return postal;
    }

    public void setPostal(String postal) {
        this.postal = postal;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getRegip() {
        return regip;
    }

    public void setRegip(String regip) {
        this.regip = regip;
    }

    public String getRegregion() {
        return regregion;
    }

    public void setRegregion(String regregion) {
        this.regregion = regregion;
    }

    public String getUzone() {
        return uzone;
    }

    public void setUzone(String uzone) {
        this.uzone = uzone;
    }

    public String getRegtime() {
        return regtime;
    }

    public void setRegtime(String regtime) {
        this.regtime = regtime;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
