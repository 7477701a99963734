/*
 * Models a server response whose payload is a list of notices, and each notice is a plain holder
 * of six text fields read and written through getters and setters. The outer class adds no members
 * of its own. It only fixes the type argument of BaseResponse to List<NoticeData>.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseResponse;

import java.util.List;

public class NoticeDialogEntity extends BaseResponse<List<NoticeDialogEntity.NoticeData>> {

    /**
     * Every field is a String, including createDate and id, so no date or number parsing happens
     * here; a field stays null until its setter is called.
     */
    public static class NoticeData {
        private String buttonCopy;
        private String content;
        private String createDate;
        private String id;
        private String title;
        private String voiceBroadcast;

        public String getButtonCopy() {
            return buttonCopy;
        }

        public String getContent() {
            return content;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getVoiceBroadcast() {
            return voiceBroadcast;
        }

        public void setButtonCopy(String buttonCopy) {
            this.buttonCopy = buttonCopy;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVoiceBroadcast(String voiceBroadcast) {
            this.voiceBroadcast = voiceBroadcast;
        }
    }
}
