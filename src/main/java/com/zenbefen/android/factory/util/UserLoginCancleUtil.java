/*
 * Shows a confirmation alert and, when the OK callback fires, sends the account-cancel request to
 * the url that ConfigureUtils builds from api_data. The reply goes through ValidateHelper, so the
 * caller's listener hears only of a cancellation the server accepted. A request that fails shows
 * its error text instead.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import android.widget.EditText;

import java.util.Map;

/**
 * Cancels the signed-in account (module api "cancel_account") after the user confirms.
 */
public class UserLoginCancleUtil {

    public interface LoginCancleListense {
        void succsee();
    }

    public static void loginCancle(final Context context, final Map<String, String> api_data, final LoginCancleListense listener) {
        MMAlert.showAlert(context, null, "注销后账号将无法恢复，确定注销吗？", "注销账号", null, null, new MMAlert.OnDialogClick() {
            @Override
            public void onOkListener(String name) {
                DataRequestUtil.getInstance(context).request(ConfigureUtils.getUrl(api_data, "cancel_account"),
                        new HGLNet.SuccessResponseListener() {
                            @Override
                            public void successResponse(String response) {
                                // With showToast true, the validator itself toasts the server's
                                // error text for an invalid reply. The listener may be null, and
                                // it runs only when the reply is valid.
                                if (ValidateHelper.isHogeValidData(context, response, true) && listener != null) {
                                    listener.succsee();
                                }
                            }
                        }, new HGLNet.ErrorResponseListener() {
                            @Override
                            public void errorResponse(String error) {
                                // A failure with an empty or null error text falls back to a fixed
                                // failure message.
                                CustomToast.showToast(context, Util.isEmpty(error) ? "注销失败" : error, 101);
                            }
                        });
            }

            @Override
            public void onClickPreListener(EditText editText) {
            }

            @Override
            public void onCancelListener(EditText editText) {
            }
        }, true);
    }
}
