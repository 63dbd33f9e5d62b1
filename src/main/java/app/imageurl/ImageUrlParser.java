/*
 * Rewrites an image URL so that it carries imageMogr2 processing commands in its query. The
 * operations come from one of three sources, in this order: the single OperateOptions given to one
 * constructor, the list given to the other, or entries parsed from the text after the URL's last
 * "@". parse strips that "@" suffix, turns each operation into a path segment through
 * buildOperation, joins the segments with "|" and attaches the result with appendQuery.
 */
package app.imageurl;

import android.net.Uri;
import android.text.TextUtils;

import app.image.operate.ImageOperate;

import com.library.util.NumberUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageUrlParser implements UrlParser {
    /**
     * Maps an operation name to its imageMogr2 path segment; it is shared by all instances and
     * read by buildOperation.
     */
    public static final Map prefixByOperation = new HashMap();

    static {
        prefixByOperation.put("append_width", "imageMogr2/thumbnail/");
        prefixByOperation.put("append_height", "imageMogr2/thumbnail/");
        prefixByOperation.put("rotate", "imageMogr2/rotate/");
        prefixByOperation.put("cut", "imageMogr2/cut/");
        prefixByOperation.put("scale", "imageMogr2/thumbnail/");
    }

    /**
     * Each constructor sets only one of these two fields and leaves the other null; parse checks
     * which one is set to choose its source.
     */
    public List operations;
    public ImageOperate.OperateOptions operation;

    public ImageUrlParser(ImageOperate.OperateOptions operation) {
        this.operation = operation;
    }

    public ImageUrlParser(List operations) {
        this.operations = operations;
    }

    /**
     * Builds a width-only thumbnail: prefix "imageMogr2/thumbnail/" with extension "200" gives
     * "imageMogr2/thumbnail/200x".
     */
    private String appendWidth(String prefix, String extension) {
        String str = String.format("%sx", extension);
        return prefix + str;
    }

    /**
     * A rotation that parses to 0 returns just the prefix; any other value appends the extension
     * text as is, so "90" gives "imageMogr2/rotate/90".
     */
    private String appendRotate(String prefix, String extension) {
        int rotate = NumberUtil.parseInt(extension);
        if (rotate == 0) {
            return prefix;
        }
        return prefix + extension;
    }

    /**
     * Picks one of four builders by prefix name; an empty prefix or any other name gives an empty
     * string, which callers treat as nothing to add.
     */
    public final String buildOperation(ImageOperate.OperateOptions operation) {
        if (!TextUtils.isEmpty(operation.getPrefix())) {
            switch (operation.getPrefix()) {
                case "append_width":
                    return appendWidth((String) prefixByOperation.get(operation.getPrefix()), operation.getExtension());
                case "rotate":
                    return appendRotate((String) prefixByOperation.get(operation.getPrefix()), operation.getExtension());
                case "cut":
                    return buildCut((String) prefixByOperation.get(operation.getPrefix()), operation.getExtension(), operation.isEnabled(), operation.getSuffix());
                case "scale":
                    return buildScale((String) prefixByOperation.get(operation.getPrefix()), operation.getExtension(), operation.isEnabled(), operation.getSuffix());
                default:
            }
        }

        return "";
    }

    /**
     * Adds "?" when the URL has no query yet, unless it already ends in "?", and otherwise "&",
     * unless it already ends in "&"; "a.jpg" gives "a.jpg?imageMogr2/rotate/90", while "a.jpg?t=1"
     * gives "a.jpg?t=1&imageMogr2/rotate/90".
     */
    public final String appendQuery(String url, String append) {
        StringBuilder urlBuilder = new StringBuilder();
        Uri uri = Uri.parse(url);
        if (uri != null) {
            urlBuilder.append(url);
            if (TextUtils.isEmpty(uri.getQuery())) {
                if (!url.endsWith("?")) {
                    urlBuilder.append("?");
                }
                urlBuilder.append(append);
            } else {
                if (!urlBuilder.toString().endsWith("&")) {
                    urlBuilder.append("&");
                    urlBuilder.append(append);
                } else {
                    urlBuilder.append(append);
                }
            }
        }

        return urlBuilder.toString();
    }

    /**
     * 以当前图片的左上角为原点建立坐标系，按照填入的四个参数依次是裁剪的长度、宽度、x坐标、y坐标。
     */
    public final String buildCut(String prefix, String extension, boolean isEnabled, String suffix) {
        String str = "";
        // An enabled entry adds only the bare prefix; its parameters come from the paired disabled
        // entry that parseParams creates, and only the suffix "c_1" builds crop parameters, with
        // any other suffix giving an empty string.
        if (isEnabled) {
            return prefix;
        } else { // else for the rest suffix
            {
                if ("c_1".equals(suffix)) {
                    str = buildCropParams(extension);
                    str = str.replaceAll(" ", "");
                }
            }
        }
        return str;

    }

    /**
     * Turns "&"-joined w_, h_, x_ and y_ values into four "x"-separated slots:
     * "w_100&h_200&x_10&y_20" gives "100x200x10x20", and a missing key leaves its slot empty, so
     * "w_100&h_200" gives "100x200xx".
     */
    public final String buildCropParams(String extension) {
        String width = "";
        String height = "";
        String w = "";
        String h = "";
        if (extension.contains("&")) {
            String[] splitStrs = extension.split("&");
            for (String str : splitStrs) {
                if ("w_".equals(paramKey(str))) {
                    width = paramValue(str);
                } else if ("h_".equals(paramKey(str))) {
                    height = paramValue(str);
                } else if ("x_".equals(paramKey(str))) {
                    w = paramValue(str);
                } else if ("y_".equals(paramKey(str))) {
                    h = paramValue(str);
                }
            }
        } else {
            // A lone parameter gives half a size: "w_100" gives "100x", "h_50" gives "x50", and
            // any other key gives an empty string.
            if ("w_".equals(paramKey(extension))) {
                return paramValue(extension) + "x";
            } else if ("h_".equals(paramKey(extension))) {
                return "x" + paramValue(extension);
            }
            return "";
        }
        return width + "x" + height + "x" + w + "x" + h;
    }

    /**
     * Returns the text up to and including the first "_", so "w_100" gives "w_"; with no "_" the
     * key is empty and paramValue returns the whole string.
     */
    public final String paramKey(String param) {
        return param.substring(0, param.indexOf("_") + 1);
    }

    public final String paramValue(String param) {
        return param.substring(param.indexOf("_") + 1);
    }


    /**
     * 获取当前url中的参数
     */
    public final List parseOperations(String url) {
        List operations = new ArrayList();
        // Only the text after the last "@" is read: "|" separates independent segments, and in a
        // segment with commas the first token names the operation while the rest are its
        // parameters.
        if (url.contains("@") && !url.endsWith("w_") && !url.contains("imageMogr2")) { // 不包含的情况就不解析了
            String param = url.substring(url.lastIndexOf("@") + 1);
            if (param.contains("|")) {
                String[] arr = param.split("\\|");
                int len = arr.length;
                for (int i = 0; i < len; i++) {
                    if (arr[i].contains(",")) {
                        operations.addAll(parseParams(arr[i].split(",")));
                    } else {
                        operations.add(parseParam(arr[i]));
                    }
                }
            } else {
                if (param.contains(",")) {
                    return parseParams(param.split(","));
                } else {
                    operations.add(parseParam(param));
                }
            }
        }
        return operations;
    }

    /**
     * Each single token becomes an enabled option whose suffix is the whole token, such as "s_0";
     * the prefix is whatever PREFIX_ACTIONS holds for the token's key.
     */
    public final ImageOperate.OperateOptions parseParam(String param) {
        String prefix = (String) UrlPrefixActions.PREFIX_ACTIONS.get(paramKey(param));
        String extension = paramValue(param);
        return new ImageOperate.OperateOptions(prefix, extension, true, param);
    }

    /**
     * Splits a comma group into two options that share a prefix. The first is the first token as
     * an enabled option; the second is disabled, with the remaining tokens joined by "&" as its
     * extension and the first token as its suffix. For example, ["s_0","w_100","h_200"] gives the
     * extension "w_100&h_200" and the suffix "s_0".
     */
    public final List parseParams(String[] params) {
        List operations = new ArrayList();
        int len = params.length;
        StringBuilder extension = new StringBuilder();
        ImageOperate.OperateOptions lastOperation = null;
        for (int i = 0; i < len; i++) {
            if (i == 0) {
                lastOperation = parseParam(params[i]);
                if (!TextUtils.isEmpty(lastOperation.getPrefix())) {
                    operations.add(lastOperation);
                }
            } else {
                if (i < len - 1) {
                    extension.append(params[i]);
                    extension.append("&");
                } else {
                    extension.append(params[i]);
                }
            }
        }
        if (!TextUtils.isEmpty(lastOperation.getPrefix())) {
            operations.add(new ImageOperate.OperateOptions(lastOperation.getPrefix(), extension.toString(), false, lastOperation.getSuffix()));
        }
        return operations;
    }


    public String buildScale(String prefix, String extension, boolean isEnabled, String suffix) {
        String str = "";
        // As in buildCut, the enabled entry gives the prefix and the disabled entry gives the
        // size; the suffix "s_0" gives "WxH" and "S_1" gives the same with "!" added, and the
        // match is case-sensitive.
        if (isEnabled) {
            return prefix;
        } else {
            if ("s_0".equals(suffix)) {
                // In "%1s" the 1 is a minimum width, not a positional index, so an empty value
                // becomes one space; replaceAll strips it, so width "100" with no height gives
                // "100x " and then "100x".
                str = formatScale(extension, "%1sx%2s");
                str = str.replaceAll(" ", "");
            } else if ("S_1".equals(suffix)) {
                str = formatScale(extension, "%1sx%2s!");
                str = str.replaceAll(" ", "");
            }
        }
        return str;
    }

    /**
     * Reads only the w_ and h_ values, trimmed: "w_100&h_200" with "%1sx%2s!" gives "100x200!",
     * and a lone key other than w_ or h_ gives an empty string.
     */
    public final String formatScale(String extension, String format) {
        String width = "";
        String height = "";
        if (extension.contains("&")) {
            String[] splitStrs = extension.split("&");
            for (String str : splitStrs) {
                if ("w_".equals(paramKey(str))) {
                    width = paramValue(str);
                } else if ("h_".equals(paramKey(str))) {
                    height = paramValue(str);
                }
            }
            return String.format(format, width.trim(), height.trim());
        } else {
            if ("w_".equals(paramKey(extension))) {
                return String.format(format, paramValue(extension).trim(), "");
            } else if ("h_".equals(paramKey(extension))) {
                return String.format(format, "", paramValue(extension).trim());
            }
        }
        return "";
    }

    @Override
    public String parse(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // Parsed before the suffix is removed below, because the operations are read from that
        // suffix.
        List parsedOperations = parseOperations(url);

        if ((!TextUtils.isEmpty(url) && url.endsWith("w_")) || url.contains("@")) {
            // Removes the last "@" and everything after it; a URL with no "@" matches nothing and
            // is left as is.
            url = url.replaceAll("@[^@]*$", "");
        }

        // A URL that already holds imageMogr2 gets no new commands and returns with only its "@"
        // suffix removed.
        if (!url.contains("imageMogr2")) {
            if (operation != null && !TextUtils.isEmpty(operation.getPrefix())) {
                String operationStr = buildOperation(operation);
                url = appendQuery(url, operationStr);
            } else {
                if (operations != null) {
                    // Non-empty segments are joined by "|"; an empty last entry leaves a trailing
                    // "|" that the step below cuts off. For example, rotate 90, an empty entry,
                    // then width 200 give "imageMogr2/rotate/90|imageMogr2/thumbnail/200x".
                    int len = operations.size();
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < len; i++) {
                        if (i < len - 1) {
                            if (!TextUtils.isEmpty(buildOperation((ImageOperate.OperateOptions) operations.get(i)))) {
                                builder.append(buildOperation((ImageOperate.OperateOptions) operations.get(i)));
                                builder.append("|");
                            }
                        } else {
                            if (!TextUtils.isEmpty(buildOperation((ImageOperate.OperateOptions) operations.get(i)))) {
                                builder.append(buildOperation((ImageOperate.OperateOptions) operations.get(i)));
                            }
                        }
                    }
                    String operationStr = "";
                    if (!TextUtils.isEmpty(builder.toString())) {
                        operationStr = builder.toString().endsWith("|") ? builder.toString().substring(0, builder.lastIndexOf("|")) : builder.toString();
                    }
                    url = appendQuery(url, operationStr);
                } else if (parsedOperations != null && parsedOperations.size() > 0) {
                    // For example, if "c_" resolves to cut, "a.jpg@c_1,w_100,h_200" gives an
                    // enabled entry that builds "imageMogr2/cut/" and a disabled entry that builds
                    // "100x200xx", so the result is "a.jpg?imageMogr2/cut/100x200xx".
                    StringBuilder operationStrBuilder = new StringBuilder();
                    int len = parsedOperations.size();
                    for (int i = 0; i < len; i++) {
                        ImageOperate.OperateOptions operation = (ImageOperate.OperateOptions) parsedOperations.get(i);
                        operationStrBuilder.append(buildOperation(operation));
                        // A "|" goes only before enabled entries, so an enabled prefix and the
                        // parameters after it form one segment, e.g. "imageMogr2/thumbnail/"
                        // followed by "100x200". Entries that build nothing add no "|".
                        if (i < len - 1 && operationStrBuilder.length() > 0 && !operationStrBuilder.toString().endsWith("|")
                                && ((ImageOperate.OperateOptions) parsedOperations.get(i + 1)).isEnabled()) {
                            operationStrBuilder.append("|");
                        }
                    }
                    String operationStr = "";
                    if (!TextUtils.isEmpty(operationStrBuilder.toString())) {
                        operationStr = operationStrBuilder.toString().endsWith("|") ? operationStrBuilder.toString().substring(0, operationStrBuilder.lastIndexOf("|")) : operationStrBuilder.toString();
                    }
                    url = appendQuery(url, operationStr);
                }
            }
        }
        return url;
    }

}
