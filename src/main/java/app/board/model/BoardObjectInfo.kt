/*
 * Holds one board object parsed from JSON by Gson, adding type, access, counts, cover image, title
 * and share link to FollowingContent.
 */
package app.board.model

import com.google.gson.annotations.SerializedName
import com.melsanor.mitaren.common.model.FollowingContent

class BoardObjectInfo : FollowingContent() {
    //对象类型
    @SerializedName("obj_type")
    lateinit var objType:String

    //对象权限
    @SerializedName("obj_access")
    var objAccess:String? = null

    //子分类数量
    @SerializedName("sub_obj_count")
    lateinit var subObjCount:String

    //封面
    @SerializedName("head_img")
    lateinit var photo:String

    //部门名称
    @SerializedName("title")
    lateinit var title:String

    //加入人数
    @SerializedName("participate_num")
    var joinCount:String = "0"
        /**
         * Only this class or Gson can set it, and it keeps "0" when the JSON lacks
         * participate_num.
         */
        private set

    //分享链接
    @SerializedName("share_url")
    lateinit var shareUrl:String
}
