/*
 * Key names for values kept in shared preferences; messageID matches the key MApplication stores
 * the push client id under.
 */
package com.syvolio.man.constant;

public interface SPConstant {

    String token = "token";
    String phone = "phone";
    String messageID = "messageID";

    // 微信上传的code，存储起来。当失败后可以继续获取，
    String wxCode = "wxCode";
    /**
     * 是否已经阅读过了用户协议，
     * 默认是为false，当阅读过后就不在提示
     */
    String isAreddProtocol = "isAreddProtocol";
}
