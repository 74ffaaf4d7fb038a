/*
 * Handles the confirm button of the payment dialog. It first checks that the input fields the
 * order requires are filled, then reads the device fingerprint when fingerprinting is enabled. It
 * then closes the dialog and builds a BillingRequest from three sources: the Purchase's identity
 * and device data, what the user typed into the PaymentDialogBuilder, and the PaymentConfig. The
 * request runs as a BillingTask posted to the Purchase's handler, together with a 2001 message
 * whose obj is the same config, the message code PurchaseHandler answers by retrying or reopening
 * the dialog.
 */
package mm.vending;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zentezo.vending.fingerprint.FingerprintUtil;
import com.zentezo.vending.keypad.BillingRequest;
import com.zentezo.vending.keypad.BillingTask;
import com.zentezo.vending.keypad.PaymentConfig;
import com.zentezo.vending.keypad.PaymentDialogBuilder;
import com.zentezo.vending.util.ChannelUtil;

import mm.vending.OnPurchaseListener.StatusCode;

class ConfirmClickListener implements View.OnClickListener {
    /**
     * Supplies the activity, appId, device data, channelId and the handler that the request and
     * billing task are built from.
     */
    final Purchase purchase;
    /**
     * Set by Purchase.showPaymentDialog from order.needVerifyCode(); it only gates the check of
     * the field with id 0.
     */
    private final Boolean needVerifyCode;
    private final Dialog dialog;
    private final PaymentConfig order;
    private final PaymentDialogBuilder dialogBuilder;

    ConfirmClickListener(Purchase activity, Boolean needVerifyCode, Dialog dialog, PaymentConfig order, PaymentDialogBuilder dialogBuilder) {
        this.purchase = activity;
        this.needVerifyCode = needVerifyCode;
        this.dialog = dialog;
        this.order = order;
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    public void onClick(View v) {
        if (needVerifyCode) {
            EditText verifyCodeEdittext = (EditText) dialog
                    .findViewById(0);
            // The field is trimmed in place, so input made only of spaces counts as empty and
            // keeps the dialog open.
            verifyCodeEdittext.setText(verifyCodeEdittext.getText().toString().trim());
            if (verifyCodeEdittext != null
                    && verifyCodeEdittext.getText().toString().length() == 0) {
                Toast.makeText(purchase.activity, "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // At most one of these checks runs: needPassword wins over isPhone, and an isPhone order
        // skips the SMS-code check entirely. An empty field only blocks submission while it is
        // shown on screen.
        if (order.needPassword()) {
            EditText verifyCodeEdittext = (EditText) dialog
                    .findViewById(1);
            if (verifyCodeEdittext != null && verifyCodeEdittext.isShown()
                    && verifyCodeEdittext.getText().toString().length() == 0) {
                Toast.makeText(purchase.activity, "请输入支付密码", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (order.isPhone()) {
        } else if (order.needSmsCode()) {
            EditText verifyCodeEdittext = (EditText) dialog
                    .findViewById(3);
            if (verifyCodeEdittext != null && verifyCodeEdittext.isShown()
                    && verifyCodeEdittext.getText().toString().length() == 0) {
                Toast.makeText(purchase.activity, "请收入短信验证码", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        String dymark = "";
        // The fingerprint is read before its status, and the status alone decides whether it is
        // used.
        if (FingerprintUtil.enabled) {
            String strDymark = FingerprintUtil.getFingerprint();
            int rc = FingerprintUtil.getStatus();
            // Status -6 leaves the dialog open so the user can tap again. Any other nonzero status
            // closes the dialog and reports BILL_DYMARK_CREATE_ERROR to the order's listener.
            if (rc == -6) {
                Toast.makeText(purchase.activity, "指纹正在获取中,请稍后再试", Toast.LENGTH_SHORT).show();
                return;
            } else if (0 != rc) {// 生成失败
                dialog.dismiss();
                order.getListener()
                        .onBillingFinish(StatusCode.BILL_DYMARK_CREATE_ERROR, null);
                return;
            }

            dymark = strDymark;
        }
        // The dialog is closed before the channel check below, so a missing channel id is reported
        // with the dialog already gone.
        dialog.dismiss();
        BillingRequest orderRequest = new BillingRequest();
        orderRequest.setAppId(purchase.appId);
        orderRequest.setFingerprint(dymark);
        orderRequest.setAnswer(dialogBuilder.getAnswer());
        orderRequest.setQuestionId(order.getQuestionId());
        orderRequest.setDeviceId(purchase.deviceId);
        orderRequest.setImsi(purchase.imsi);
        orderRequest.setPhone(purchase.isPhone);
        orderRequest.setPassword(dialogBuilder.getPassword());
        orderRequest.setSmsCode(dialogBuilder.getSmsCode());
        orderRequest.setCount(order.getCount());
        orderRequest.setProductId(order.getProductId());
        orderRequest.setPayCode(order.getPayCode());
        orderRequest.setProgramId(order.getProgramId());
        orderRequest.setSession(order.getSession());
        orderRequest.setNeedPassword(order.needPassword());
        orderRequest.setNeedVerifyCode(order.needVerifyCode());

        // With no channel id, the listener receives ChannelUtil.statusCode and no billing task is
        // started.
        if (purchase.channelId == null) {
            order.getListener()
                    .onBillingFinish(ChannelUtil.statusCode, null);
            return;
        }
        orderRequest.setChannelId(purchase.channelId);
        // The 2001 message with the config as obj is what PurchaseHandler's 2001 case reads back.
        Message msg2 = purchase.handler.obtainMessage(2001);
        msg2.obj = order;
        BillingTask pss = new BillingTask(orderRequest, msg2,
                purchase.activity);
        // Posting runs the task on the handler's own looper thread rather than the click's UI
        // thread.
        purchase.handler.post(pss);
    }
}
