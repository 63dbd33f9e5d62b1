package aws.upload;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Maps storage host fragments to the CDN hosts that serve them.
 */
public abstract class CdnHostMapper {

    public static final Map<String, String> hostMappings = new HashMap<>();

    static {
        // storage host fragment -> CDN host
        hostMappings.put("s3.us-west-2.amazonaws.com/assets-a.example", "cdn-a.example");
        hostMappings.put("s3.ap-northeast-1.amazonaws.com/assets-b.example", "cdn-b.example");
        hostMappings.put("s3.eu-west-1.amazonaws.com/assets-c.example", "cdn-c.example");
        hostMappings.put("s3.ap-northeast-1.amazonaws.com/assets-d.example", "cdn-d.example");
        hostMappings.put("storage-e.example", "cdn-e.example");
        hostMappings.put("s3.ap-northeast-1.amazonaws.com/assets-f", "cdn-f.example");
    }

    /**
     * Replaces the first matching storage host fragment with its CDN counterpart.
     * Unmatched URLs pass through unchanged.
     */
    public static String replaceHost(String url) {
        // HashMap has no defined order, so a URL containing two keys could map either way. Keys
        // must stay disjoint within any one URL. Only the first occurrence of the key is replaced.
        for (String key : (Set<String>) hostMappings.keySet()) {
            if (url.contains(key)) {
                url = url.replaceFirst(key, hostMappings.get(key));
                break;
            }
        }
        return url;
    }
}
