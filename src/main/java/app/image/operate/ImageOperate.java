/*
 * Base type for image operation rules and the value types they exchange. A rule's resolve returns
 * an OperateResult that names its mode and carries either one OperateOptions or a list.
 * OperateManager reads that result to choose a URL parser.
 */
package app.image.operate;

import java.util.List;

public abstract class ImageOperate implements Operable {

    /**
     * 操作结果
     */
    public static class OperateResult {
        public String type;
        public OperateOptions options;
        /**
         * Read by OperateManager only for OPERATE_MULTI results, where it must be non-empty.
         */
        public List list;

        public OperateResult(String type, OperateOptions options) {
            this.type = type;
            this.options = options;
        }
    }
    /**
     * 操作参数
     */
    public static class OperateOptions {
        /**
         * Only the four-argument constructor sets enabled and suffix; otherwise they stay false
         * and null.
         */
        public boolean enabled;
        public String prefix;
        public String suffix;
        public String extension;

        public OperateOptions(String prefix, String extension, boolean enabled, String suffix) {
            this.prefix = prefix;
            this.extension = extension;
            this.enabled = enabled;
            this.suffix = suffix;
        }

        public String getPrefix() {
            return prefix;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public String getSuffix() {
            return suffix;
        }

        public String getExtension() {
            return extension;
        }

        public OperateOptions(String prefix, String extension) {
            this.prefix = prefix;
            this.extension = extension;
        }

        /**
         * Each setter returns the builder, so calls can be chained before build.
         */
        public static class OperateOptionsBuilder {
            public String prefix;
            public String suffix;

            public OperateOptionsBuilder setPrefix(String prefix) {
                this.prefix = prefix;
                return this;
            }

            public OperateOptionsBuilder setSuffix(String suffix) {
                this.suffix = suffix;
                return this;
            }
            public OperateOptions build() {
                return new OperateOptions(prefix, suffix);
            }
        }
    }
}
