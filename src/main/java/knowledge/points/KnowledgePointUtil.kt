package knowledge.points

import com.melsanor.knowledge_points.model.KnowledgePoint

object KnowledgePointUtil {
  /**
   * 按照 id 合并两个 [KnowledgePoint] 列表，list2 中的有相同 id 的会覆盖 list1 中的
   */
  @JvmStatic
  fun mergeKnowledgePoints(list1: List<KnowledgePoint>, list2: List<KnowledgePoint>): List<KnowledgePoint> {
    val map1 = list1.associateBy { it.id }
    val map2 = list2.associateBy { it.id }
    // Keeps list1's id order and appends new ids from list2; the last duplicate wins.
    return (map1 + map2).values.toList()
  }
}
