/*
 * Maps the profile model received from the account server into the database item type, field by
 * field. A null input gives null.
 */
package userinfo;

import cn.norvavio.pdf.share.database.items.userItems.UserInfoItem;

public class UserInfoConverter {
    /**
     * Copies 21 string fields. loginMode, expired, isPlus, now and fontList are not carried over,
     * and the item's language and regip are not set here. Accessor spellings differ between the
     * two types (getNickname to setNickName, getPhoneNumber to setPhonenumber, getuZone to
     * setUzone), so renaming one side means changing this call too.
     */
    public static UserInfoItem toUserInfoItem(UserInfoData userInfoData){
        if (userInfoData == null) {
            return null;
        }
        UserInfoItem userInfoItem = new UserInfoItem();
        userInfoItem.setAccount(userInfoData.getAccount());
        userInfoItem.setAddress(userInfoData.getAddress());
        userInfoItem.setCity(userInfoData.getCity());
        userInfoItem.setCompanyid(userInfoData.getCompanyid());
        userInfoItem.setCountry(userInfoData.getCountry());
        userInfoItem.setDepartmentid(userInfoData.getDepartmentid());
        userInfoItem.setEmail(userInfoData.getEmail());
        userInfoItem.setFirstname(userInfoData.getFirstname());
        userInfoItem.setLastname(userInfoData.getLastname());
        userInfoItem.setNickName(userInfoData.getNickname());
        userInfoItem.setPhonenumber(userInfoData.getPhoneNumber());
        userInfoItem.setPic(userInfoData.getPic());
        userInfoItem.setPostal(userInfoData.getPostal());
        userInfoItem.setProvince(userInfoData.getProvince());
        userInfoItem.setRegregion(userInfoData.getRegregion());
        userInfoItem.setUzone(userInfoData.getuZone());
        userInfoItem.setRegtime(userInfoData.getRegtime());
        userInfoItem.setResult(userInfoData.getResult());
        userInfoItem.setSex(userInfoData.getSex());
        userInfoItem.setStatus(userInfoData.getStatus());
        userInfoItem.setUserid(userInfoData.getUserid());
        return userInfoItem;
    }
}
