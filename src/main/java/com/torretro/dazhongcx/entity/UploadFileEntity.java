package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;

/**
 * 文件上传结果
 */
public class UploadFileEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;
    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
