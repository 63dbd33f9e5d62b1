/*
 * Converts user records from a download record, and listener models, into StudentItem values.
 * toItem and toStudentItem each build one item, and the list functions call them once per element.
 */
package app.mapper

import com.library.util.NumberUtil
import com.melsanor.constants.ConstantDisplayUtil
import com.melsanor.model.Listener
import download.DownloadRecord
import download.UserInfo

object ItemMapper {

    fun toItem(userInfo: UserInfo): StudentItem {
        return StudentItem(
            userInfo.avatar,
            NumberUtil.parseInt(userInfo.umuId),
            ConstantDisplayUtil.getSmallMedalIconOf(userInfo.userMedal),
            userInfo.isShowUserLevel
        )
    }

    @JvmStatic
    fun toItems(downloadRecord: DownloadRecord): List<StudentItem> {
        val result = mutableListOf<StudentItem>()
        // A null list gives an empty result, and entries whose userInfo is null are skipped, so
        // the result can be shorter than the source list.
        downloadRecord.list?.toMutableList()?.forEach { info ->
            info.userInfo?.let { user ->
                result.add(toItem(user))
            }
        }
        return result
    }

    fun toStudentItem(listener: Listener): StudentItem {
        return StudentItem(
            listener.avatar,
            NumberUtil.parseInt(listener.studentId),
            listener.medalRId,
            listener.isShowAchievement
        )
    }

    @JvmStatic
    fun toStudentItems(list: List<Listener>?): List<StudentItem> {
        val result = mutableListOf<StudentItem>()
        // A null input gives an empty list; otherwise every listener adds exactly one item.
        list?.toMutableList()?.forEach { listener ->
            result.add(toStudentItem(listener))
        }
        return result
    }
}
