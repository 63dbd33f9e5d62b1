/*
 * Request that carries only a URL; the Builder copies its url into a new PlatformRequest on each
 * build call.
 */
package app.interceptor;

public class PlatformRequest {
    public String url;

    public static class Builder{
        public String url;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public PlatformRequest build () {
            PlatformRequest request = new PlatformRequest();
            request.url = url;
            return request;
        }
    }
}
