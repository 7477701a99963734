// Stand-in for Tiny image compression (com.zxy.tiny.Tiny): not served.
// Compresses the given image file with Android's Bitmap.compress (JPEG) into a new file; see core.FileCompressEngine.
package com.zxy.tiny;

import com.zxy.tiny.core.CompressEngine;

public class Tiny {

    private static final Tiny instance = new Tiny();

    public static Tiny getInstance() {
        return instance;
    }

    public CompressEngine source(String filePath) {
        return new CompressEngine(filePath);
    }

    public static class FileCompressOptions {
        /** JPEG 质量 0-100 */
        public int quality = 76;
        /** 输出文件；为空时在源文件旁边新建 */
        public String outfile;
    }
}
