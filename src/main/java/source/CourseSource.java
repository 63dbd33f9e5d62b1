package source;

/**
 * An AI-recommended course as ItemAiCommendCourseBean reads it: the course, its counts, the code of
 * the reason it is recommended and its share link.
 */
public interface CourseSource {
    String id();

    String headImg();

    String title();

    int participateNum();

    int sessionNum();

    int recommendedReason();

    String shareUrl();
}
