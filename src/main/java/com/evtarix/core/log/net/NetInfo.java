package com.evtarix.core.log.net;

/**
 * 日志上传地址
 */
public class NetInfo {

    private final String startUploadUrl;
    private final String cacheUploadUrl;

    private NetInfo(Builder builder) {
        this.startUploadUrl = builder.startUploadUrl;
        this.cacheUploadUrl = builder.cacheUploadUrl;
    }

    public String getStartUploadUrl() {
        return startUploadUrl;
    }

    public String getCacheUploadUrl() {
        return cacheUploadUrl;
    }

    public static class Builder {
        private String startUploadUrl;
        private String cacheUploadUrl;

        public static Builder create() {
            return new Builder();
        }

        public Builder setStartUploadUrl(String startUploadUrl) {
            this.startUploadUrl = startUploadUrl;
            return this;
        }

        public Builder setCacheUploadUrl(String cacheUploadUrl) {
            this.cacheUploadUrl = cacheUploadUrl;
            return this;
        }

        public NetInfo build() {
            return new NetInfo(this);
        }
    }
}
