package com.melsanor.mitaren.common.model;

import static org.junit.Assert.assertEquals;

import com.library.base.XApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.board.model.BoardObjectInfo;
import app.board.model.LearningProgramFollowing;

/** The followed list keeps its pinned items at its head, in the order they were pinned. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class FollowingContentManagerTest {

    private static BoardObjectInfo program(String id, boolean top) {
        BoardObjectInfo program = new BoardObjectInfo();
        program.id = id;
        program.objId = "obj-" + id;
        program.setTop(top);
        return program;
    }

    @Test
    public void unpinnedItemGoesBehindThePinnedOnesAndAPinnedOneToTheHead() {
        LearningProgramFollowing model = new LearningProgramFollowing();
        BoardObjectInfo a = program("a", true);
        BoardObjectInfo b = program("b", true);
        BoardObjectInfo c = program("c", false);
        model.data.addAll(Arrays.asList(a, b, c));

        model.pinImmediately(false, a, false);
        assertEquals(Arrays.asList(b, a, c), model.data);

        model.pinImmediately(true, c, false);
        assertEquals(Arrays.asList(c, b, a), model.data);

        model.removeImmediately("obj-b", false);
        assertEquals(Arrays.asList(c, a), model.data);
    }
}
