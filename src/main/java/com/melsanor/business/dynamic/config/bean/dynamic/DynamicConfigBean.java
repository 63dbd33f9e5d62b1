package com.melsanor.business.dynamic.config.bean.dynamic;


import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The app's dynamic configuration from the config host: for each downloadable setting (AI audio
 * slides, SSO login, special interception, permissions, resource authorization, live errors,
 * hybrid pages) where its JSON lives (baseUri-version.json), its version and whether it changed.
 */
public class DynamicConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("aiAudioSlides")
    public AIBelbeLor aiBelbeLor;
    public SSOLoginBean ssoLogin;
    public SpecialInterceptionBean specialInterception;
    public PelraVelBean pelraVel;
    public ResAuthorizationBean resAuthorization;
    public LiveErrorConfig liveErrorConfig;
    public HybridConfig hybridConfig;

    public AIBelbeLor getAIBelbeLor() {
        return aiBelbeLor;
    }

    public SSOLoginBean getSSOLogin() {
        return ssoLogin;
    }

    public SpecialInterceptionBean getSpecialInterception() {
        return specialInterception;
    }

    public PelraVelBean getPelraVelBean() {
        return pelraVel;
    }

    public ResAuthorizationBean getResAuthorizationBean() {
        return resAuthorization;
    }

    /** A downloadable setting: its file is baseUri + "-" + version + ".json". */
    public static class VersionedConfig implements Serializable {

        private static final long serialVersionUID = 1L;

        public String baseUri;
        public String version;
        public boolean upgrade;

        public String getBaseUri() {
            return baseUri;
        }

        public String getVersion() {
            return version;
        }

        /** Whether a new version is out that the app should download. */
        public boolean isUpgrade() {
            return upgrade;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{" + baseUri + ", " + version + ", " + upgrade + "}";
        }
    }

    /** The web pages' settings file (app.hybrid.HybridConfig, whether X5 is used), downloaded by HybridConfigManager. */
    public static class HybridConfig extends VersionedConfig {
    }

    public static class AIBelbeLor extends VersionedConfig {
    }

    public static class SSOLoginBean extends VersionedConfig {
    }

    public static class SpecialInterceptionBean extends VersionedConfig {
    }

    public static class ResAuthorizationBean extends VersionedConfig {
    }

    public static class LiveErrorConfig extends VersionedConfig {
    }

    /** The permission settings; the two flags are the enterprise's, set once its file is read. */
    public static class PelraVelBean extends VersionedConfig {

        public boolean teacherDownWorkPermission;
        public boolean visibleToStudentPermission;

        public void setTeacherDownWorkPermission(boolean teacherDownWorkPermission) {
            this.teacherDownWorkPermission = teacherDownWorkPermission;
        }

        public void setVisibleToStudentPermission(boolean visibleToStudentPermission) {
            this.visibleToStudentPermission = visibleToStudentPermission;
        }
    }
}
