/*
 * Manages PPT templates that ship in the assets and newer versions downloaded into numbered
 * subdirectories of an app files folder. getTemplates fills a shared static list once, from
 * whichever source has the higher version, and falls back to the assets when reading from disk
 * fails. getSelectedTemplate picks one entry by an id kept in shared preferences.
 * downloadLatestTemplate compares the remote config version with the higher of the assets and disk
 * versions, then downloads a zip into a version directory. Its callback starts a thread that
 * unzips it, deletes the zip and removes every other version entry. A download does not refresh
 * the cached list, which getTemplates returns unchanged while it is non-empty.
 */
package com.melsanor.util;

import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.TypedValue;

import com.library.base.XApplication;
import com.library.util.FileBaseHandlerHelper;
import com.library.util.JsonUtil;
import com.library.util.NumberUtil;
import com.library.util.SharePreferenceUtil;
import com.melsanor.business.common.model.PptTemplateInfo;
import com.melsanor.model.PptTemplate;

import imageload.ImageLoadManager;

import app.callbacks.DownloadCallbacks;

import app.download.DownloadSegment;

import app.mediaconfig.MediaConfig;

import app.source.AuthGatewayFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ppt模版 管理器
 */
public abstract class PptTemplateManager {

    /**
     * Set once in the static initializer and used for assets, resources and file paths.
     */
    public static XApplication appContext;

    public static String templateDir;

    /**
     * Shared cache of PptTemplate entries; the load methods clear and refill it, and getTemplates
     * returns it as is while it is non-empty.
     */
    public static ArrayList templateList;

    static {
        appContext = XApplication.getInstance();
        // Ends with a separator so that version names and file names can simply be appended.
        templateDir = FileUtil.getFilesSubDirPath(appContext, "pptTemplate").concat(File.separator);
    }

    public static String getTemplateDir() {
        return templateDir;
    }

    /**
     * 检测远程配置,判断是否要下载最新模版
     * 1.需要依赖{@link PptTemplateManager#getAssetsVersion()}及{@link PptTemplateManager#getDownloadedVersion()}的版本.
     * 2.最低支持版本不可高于当前最高版本.
     * 3.下载成功后，会自动解压并且删除zip包
     * 4.会删除{@link PptTemplateManager#templateDir}下其它版本，只保留最新版
     */
    public static void downloadLatestTemplate() {
        MediaConfig config = MediaConfig.create();
        PptTemplateInfo templateInfo = config.getPptTemplate(appContext);
        int latestVersion = getAssetsVersion();
        int downloadedVersion = getDownloadedVersion();
        // The baseline is the newer of the assets and disk versions. Example: assets 3 and disk 5
        // give 5; server 6 with a minimum of 4 downloads, while a minimum of 6 is skipped.
        latestVersion = Math.max(latestVersion, downloadedVersion);
        int serverVersion = templateInfo.version;
        if (serverVersion > latestVersion
                // 最低支持版本不能高于当前版本
                && templateInfo.minSupportVersion <= latestVersion) {
            String url = templateInfo.url;
            if (!TextUtils.isEmpty(url)) {
                // With no separator, lastIndex is -1 and the whole url becomes the file name;
                // "a/b/t.zip" yields "t.zip".
                int lastIndex = url.lastIndexOf(File.separator);
                String fileName = url
                        .substring(Math.max(0, Math.min(url.length(), lastIndex +
                                1)));
                // Each version gets its own folder, for example templateDir + "6/", and the zip is
                // saved inside it.
                String versionDir = templateDir.concat(String.valueOf(serverVersion)).concat(File.separator);
                String filePath = versionDir.concat(fileName);
                // The callback carries the zip path, target folder and version so that cleanup
                // knows what to keep.
                AuthGatewayFactory.create().downloadFile(url, filePath, new TemplateDownloadCallback(filePath, versionDir, serverVersion));
            }
        }
    }

