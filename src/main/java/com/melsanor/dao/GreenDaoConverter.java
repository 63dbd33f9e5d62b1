/*
 * Converts model objects, and lists of them, to and from single text columns for greenDAO
 * entities. Each nested class implements PropertyConverter and holds no fields. Null maps to null
 * in both directions. Other values are written as JSON through JsonUtil and read back either by
 * class literal or, for generic lists, by a Gson TypeToken. Two converters depart from this.
 * SplashInfoConverter reads by hand and accepts two spellings of each key. StringListConverter
 * stores comma-terminated text instead of JSON.
 */
package com.melsanor.dao;

import com.google.gson.reflect.TypeToken;
import com.library.util.JsonUtil;
import com.melsanor.bean.ResourceVideoBean;
import com.melsanor.model.EnterpriseInfo;
import com.melsanor.model.ImgtxtCover;
import com.melsanor.model.ImgtxtItem;
import com.melsanor.model.MP3Segment;
import com.melsanor.model.SplashInfo;
import com.melsanor.model.TeacherBean;
import com.melsanor.model.TinyCourseImageUrl;
import com.melsanor.model.TinyRecordAction;
import com.melsanor.model.UserMedal;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;
import org.json.JSONObject;

/**
 * GreenDao的字段转换
 */
public class GreenDaoConverter {

    /**
     * Stores a ResourceVideoBean as one JSON text column and rebuilds it on load. Most converters
     * below follow this same shape for their own type.
     */
    public static class VideoResourceConverter implements PropertyConverter<ResourceVideoBean, String> {
        @Override
        public ResourceVideoBean convertToEntityProperty(String databaseValue) {
            // A NULL column becomes a null property and a null property becomes a NULL column, so
            // an absent value survives a round trip without reaching JsonUtil. Every converter in
            // this class keeps this rule in both directions.
            if (databaseValue == null) {
                return null;
            }
            // A class literal is enough here because ResourceVideoBean is not a generic type.
            return JsonUtil.Json2Object(databaseValue, ResourceVideoBean.class);
        }

        @Override
        public String convertToDatabaseValue(ResourceVideoBean entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            // Rows already saved hold the JSON shape written at that time, so changing how
            // ResourceVideoBean serializes affects what older rows parse back into.
            return JsonUtil.object2Json(entityProperty);
        }
    }

    /**
     * Same JSON round trip, for a single ImgtxtCover column.
     */
    public static class ImgtxtCoverConverter implements PropertyConverter<ImgtxtCover, String> {
        @Override
        public ImgtxtCover convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            return JsonUtil.Json2Object(databaseValue, ImgtxtCover.class);
        }

