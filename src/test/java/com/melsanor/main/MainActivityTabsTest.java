package com.melsanor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.melsanor.R;
import com.melsanor.activity.home.fragment.GroupFragment;
import com.melsanor.activity.home.fragment.ProfileFragment;
import com.melsanor.activity.login.LoginActivity;
import com.melsanor.homepage.tabs.HomePageTabsFragment;
import com.melsanor.mitaren.learnertaskmanagement.LordeLiaManagementFragment;
import com.melsanor.mitaren.main.MitaRenFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.account.AccountHelper;
import start.StartPathTest;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.Screen;
import stubserver.StubServer;

/**
 * The main screen after logging in (the manifest's application against the stub server): the home
 * feed first, a tab button for each tab of the account; tapping "courses", the department board (its
 * learner-task tabs each a count above a title) and "profile" shows those pages, the profile with the
 * user's name. It runs in the start's own sandbox (a fresh process).
 */
@RunWith(StartPathTest.FreshProcess.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(instrumentedPackages = "retrofit2.")
public class MainActivityTabsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        AppServer.pointAt(server.baseUrl());
        AccountHelper.clear();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theTabsSwitchBetweenTheHomeFeedMyCoursesAndTheProfile() throws Exception {
        MainActivity main = tinasMainScreen();
        assertTrue(main.currentFragment instanceof HomePageTabsFragment);
        // home, courses, learning circle, department board, messages, profile
        assertEquals(6, main.tabContainer.getChildCount());

        main.tabContainer.getChildAt(1).performClick();
        MainLooper.waitFor(() -> main.currentFragment instanceof GroupFragment);
        assertTrue(main.currentFragment instanceof GroupFragment);

        main.tabContainer.getChildAt(3).performClick();
        MainLooper.waitFor(() -> main.currentFragment instanceof MitaRenFragment && ((MitaRenFragment) main.currentFragment).pageAdapter != null);
        LordeLiaManagementFragment tasks = (LordeLiaManagementFragment) ((MitaRenFragment) main.currentFragment).pageAdapter.fragments.get(0);
        MainLooper.waitFor(() -> tasks.tabLayout != null && tasks.tabLayout.getTwoLineTabView(2) != null
                && tasks.tabLayout.getTwoLineTabView(2).titleView.getHeight() > 0);
        List<String> shown = new ArrayList<>();
        Screen.collect(tasks.tabLayout, shown);
        // Tina's department: 3 learners with tasks, 1 done, 2 not; the bar, sized once laid out, cuts no title off
        assertEquals(Arrays.asList("3", "Title all", "1", "Tiny data finish", "2", "Tiny data todo"), shown);
        assertTrue(tasks.tabLayout.getTwoLineTabView(2).titleView.getHeight() > 0);

        main.tabContainer.getChildAt(5).performClick();
        MainLooper.waitFor(() -> main.currentFragment instanceof ProfileFragment && main.currentFragment.isResumed());
        ProfileFragment profile = (ProfileFragment) main.currentFragment;
        assertEquals("Tina Teacher", profile.nameView.getText().toString());
    }

    /** The department board, once seen, taken away while Messages shows: Messages stays selected and shown. */
    @Test
    public void aTabTakenAwayLeavesTheShownTabSelected() throws Exception {
        MainActivity main = tinasMainScreen();
        main.tabContainer.getChildAt(3).performClick();
        MainLooper.waitFor(() -> main.currentFragment instanceof MitaRenFragment);
        main.tabContainer.getChildAt(4).performClick();
        MainLooper.waitFor(() -> !(main.currentFragment instanceof MitaRenFragment));
        androidx.fragment.app.Fragment messages = main.currentFragment;

        com.melsanor.dao.Teacher.newInstance().showMitaRen = 0;
        main.viewModel.refreshTabs();
        MainLooper.settle();
        assertEquals(5, main.tabContainer.getChildCount());
        assertEquals("umu://touch/message", main.viewModel.tabSelector.getSelectedPath());
        assertTrue(main.currentFragment == messages);
    }

    /** Sam follows Tina: her profile reads 0 followed and 1 follower, and her followers' page names Sam. */
    @Test
    public void theProfileCountsTheFollowsAndTheFollowersPageNamesThem() throws Exception {
        String sam = fetch(server.url() + "/account/login", "username=student@example.com&passwd=learn-pass-2", null);
        fetch(server.url() + "/ajax/follow/add", "teacherId=1001", sam.replaceFirst("(?s).*\"token\":\"([^\"]+)\".*", "$1"));
        MainActivity main = tinasMainScreen();
        main.tabContainer.getChildAt(5).performClick();
        MainLooper.waitFor(() -> main.currentFragment instanceof ProfileFragment && main.currentFragment.isResumed());
        ProfileFragment profile = (ProfileFragment) main.currentFragment;
        assertEquals("0 1", profile.userCountView.getText() + " " + profile.followCountView.getText());
        profile.getView().findViewById(R.id.ll_attention_count).performClick();
        String followers = shadowOf(main).getNextStartedActivity().getStringExtra("web_url");
        assertTrue(fetch(followers, null, AccountHelper.getToken()).contains("Sam Student"));
    }

    private MainActivity tinasMainScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_email)).setText("teacher@example.com");
        ((TextView) login.findViewById(R.id.et_password)).setText("teach-pass-1");
        login.findViewById(R.id.bt_submit).performClick();
        // The log-in opens the main screen once the account is stored.
        Intent[] next = new Intent[1];
        MainLooper.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        MainLooper.waitFor(() -> main.currentFragment != null);
        return main;
    }

    /** The server's answer as a device gets it: a POST of the form (else a GET), with that device's log-in token. */
    private static String fetch(String url, String form, String token) throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        if (token != null) {
            c.setRequestProperty("tk", token);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }
}
