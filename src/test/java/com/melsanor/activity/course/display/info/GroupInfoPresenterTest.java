package com.melsanor.activity.course.display.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.melsanor.bean.GroupCreator;
import com.melsanor.course.common.Lecturer;
import com.melsanor.model.GroupData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The course info lists the course's creator first among its lecturers, once. */
public class GroupInfoPresenterTest {

    @Test
    public void theCreatorLeadsTheLecturersUnlessAlreadyAmongThem() {
        GroupInfoPresenter presenter = new GroupInfoPresenter("501", null);
        GroupData data = new GroupData();
        List<Lecturer> lecturers = new ArrayList<>(Arrays.asList(lecturer("1004"), lecturer("1005")));
        data.setLecturers(lecturers);

        presenter.addCreatorAsLecturer(data, creator("1001"));
        assertEquals(Arrays.asList("1001", "1004", "1005"), ids(data.getLecturers()));
        assertEquals(true, data.getLecturers().get(0).isCreator);
        // the caller's list itself is left as it was
        assertEquals(2, lecturers.size());

        // a creator who already lectures the course is not listed twice
        List<Lecturer> before = data.getLecturers();
        presenter.addCreatorAsLecturer(data, creator("1005"));
        assertSame(before, data.getLecturers());
    }

    private static Lecturer lecturer(String id) {
        Lecturer lecturer = new Lecturer();
        lecturer.teacherId = id;
        return lecturer;
    }

    private static GroupCreator creator(String id) {
        GroupCreator creator = new GroupCreator();
        creator.teacherId = id;
        return creator;
    }

    private static List<String> ids(List<Lecturer> lecturers) {
        List<String> ids = new ArrayList<>();
        for (Lecturer lecturer : lecturers) {
            ids.add(lecturer.teacherId);
        }
        return ids;
    }
}
