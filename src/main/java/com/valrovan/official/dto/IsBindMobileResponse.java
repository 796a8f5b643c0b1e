/*
 * Answer saying whether an account has a bound phone number.
 */
package com.valrovan.official.dto;

/** 查询账号是否绑定手机号返回 */
public class IsBindMobileResponse extends BaseResponse {

    public Data data;

    public class Data {
        /** 是否绑定手机号：1已绑定，0未绑定 */
        private String is_bind;

        /**
         * Only the exact string "1" counts as bound; null, "0" or any other value gives false.
         */
        public boolean isBindMobile() {
            return "1".equals(is_bind);
        }
    }
}
