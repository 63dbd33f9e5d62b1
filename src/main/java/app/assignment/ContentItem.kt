/*
 * Gson-mapped followed item extending FollowingContent that keeps every server field as a string;
 * joinCount and objAccess have defaults and the rest are lateinit, so reading one that Gson left
 * unset throws.
 */
package app.assignment

import com.google.gson.annotations.SerializedName
import com.melsanor.mitaren.common.model.FollowingContent

class ContentItem : FollowingContent() {
    @SerializedName("title")
    lateinit var title:String

    @SerializedName("participate_num")
    var joinCount = "0"

    @SerializedName("head_img")
    lateinit var photo:String

    @SerializedName("share_url")
    lateinit var shareUrl:String

    @SerializedName("is_teacher")
    lateinit var isTeacher: String

    @SerializedName("obj_access")
    var objAccess:String? = null

    /**
     * AssignmentCounter.getTypeValue parses this with toInt.
     */
    @SerializedName("obj_type")
    lateinit var objType:String

    @SerializedName("sub_obj_count")
    lateinit var subObjCount:String
}
