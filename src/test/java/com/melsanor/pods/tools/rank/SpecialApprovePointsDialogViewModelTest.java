package com.melsanor.pods.tools.rank;

import static org.junit.Assert.assertEquals;

import com.melsanor.http.api.body.ApiGroupRankPointsAdd;
import com.melsanor.model.StudentIntegral;

import org.junit.Test;

/** The points input of the leaderboard's special-approve dialog. */
public class SpecialApprovePointsDialogViewModelTest {

    private static SpecialApprovePointsDialogViewModel viewModel(float specialPoints) {
        StudentIntegral student = new StudentIntegral();
        student.specialApprovePoints = specialPoints;
        return new SpecialApprovePointsDialogViewModel(new SpecialApprovePointsModel(student, "g1"), (s, op) -> null);
    }

    @Test
    public void addKeepsOneDotAndTwoDecimals() {
        SpecialApprovePointsDialogViewModel vm = viewModel(5f);
        assertEquals("0.12", vm.filterInput(".1234"));
        assertEquals("1.23", vm.filterInput("1.23.4"));
    }

    @Test
    public void minusIsCappedAtTheStudentsSpecialPoints() {
        SpecialApprovePointsDialogViewModel vm = viewModel(5.5f);
        vm.setOperation(ApiGroupRankPointsAdd.Operation.MINUS);
        assertEquals("5.5", vm.filterInput("7"));
        assertEquals("3", vm.filterInput("3"));
    }
}
