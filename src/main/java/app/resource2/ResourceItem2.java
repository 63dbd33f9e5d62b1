/*
 * Plain data holder for a resource's file, identity, display and media fields, all public and
 * mutable. The two filling constructors set different subsets, and the empty constructor leaves
 * every field null or zero.
 */
package app.resource2;

public class ResourceItem2 {

    public String filePath;
    public String resourceId;
    public String title;
    public String type;
    public int duration;
    public String fileName;
    public String thumbUrl;
    public String coverUrl;
    public String md5;
    public String subType;
    public String url;
    public String configId;

    /**
     * Leaves type null and duration 0. subType, url and configId stay null under every constructor
     * and must be assigned directly.
     */
    public ResourceItem2(String filePath, String resourceId, String title, String fileName, String md5, String thumbUrl, String coverUrl) {
        this.filePath = filePath;
        this.resourceId = resourceId;
        this.title = title;
        this.md5 = md5;
        this.fileName = fileName;
        this.thumbUrl = thumbUrl;
        this.coverUrl = coverUrl;
    }

    public ResourceItem2() {
    }

    /**
     * Uses the same order as the seven-argument form, with type and duration inserted after title.
     * Every parameter except duration is a String, so arguments passed in the wrong order still
     * compile.
     */
    public ResourceItem2(String filePath, String resourceId, String title, String type, int duration, String fileName, String md5, String thumbUrl, String coverUrl) {
        this.filePath = filePath;
        this.resourceId = resourceId;
        this.title = title;
        this.type = type;
        this.duration = duration;
        this.fileName = fileName;
        this.thumbUrl = thumbUrl;
        this.coverUrl = coverUrl;
        this.md5 = md5;
    }
}
