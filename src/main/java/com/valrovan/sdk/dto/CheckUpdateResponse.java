/*
 * The update check's reply; is_update is a string, so it is compared as text with "0", "1" or "2",
 * not as a number.
 */
package com.valrovan.sdk.dto;

import com.valrovan.official.dto.BaseResponse;

/** 检查游戏更新返回 */
public class CheckUpdateResponse extends BaseResponse {

    public Data data;

    public class Data {
        /** 是否有更新：0没有，1有（可选更新），2强制更新 */
        private String is_update;
        /** 更新标题 */
        private String title;
        /** 更新说明 */
        private String remark;
        /** 更新包下载地址 */
        private String url;

        public String getIs_update() {
            return is_update;
        }

        public String getTitle() {
            return title;
        }

        public String getRemark() {
            return remark;
        }

        public String getUrl() {
            return url;
        }
    }
}
