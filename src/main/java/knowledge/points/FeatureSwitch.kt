package knowledge.points

import com.melsanor.dao.Teacher

/**
 * Whether the enterprise has knowledge-point management on (its is_enable_knowledge_point, kept on
 * the signed-in Teacher; off when no one is signed in): exam questions then show and edit their
 * knowledge points.
 */
object FeatureSwitch {
  @JvmStatic
  fun isKnowledgePointsEnabled(): Boolean = Teacher.newInstance()?.isEnableKnowledgePoint == true
}
