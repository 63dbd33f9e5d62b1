package category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.component.homepage.api.model.CategoryModel;
import com.component.homepage.fragment.bean.module.HomeModule;
import com.component.homepage.fragment.bean.module.HotCommentInfo;
import com.component.homepage.fragment.bean.module.HotGroupInfo;
import com.component.homepage.fragment.bean.module.HotSessionInfo;
import com.component.homepage.fragment.bean.module.TeacherInfo;
import com.library.base.XApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.http.callback.RetrofitClient;
import app.mvp.SuccessCallback2;
import stubserver.MainLooper;
import stubserver.AppServer;
import stubserver.StubServer;

/** A category tab of the home page loads its modules, then each module's hot list, from the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CategoryPresenterTest {

    /** The page as the presenter drives it: the modules it was given and each one as it loads. */
    static class PageView implements CategoryView {
        List<HomeModule> modules;
        final Map<String, HomeModule> loaded = new HashMap<>();
        boolean error;

        @Override public void showRefreshing(boolean refreshing) { }
        @Override public void showLoadError() { error = true; }
        @Override public void onModuleLoaded(int position, HomeModule module) { loaded.put(module.module, module); }
        @Override public void showContent() { }
        @Override public void setModules(List<HomeModule> modules) { this.modules = new ArrayList<>(modules); }
        @Override public void showLoading3() { }
        @Override public void hideLoading3() { }
        @Override public Activity getActivity() { return null; }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
    }

    /** The app's lifecycle service, ready, as the started app has it (RetrofitClient asks it before a request). */

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static CategoryModel category(String id, String name) {
        CategoryModel model = new CategoryModel();
        model.id = id;
        model.name = name;
        return model;
    }

    @Test
    public void theSalesPageShowsItsHotCoursesSessionsCommentsAndTeachers() throws Exception {
        PageView view = new PageView();
        CategoryPresenter presenter = new CategoryPresenter(category("12", "Sales"));
        presenter.attachView(view);
        presenter.loadCategoryModules();
        MainLooper.waitFor(() -> view.loaded.size() == 4);

        assertFalse(view.error);
        assertEquals(4, view.modules.size());
        assertEquals("hot_course", view.modules.get(0).module);
        List<?> courses = view.loaded.get("hot_course").data;
        assertEquals(2, courses.size());
        HotGroupInfo first = (HotGroupInfo) courses.get(0);
        assertEquals("Java basics", first.title);
        // the course's own figures; the teacher does not take it, so no progress of hers
        assertEquals("2", first.participateNum);
        assertEquals("3", first.sessionNum);
        assertFalse(first.hasStarted());
        HotSessionInfo session = (HotSessionInfo) view.loaded.get("hot_session").data.get(0);
        // The hot sessions come grouped by tab; each session keeps its tab.
        assertEquals("1", session.sessionCategory);
        assertEquals("Java basics", session.groupInfo.title);
        // its participants as its row in the course counts them: Sam and Lee learned it
        assertEquals("2", session.participateNum);
        // the hot comments are comments of the store, each with the course it was left on
        HotCommentInfo comment = (HotCommentInfo) view.loaded.get("hot_comment").data.get(0);
        assertEquals("Is a record a class too?", comment.content);
        assertEquals("Java basics", comment.groupInfo.title);
        TeacherInfo teacher = (TeacherInfo) view.loaded.get("influence_teacher").data.get(0);
        assertEquals("Tina Teacher", teacher.userName);
        // a tap opens the teacher's page, and is reported as the page reports it (ClickStatApi)
        assertFalse(teacher.shareUrl.isEmpty());
        HashMap<String, String> tap = new HashMap<>();
        tap.put("obj_type", "teacher");
        tap.put("obj_id", teacher.id);
        Object[] reported = new Object[1];
        new CategoryDataSource().reportModulePv(tap, new SuccessCallback2<Object>() {
            @Override public void success(Object t) { reported[0] = t; }
            @Override public void onError(String code, String msg) { reported[0] = code; }
            @Override public void end() { }
        });
        MainLooper.waitFor(() -> reported[0] != null);
        assertEquals("success", reported[0]);
    }

    @Test
    public void aLearnerOfAHotCourseSeesHowFarSheIs() throws Exception {
        AppServer.logIn("student@example.com", "learn-pass-2");
        PageView view = new PageView();
        CategoryPresenter presenter = new CategoryPresenter(category("12", "Sales"));
        presenter.attachView(view);
        presenter.loadCategoryModules();
        MainLooper.waitFor(() -> view.loaded.containsKey("hot_course"));

        // Sam learned two of Java basics' three sessions
        assertEquals(66, ((HotGroupInfo) view.loaded.get("hot_course").data.get(0)).learnProgress);
    }

    @Test
    public void aCategoryWithNothingYetShowsAnEmptyPage() throws Exception {
        PageView view = new PageView();
        CategoryPresenter presenter = new CategoryPresenter(category("13", "Product"));
        presenter.attachView(view);
        presenter.loadCategoryModules();
        MainLooper.waitFor(() -> view.modules != null || view.error);

        assertFalse(view.error);
        assertTrue(view.modules.isEmpty());
    }

    @Test
    public void aCategoryTheServerDoesNotKnowShowsTheErrorPage() throws Exception {
        PageView view = new PageView();
        CategoryPresenter presenter = new CategoryPresenter(category("99", "Gone"));
        presenter.attachView(view);
        presenter.loadCategoryModules();
        MainLooper.waitFor(() -> view.error);

        assertTrue(view.error);
    }
}
