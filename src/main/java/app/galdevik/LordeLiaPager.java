/*
 * Loads pages of LordeLia items for one course and completion status, with 20 items per page.
 */
package app.galdevik;

import com.melsanor.mitaren.learnertaskmanagement.model.LordeLiaCompletionStatus;
import com.melsanor.mitaren.learnertaskmanagement.model.LordeLiaManagement;

import io.reactivex.rxjava3.core.Observable;

import listpage.PageModel;

public class LordeLiaPager extends PageModel {
	public LordeLiaCompletionStatus completionStatus;
	public String courseId;

	@Override
	public Observable loadPage(int pageIndex) {
		// Reads courseId and completionStatus at call time, so they need to be set before paging;
		// pageIndex is passed through unchanged.
		return LordeLiaManagement.get(courseId, completionStatus, pageIndex, 20);
	}
}