    /**
     * 获取指定ppt模版
     *
     * @return 只有一条
     */
    public static PptTemplate getSelectedTemplate() {
        List templates = getTemplates();
        if (templates == null || templates.isEmpty()) {
            return null;
        }

        SharePreferenceUtil spu = new SharePreferenceUtil();
        // Defaults to id 1 when nothing has been saved.
        int id = spu.getParameterInt("pptTemplate", 1);
        // The lookup uses indexOf with a PptTemplate built from the saved id; when nothing is
        // found, the first template is used.
        int index = templates.indexOf(new PptTemplate(id));
        if (index == -1) {
            index = 0;
        }
        return (PptTemplate) templates.get(index);
    }

    public static ArrayList getTemplates() {
        if (templateList == null) {
            templateList = new ArrayList();
        }
        if (!templateList.isEmpty()) {
            // 数据已经存在
            return templateList;
        }

        // Assets win only when strictly newer; on a tie, disk is tried first, and a failed disk
        // read falls back to assets.
        if (getAssetsVersion() > getDownloadedVersion()) {
            loadTemplatesFromAssets();
        } else if (!loadTemplatesFromDisk()) {
            loadTemplatesFromAssets();
        }

        return templateList;
    }

    /**
     * 保存要使用的模版
     *
     * @param template 模版
     */
    public static void saveSelectedTemplate(PptTemplate template) {
        if (template == null) {
            return;
        }

        int key = template.id;
        SharePreferenceUtil spu = new SharePreferenceUtil();
        // Only the id is stored, and getSelectedTemplate reads it back under the same key.
        spu.addParameter("pptTemplate", key);
    }

