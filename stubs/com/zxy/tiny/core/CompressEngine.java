// Stand-in for Tiny image compression (com.zxy.tiny.core.CompressEngine): not served. Holds the source to compress.
package com.zxy.tiny.core;

public class CompressEngine {

    private final String source;

    public CompressEngine(String source) {
        this.source = source;
    }

    public FileCompressEngine asFile() {
        return new FileCompressEngine(source);
    }
}
