/* Stand-in for UMeng push: outcome of PushAgent.register (called on the main looper). */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
