/*
 * Session data for a test, holding questions and photo results, whose identity is a number drawn
 * from a shared counter when it is built, not from its content. equals and hashCode both use only
 * that number.
 */
package com.melsanor.model;

import com.melsanor.util.SharedCounter;

import java.io.Serializable;
import java.util.List;

public class TestSessionData implements Serializable {
    private static final long serialVersionUID = 1L;
    public int hashId;

    public SessionInfo sessionInfo;
    public List<PhotoResult> photoResult;
    public List<TestQuestionData> questionArr;
    public GameResultData gameResult;

    public TestSessionData(TemplateInfo data, List<TestQuestionData> questionDatas, List<PhotoResult> photoResults) {
        // Each construction takes a new value through getAndIncrement, so two separately built
        // objects with equal content are still unequal.
        hashId = SharedCounter.getCounter().getAndIncrement();

        SessionInfo sess = new SessionInfo();
        // With null data the session info is left empty but is still non-null.
        if (data != null) {
            sess.sessionType = data.type;
            sess.sessionTitle = data.name;
            sess.autoCheck = data.autocheck;
            sess.totalUserCount = String.valueOf(data.usecount);
            sess.resultType = data.result_type;
            sess.teacherId = data.teacher_id;
        }
        sessionInfo = sess;
        questionArr = questionDatas;
        photoResult = photoResults;
    }

    public TestSessionData() {
        hashId = SharedCounter.getCounter().getAndIncrement();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (getClass() != o.getClass()) {
            return false;
        }

        if (o == this) {
            return true;
        }

        final TestSessionData data = (TestSessionData) o;
        // A copy restored by Java serialization keeps the stored hashId, because the constructors
        // do not run, so it equals the original.
        return hashId == data.hashId;
    }

    @Override
    public int hashCode() {
        return hashId;
    }
}
