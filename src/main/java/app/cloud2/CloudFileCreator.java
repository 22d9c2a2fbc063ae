package app.cloud2;

import bx.a_2;
import bx.c_2;

import cn.norvavio.pdf.share.data.JsonModel;

/**
 * JSON model of a file's creator, nested under the creator key.
 */
public class CloudFileCreator extends JsonModel{
    @a_2
    @c_2("id")
    public long creatorId;
    @a_2
    @c_2("name")
    public String creatorName;
    @a_2
    @c_2("avatar")
    public String creatorAvatar;
    @a_2
    @c_2("corpid")
    public long corpid;
}
