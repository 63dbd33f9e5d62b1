/*
 * Turns knowledge points into their names. Points that fail ListUtil.isNotEmpty, whether for the
 * point itself or for its name, are dropped before mapping.
 */
package com.melsanor.model.exam.helper;

import androidx.annotation.NonNull;

import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.melsanor.knowledge_points.model.KnowledgePoint;

import java.util.List;

import util.ListUtil;

public class ExamKnowledgePointsHelper {

    public static List<String> getKnowledgeTags(@NonNull List<KnowledgePoint> knowledgePointList) {
        List<KnowledgePoint> points = Lists.newArrayList(Collections2.filter(knowledgePointList, point -> ListUtil.isNotEmpty(point) && ListUtil.isNotEmpty(point.getName())));
        // Guava's transform returns a lazy view, so getName runs each time an element is read.
        return Lists.transform(points, point -> point.getName());
    }
}
