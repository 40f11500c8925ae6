/*
 * Exposes one public compile-time string constant for YouTube API access, readable without
 * creating an instance.
 */
package cms.tv.streaming.model;

public class ApiKey {

    public static final String YOUTUBE_API_KEY =
            "YOUR_YOUTUBE_API_KEY";
}
