package com.melsanor.activity.session.normal.show;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.library.util.LanguageUtil;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.adapter.PeopleAdapter;
import com.melsanor.http.HttpRequestData;
import com.melsanor.http.api.body.photo.ApiPhotoLikeDetailGet;
import com.melsanor.model.ListenerInfo;
import com.melsanor.model.ListenerSubInfo;
import com.melsanor.model.People;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.ArrayList;
import java.util.List;

import app.http.callback.ApiCallback2;

/**
 * The users behind a count: who liked, is listening to or listened to a micro-session (type 1, 3,
 * 2, from getWeikeListenerInfo), or who liked one photo of a photo wall (photo_id set, from
 * uapi/v1/photo/like-detail). Opened by ActivityNavigator.goTinyListener and goPhotoLikeList.
 */
public class UserListActivity extends BaseActivity {

    public static final int TYPE_LIKE = 1;
    public static final int TYPE_LISTENED = 2;
    public static final int TYPE_LISTENING = 3;

    public int type;
    public int count;
    public String sessionId;
    public String questionId;
    public String photoId;
    public PeopleAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        type = intent.getIntExtra("type", TYPE_LIKE);
        count = intent.getIntExtra("count", 0);
        sessionId = intent.getStringExtra("session_id");
        questionId = intent.getStringExtra("question_id");
        photoId = intent.getStringExtra("photo_id");
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        updateTitle();

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new PeopleAdapter(activity, recyclerView, false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        if (!TextUtils.isEmpty(photoId)) {
            loadPhotoLikes();
        } else {
            loadListeners();
        }
    }

    private void loadPhotoLikes() {
        ApiPhotoLikeDetailGet likeDetail = new ApiPhotoLikeDetailGet();
        likeDetail.elementId = sessionId;
        likeDetail.photoId = photoId;
        ApiAgent.request(likeDetail.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
            }

            @Override
            public void end() {
            }

            @Override
            public void success(String errorCode, String errorMessage, ApiObj apiObj) {
                List<People> users = likeDetail.likeUserList == null ? new ArrayList<>() : new ArrayList<>(likeDetail.likeUserList);
                count = Math.max(count, users.size());
                showUsers(users);
            }

            @Override
            public void failure(String errorCode, String errorMessage, String data) {
            }
        });
    }

    private void loadListeners() {
        // weike_status 0 as the micro-session page asks it: the three groups come back together.
        HttpRequestData.getWeikeListenerInfo(activity, sessionId, questionId, 0, new ApiCallback2() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(boolean isCache, Object response) {
                ListenerInfo info = (ListenerInfo) response;
                ListenerSubInfo sub = info == null ? null
                        : type == TYPE_LISTENING ? info.listening : type == TYPE_LISTENED ? info.listened : info.like;
                List<People> users = sub == null || sub.list == null ? new ArrayList<>() : new ArrayList<>(sub.list);
                if (sub != null && !TextUtils.isEmpty(sub.count)) {
                    count = NumberUtil.parseInt(sub.count);
                }
                showUsers(users);
            }

            @Override
            public void onFailure(String code, String message) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void showUsers(List<People> users) {
        if (isFinishing()) {
            return;
        }
        updateTitle();
        adapter.setItems(users);
    }

    private void updateTitle() {
        if (getSupportActionBar() == null) {
            return;
        }
        String number = NumberUtil.formatNumber(count, LanguageUtil.isLanguageChina());
        int title = type == TYPE_LISTENING ? com.melsanor.i18n.R.string.tiny_listener_listening
                : type == TYPE_LISTENED ? com.melsanor.i18n.R.string.tiny_listener_listened : com.melsanor.i18n.R.string.tiny_listener_like;
        getSupportActionBar().setTitle(getString(title, number));
    }
}