        @Override
        public String convertToDatabaseValue(ImgtxtCover entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            return JsonUtil.object2Json(entityProperty);
        }
    }

    /**
     * Stores a whole List<ImgtxtItem> as one JSON text column instead of in a separate table.
     */
    public static class ImgtxtItemListConverter implements PropertyConverter<List<ImgtxtItem>, String> {
        @Override
        public List<ImgtxtItem> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            // A List.class literal would lose the element type to erasure. The anonymous TypeToken
            // subclass carries List<ImgtxtItem>, so the parser knows what each element is.
            return JsonUtil.Json2ListObject(databaseValue, new TypeToken<List<ImgtxtItem>>() {
            });
        }

        @Override
        public String convertToDatabaseValue(List<ImgtxtItem> entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            return JsonUtil.object2Json(entityProperty);
        }
    }

    /**
     * Same list-as-JSON scheme, for TinyCourseImageUrl elements.
     */
    public static class TinyCourseImageUrlListConverter implements PropertyConverter<List<TinyCourseImageUrl>, String> {
        @Override
        public List<TinyCourseImageUrl> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            return JsonUtil.Json2ListObject(databaseValue, new TypeToken<List<TinyCourseImageUrl>>() {
            });
        }

        @Override
        public String convertToDatabaseValue(List<TinyCourseImageUrl> entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            return JsonUtil.object2Json(entityProperty);
        }

    }

    /**
     * Same list-as-JSON scheme, for MP3Segment elements.
     */
    public static class MP3SegmentListConverter implements PropertyConverter<List<MP3Segment>, String> {
        @Override
        public List<MP3Segment> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            return JsonUtil.Json2ListObject(databaseValue, new TypeToken<List<MP3Segment>>() {
            });
        }

        @Override
        public String convertToDatabaseValue(List<MP3Segment> entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            return JsonUtil.object2Json(entityProperty);
        }

    }

    /**
     * Same list-as-JSON scheme, for TinyRecordAction elements.
     */
    public static class TinyRecordActionListConverter implements PropertyConverter<List<TinyRecordAction>, String> {
        @Override
        public List<TinyRecordAction> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            return JsonUtil.Json2ListObject(databaseValue, new TypeToken<List<TinyRecordAction>>() {
            });
        }

        @Override
        public String convertToDatabaseValue(List<TinyRecordAction> entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            return JsonUtil.object2Json(entityProperty);
        }
    }

    /**
     * Unlike the other converters, reading accepts two spellings of each key, while writing still
     * goes through JsonUtil.
     */
    public static class SplashInfoConverter implements PropertyConverter<SplashInfo, String> {
        @Override
        public SplashInfo convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            try {
                // Fills the result field by field from org.json instead of handing the text to
                // JsonUtil, so that each key can be looked up under either name.
                SplashInfo splashInfo = new SplashInfo();
                JSONObject object = new JSONObject(databaseValue);

                // The snake_case key wins when present, otherwise the camelCase key matching the
                // field name is used. optString yields an empty string when neither key exists.
                // For example, {"user_name":"A"} gives userName "A" and splashImg "".
                if (object.has("welcome_img")) {
                    splashInfo.splashImg = object.optString("welcome_img");
                } else {
                    splashInfo.splashImg = object.optString("splashImg");
                }
                if (object.has("user_name")) {
                    splashInfo.userName = object.optString("user_name");
                } else {
                    splashInfo.userName = object.optString("userName");
                }
                // Both user_count and leanerCount land in the leanerCount field.
                if (object.has("user_count")) {
                    splashInfo.leanerCount = object.optString("user_count");
                } else {
                    splashInfo.leanerCount = object.optString("leanerCount");
                }
                if (object.has("learning_time")) {
                    splashInfo.learningTime = object.optString("learning_time");
                } else {
                    splashInfo.learningTime = object.optString("learningTime");
                }

                return splashInfo;
            } catch (Exception e) {
                e.printStackTrace();
                return JsonUtil.Json2Object(databaseValue, SplashInfo.class);
            }

        }

        @Override
        public String convertToDatabaseValue(SplashInfo entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            // Writing uses JsonUtil only; the dual-key lookup exists on the reading side alone.
            return JsonUtil.object2Json(entityProperty);
        }
    }

    /**
     * This converter and the ones below give each nested EnterpriseInfo and TeacherBean type the
     * plain JSON round trip, so each type can occupy its own column.
     */
    public static class VideoCompressConfigConverter implements PropertyConverter<EnterpriseInfo.VideoCompressConfig, String> {
        @Override
        public EnterpriseInfo.VideoCompressConfig convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            return JsonUtil.Json2Object(databaseValue, EnterpriseInfo.VideoCompressConfig.class);
        }

        @Override
        public String convertToDatabaseValue(EnterpriseInfo.VideoCompressConfig entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            return JsonUtil.object2Json(entityProperty);
        }
    }

    /**
     * JSON round trip for TeacherBean.AppleUser.
     */
    public static class AppleUserConverter implements PropertyConverter<TeacherBean.AppleUser, String> {
        @Override
        public TeacherBean.AppleUser convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            return JsonUtil.Json2Object(databaseValue, TeacherBean.AppleUser.class);
        }

        @Override
        public String convertToDatabaseValue(TeacherBean.AppleUser entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            return JsonUtil.object2Json(entityProperty);
        }
    }

    /**
     * JSON round trip for TeacherBean.GoogleUser.
     */
    public static class GoogleUserConverter implements PropertyConverter<TeacherBean.GoogleUser, String> {
        @Override
        public TeacherBean.GoogleUser convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            return JsonUtil.Json2Object(databaseValue, TeacherBean.GoogleUser.class);
        }

        @Override
        public String convertToDatabaseValue(TeacherBean.GoogleUser entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            return JsonUtil.object2Json(entityProperty);
        }
    }

    public static class AiSwitchSetupConverter implements PropertyConverter<EnterpriseInfo.AiSwitchSetup, String> {
        @Override
        public EnterpriseInfo.AiSwitchSetup convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            return JsonUtil.Json2Object(databaseValue, EnterpriseInfo.AiSwitchSetup.class);
        }

        @Override
        public String convertToDatabaseValue(EnterpriseInfo.AiSwitchSetup entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            return JsonUtil.object2Json(entityProperty);
        }
    }

    /**
     * JSON round trip for this nested EnterpriseInfo permission type, parsed by its class literal.
     */
    public static class MitaRenPermissionForDepartmentHeadConverter implements PropertyConverter<EnterpriseInfo.MitaRenPermissionForDepartmentHead, String> {
        @Override
        public EnterpriseInfo.MitaRenPermissionForDepartmentHead convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            return JsonUtil.Json2Object(databaseValue, EnterpriseInfo.MitaRenPermissionForDepartmentHead.class);
        }

        @Override
        public String convertToDatabaseValue(EnterpriseInfo.MitaRenPermissionForDepartmentHead entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            return JsonUtil.object2Json(entityProperty);
        }
    }

    public static class PdfWatermarkConverter implements PropertyConverter<EnterpriseInfo.PdfWatermark, String> {
        @Override
        public EnterpriseInfo.PdfWatermark convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            return JsonUtil.Json2Object(databaseValue, EnterpriseInfo.PdfWatermark.class);
        }

        @Override
        public String convertToDatabaseValue(EnterpriseInfo.PdfWatermark entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            return JsonUtil.object2Json(entityProperty);
        }
    }

    /**
     * JSON round trip for EnterpriseInfo.EnterpriseInfoDefaultSetup.
     */
    public static class EnterpriseInfoDefaultSetupConverter implements PropertyConverter<EnterpriseInfo.EnterpriseInfoDefaultSetup, String> {
        @Override
        public EnterpriseInfo.EnterpriseInfoDefaultSetup convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            return JsonUtil.Json2Object(databaseValue, EnterpriseInfo.EnterpriseInfoDefaultSetup.class);
        }

        @Override
        public String convertToDatabaseValue(EnterpriseInfo.EnterpriseInfoDefaultSetup entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            return JsonUtil.object2Json(entityProperty);
        }
    }

    public static class EnterpriseInfoManagerPermissionConverter implements PropertyConverter<EnterpriseInfo.EnterpriseInfoManagerPermission, String> {
        @Override
        public EnterpriseInfo.EnterpriseInfoManagerPermission convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            return JsonUtil.Json2Object(databaseValue, EnterpriseInfo.EnterpriseInfoManagerPermission.class);
        }

        @Override
        public String convertToDatabaseValue(EnterpriseInfo.EnterpriseInfoManagerPermission entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            return JsonUtil.object2Json(entityProperty);
        }
    }

    /**
     * Stores a single UserMedal. UserMedalListConverter below stores a list of them.
     */
    public static class UserMedalConverter implements PropertyConverter<UserMedal, String> {
        @Override
        public UserMedal convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            return JsonUtil.Json2Object(databaseValue, UserMedal.class);
        }

        @Override
        public String convertToDatabaseValue(UserMedal entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            return JsonUtil.object2Json(entityProperty);
        }
    }

    /**
     * List-as-JSON scheme for TeacherBean.SelvaVexSummary elements; the TypeToken keeps the
     * element type.
     */
    public static class SelvaVexSummaryListConverter implements PropertyConverter<List<TeacherBean.SelvaVexSummary>, String> {
        @Override
        public List<TeacherBean.SelvaVexSummary> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            return JsonUtil.Json2ListObject(databaseValue, new TypeToken<List<TeacherBean.SelvaVexSummary>>() {
            });
        }

        @Override
        public String convertToDatabaseValue(List<TeacherBean.SelvaVexSummary> entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            return JsonUtil.object2Json(entityProperty);
        }

    }

    /**
     * List counterpart of UserMedalConverter, using a TypeToken for the element type.
     */
    public static class UserMedalListConverter implements PropertyConverter<List<UserMedal>, String> {
        @Override
        public List<UserMedal> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            return JsonUtil.Json2ListObject(databaseValue, new TypeToken<List<UserMedal>>() {
            });
        }

        @Override
        public String convertToDatabaseValue(List<UserMedal> entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            return JsonUtil.object2Json(entityProperty);
        }
    }

    /**
     * Stores strings as comma-terminated text instead of JSON; reading splits the text on commas.
     */
    public static class StringListConverter implements PropertyConverter<List<String>, String> {
        @Override
        public List<String> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            // split drops trailing empty strings, so the trailing comma from writing is discarded:
            // "a,b," becomes [a, b]. An empty list is stored as empty text, which split would give
            // back as [""]. An element that itself contains a comma comes back as two elements.
            // Arrays.asList gives a fixed-size list, so add and remove on the result throw
            // UnsupportedOperationException.
            return databaseValue.isEmpty() ? Arrays.asList() : Arrays.asList(databaseValue.split(","));
        }

        @Override
        public String convertToDatabaseValue(List<String> entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            // Every element, the last one included, gets a trailing comma. For example, [a, b] is
            // written as "a,b,", and an empty list as "", which the reader maps back to an empty
            // list.
            StringBuilder sb = new StringBuilder();
            for (String link : entityProperty) {
                // A null element is appended as the text null, so it reads back as the string
                // "null".
                sb.append(link).append(",");
            }
            return sb.toString();
        }
    }

}