    /**
     * The parsed integer is halved and treated as dp. Example: "40" becomes 20 dp, which is 60 px
     * at density 3.
     */
    public static float toPixels(String value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                (float) NumberUtil.parseInt(value) / 2.0F,
                appContext.getResources().getDisplayMetrics());
    }


    public static int getDownloadedVersion() {
        File direct = new File(templateDir);
        if (direct.exists() && direct.isDirectory()) {
            String[] files = direct.list();
            if (files != null) {
                // Returns the first entry whose name parses to a positive number and that holds a
                // config.json. Cleanup after download keeps a single version directory, so there is
                // normally only one.
                for (String fileName : files) {
                    // Only names that parse to a positive number and contain a config.json count
                    // as a downloaded version.
                    int v = NumberUtil.parseInt(fileName);
                    if (v > 0 && new File(templateDir.concat(fileName), "config.json").isFile()) {
                        return v;
                    }
                }
            }
        }
        return 0;
    }

    public static int getAssetsVersion() {
        // Stays 1 only if opening or parsing fails; a config without a "version" key gives 0
        // through optInt.
        int version = 1;
        InputStream fileInputStream = null;
        try {
            AssetManager assetManager = appContext.getAssets();
            fileInputStream = assetManager.open("pptTemplate/config.json");
            String string = readStreamAsString(fileInputStream);
            JSONObject json = new JSONObject(string);
            version = json.optInt("version");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return version;
    }


    public static void loadTemplatesFromAssets() {
        if (templateList == null) {
            templateList = new ArrayList();
        }
        templateList.clear();
        InputStream fileInputStream = null;
        try {
            AssetManager assetManager = appContext.getAssets();
            fileInputStream = assetManager.open("pptTemplate/config.json");
            String string = readStreamAsString(fileInputStream);
            JSONObject json = new JSONObject(string);
            JSONArray data = json.optJSONArray("data");
            // Asset paths get the image loader's asset prefix plus the folder so that icons and
            // files resolve inside the assets.
            String iconPrefix = ImageLoadManager.assetPathPrefix + "pptTemplate/";
            // A missing "data" array throws inside the try, is caught below and leaves the list
            // empty.
            for (int i = 0, len = data.length(); i < len; i++) {
                String jsonStr = data.optJSONObject(i).toString();
                PptTemplate template = JsonUtil.Json2Object(jsonStr, PptTemplate.class);
                if (template != null) {
                    template.icon = iconPrefix + template.icon;
                    template.url = iconPrefix + template.url;
                    templateList.add(template);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean loadTemplatesFromDisk() {
        if (templateList == null) {
            templateList = new ArrayList();
        }
        // The list is cleared before reading, so a failure partway through returns false with a
        // partial list, which the asset fallback then clears again.
        templateList.clear();
        try {
            File direct = new File(templateDir);
            if (direct.exists() && direct.isDirectory()) {
                String[] files = direct.list();
                if (files != null) {
                    for (String fileName : files) {
                        int v = NumberUtil.parseInt(fileName);
                        if (v > 0) {
                            String versionDir = templateDir.concat(fileName)
                                    .concat(File.separator);
                            // Unlike getDownloadedVersion, this does not check that config.json
                            // exists before reading.
                            String string = FileBaseHandlerHelper.readString(versionDir.concat("config.json"));
                            JSONObject json = new JSONObject(string);
                            JSONArray data = json.optJSONArray("data");
                            for (int i = 0, len = data.length(); i < len; i++) {
                                String jsonStr = data.optJSONObject(i).toString();
                                PptTemplate template = JsonUtil.Json2Object(jsonStr, PptTemplate.class);
                                if (template != null) {
                                    template.icon = versionDir + template.icon;
                                    template.url = versionDir + template.url;
                                    templateList.add(template);
                                }
                            }
                            // Only the first numerically named entry is loaded.
                            break;
                        }
                    }
                }
            }
            // Returns true even if no numbered directory was found, which leaves the list empty.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String readStreamAsString(InputStream inputStream) {
        StringBuilder builder = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine drops line breaks, which leaves JSON content intact because raw
                // newlines are only whitespace there.
                builder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return builder.toString();
    }

    private static class TemplateDownloadCallback implements DownloadCallbacks.DownloadObserver {

        /**
         * Guards against progress callbacks that repeatedly report completion, which would
         * otherwise start several cleanup threads.
         */
        private boolean started;

        private final String filePath;
        private final String versionDir;
        private final int version;

        private TemplateDownloadCallback(String filePath, String versionDir, int version) {
            this.filePath = filePath;
            this.versionDir = versionDir;
            this.version = version;
            this.started = false;
        }

        @Override
        public void fileUpdate(String path, long current, long total) {
            // 下载完成后只启动一次解压及清理
            if (current >= total && !started) {
                started = true;
                // Cleanup is triggered by progress reaching the total, not by onDownloadSuccess,
                // and runs on its own thread off the callback thread.
                new Thread(new TemplateCleanupTask(this)).start();
            }
        }

        @Override
        public void onDownFail(Object segment) {
            // Both result callbacks go to empty hooks, so success and failure do nothing here.
            onDownFailed((DownloadSegment) segment);
        }

        @Override
        public void onDownloadSuccess(Object segment) {
            onDownloadDone((DownloadSegment) segment);
        }

        @Override
        public DownloadCallbacks.DownloadVisitor injectVisitor() {
            // Returning null supplies no visitor.
            return null;
        }

        public void onDownloadDone(DownloadSegment segment) {

        }

        public void onDownFailed(DownloadSegment segment) {

        }

        private static class TemplateCleanupTask implements Runnable {

            private final TemplateDownloadCallback callback;

            private TemplateCleanupTask(TemplateDownloadCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                try {
                    // Unzips into the new version folder and then deletes the zip, so only the
                    // extracted files stay there.
                    ZipUtils.unzip(callback.filePath, callback.versionDir);
                    FileBaseHandlerHelper.delete(callback.filePath);

                    File direct = new File(getTemplateDir());
                    if (direct.exists() && direct.isDirectory()) {
                        String[] files = direct.list();
                        if (files != null) {
                            String fileName;
                            for (String file : files) {
                                fileName = file;
                                if (fileName == null) {
                                    continue;
                                }

                                // Every entry whose name does not parse to the new version is
                                // deleted, including non-numeric names. Example: with folders "5"
                                // and "6" and version 6, "5" is removed.
                                if (callback.version !=
                                        NumberUtil.parseInt(fileName)) {
                                    FileBaseHandlerHelper.delete(getTemplateDir().concat(fileName));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure stops the rest of the steps, so the zip or older versions can
                    // remain on disk.
                    e.printStackTrace();
                }
            }
        }

    }

}
