/*
 * Acts as the public entry point for billing. The constructor records the app identity, resolves
 * the channel and the device type, sets up fingerprinting and starts a background HandlerThread,
 * whose PurchaseHandler receives every request message. init checks the environment and
 * initializes the client SDK and its security certificate. checkAndOrder, checkLicense and
 * unsubscribe wrap the caller's listener in a CallbackHandler proxy, fill a request with the
 * shared appId, appKey, deviceId, imsi and channelId, and hand it to a RequestThread with a 2002
 * or 2003 message. deviceId and imsi stay unset until initSdk succeeds, which checkEnvironment
 * calls before any request is filled. PurchaseHandler calls showPaymentDialog back to put the
 * confirm dialog on screen.
 */
package mm.vending;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.widget.Toast;

import com.zentezo.vending.cache.CacheManager;
import com.zentezo.vending.fingerprint.FingerprintUtil;
import com.zentezo.vending.keypad.PaymentConfig;
import com.zentezo.vending.keypad.PaymentDialogBuilder;
import com.zentezo.vending.model.BaseRequest;
import com.zentezo.vending.task.CertInitializer;
import com.zentezo.vending.task.RequestThread;
import com.zentezo.vending.unsubscribe.UnsubscribeRequest;
import com.zentezo.vending.util.AppInfo;
import com.zentezo.vending.util.CallbackHandler;
import com.zentezo.vending.util.ChannelUtil;
import com.zentezo.vending.util.EnvUtil;
import com.zentezo.vending.util.SdkUtil;
import com.renlelio.wlan.MMClientSDK_ForPad;
import com.renlelio.wlan.phone.MMClientSDK_ForPhone;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import mm.vending.OnPurchaseListener.StatusCode;

public final class Purchase {

    /**
     * Also copied into the static CallbackHandler.appId by the constructor.
     */
    String appId;

    /**
     * Bound to the background looper; request threads, payment tasks and the dialog listeners all
     * send or post to it.
     */
    Handler handler;
    /**
     * May be null; ConfirmClickListener then reports ChannelUtil.statusCode instead of billing.
     */
    String channelId;
    private String appKey;
    Activity activity;
    /**
     * Replaced in the constructor by SdkUtil.isPhone(). It selects the phone or pad client SDK in
     * initSdk, and checkEnvironment rejects any non-phone device.
     */
    Boolean isPhone = true;
    String deviceId;
    String imsi;
    /**
     * Makes initSdk call the client SDK only until one attempt succeeds; a failed attempt leaves
     * it false, so the next call retries.
     */
    private boolean initialized = false;

    /**
     * 构造函数
     * @param ctx Activity对象
     * @param appId 应用编号
     * @param appKey 计费代码的appKey
     * @param debug 是否开启调试
     */
    public Purchase(Activity ctx, String appId, String appKey, Boolean debug) {
        this.activity = ctx;
        this.appKey = appKey;
        this.appId = appId;
        CallbackHandler.appId = appId;
        AppInfo.init();
        AppInfo.packageName = ctx.getApplicationInfo().packageName;
        channelId = ChannelUtil.getChannelId(activity);
        isPhone = SdkUtil.isPhone();
        // The static RequestThread.running flag is cleared here and again by PurchaseHandler when
        // a 2002 reply has arg1 2000.
        RequestThread.running = false;
        FingerprintUtil.init(appId, appKey, ctx);  /* 为动态指纹，传输appid */
        CallbackHandler.setDebug(debug);

        // Handler callbacks and posted tasks run on this thread, not on the thread that called the
        // public methods.
        HandlerThread handlerThread = new HandlerThread("mm-purchase");
        handlerThread.start();
        handler = new PurchaseHandler(this, handlerThread.getLooper(), appId, appKey);
    }

    /**
     * 清理缓存
     */
    public void clearCache() {
        new CacheManager(activity).clear();
    }

    /**
     * 获取SDK版本号
     */

    public String getSDKVersion() {

        // The resource is looked up through the activity's class loader, so a missing VERSION file
        // makes inv null and the method returns null after a toast.
        InputStream inv = activity.getClass().getClassLoader().getResourceAsStream("VERSION");

        String result = null;
        byte byteV[] = new byte[15];
        for (int i = 0; i < byteV.length; i++) {
            byteV[i] = 0;
        }
        if (inv == null) {
            Toast.makeText(activity, "版权文件加载错误", Toast.LENGTH_SHORT).show();
        } else {
            try {
                result = null;
                // At most 15 bytes are read and decoded with the default charset. trim() strips
                // the unused zero bytes and any line break; for example, a file holding "1.2.3\n"
                // reads 6 bytes and yields "1.2.3". Longer content is cut at 15 bytes, and an
                // empty file gives "Unknown version".
                if (inv.read(byteV) != -1)
                    result = new String(byteV).trim();
                else
                    result = new String("Unknown version");
                inv.close();
            } catch (IOException io) {
                Toast.makeText(activity, "版权文件加载错误", Toast.LENGTH_SHORT).show();
            }
            if (null == result) {
                Toast.makeText(activity, "版权文件加载错误", Toast.LENGTH_SHORT).show();
                result = null;
            }
        }
        return result;
    }

    /**
     * 初始化函数
     * @param cb 初始化结果的回调
     */
    public void init(final OnPurchaseListener cb) {

        // The BaseRequest only carries the outcome into SdkUtil.notifyResult; it is never sent
        // anywhere.
        final BaseRequest ad = new BaseRequest();

        if (!checkEnvironment(cb, ad)) {
            return;
        }

        if (!isPhone) {
            SdkUtil.notifyResult(StatusCode.CERT_INIT_SUCCEED,
                    null, ad, cb);
            return;
        }
        // The listener receives exactly one status from init: the first failure, or
        // CERT_INIT_SUCCEED.
        StatusCode stat = initSdk();
        if (!stat.equals(StatusCode.CERT_INIT_SUCCEED)) {
            SdkUtil.notifyResult(stat, null, ad, cb);
            return;
        }
        boolean flag = false;

        if (MMClientSDK_ForPhone.checkSecCert() == 0)// check ok, no need to download
            flag = true;
        if (!flag) {
            // ready is cleared before the certificate download starts, so checkEnvironment answers
            // ENV_INIT_RUNNING to every request until it becomes true again.
            CertInitializer.ready = false;
            new CertInitializer(activity, appId).execute(cb, ad);
        } else {
            SdkUtil.notifyResult(StatusCode.CERT_INIT_SUCCEED,
                    null, ad, cb);
        }

    }

    /**
     * 计费函数
     * @param orderid 计费代码
     * @param count 订购份数
     * @param cb 计费的回调函数
     */
    public void checkAndOrder(final String orderid, final int count, OnPurchaseListener cb) {
        // getInterfaces lists only the interfaces that cb's own class declares, so the cast needs
        // that class to implement OnPurchaseListener directly. Every callback then goes through
        // the CallbackHandler.
        InvocationHandler hh = new CallbackHandler(cb);
        OnPurchaseListener pl = (OnPurchaseListener) Proxy.newProxyInstance(
                cb.getClass().getClassLoader(), cb.getClass().getInterfaces(), hh);
        // payCode is a static field shared by all calls on any Purchase instance.
        CallbackHandler.payCode = orderid;
        sendOrderRequest(orderid, false, count, pl);
    }

    /**
     * 启动license校验
     * @param odrNum 计费代码
     * @param cb 校验的回调函数
     */
    public void checkLicense(final String odrNum, OnPurchaseListener cb) {
        InvocationHandler hh = new CallbackHandler(cb);
        OnPurchaseListener pl = (OnPurchaseListener) Proxy.newProxyInstance(
                cb.getClass().getClassLoader(), cb.getClass().getInterfaces(), hh);
        CallbackHandler.payCode = odrNum;
        // check is true and the count is 0, which skips the order-count check in sendOrderRequest.
        sendOrderRequest(odrNum, true, 0, pl);
    }

    /**
     * 退订
     * @param orderid 计费代码
     * @param cb      计费的回调函数
     */
    public void unsubscribe(String orderid, OnPurchaseListener cb) {
        InvocationHandler hh = new CallbackHandler(cb);
        OnPurchaseListener infoCb = (OnPurchaseListener) Proxy.newProxyInstance(cb.getClass()
                .getClassLoader(), cb.getClass()
                .getInterfaces(), hh);
        CallbackHandler.payCode = orderid;
        final UnsubscribeRequest unvr = new UnsubscribeRequest(activity, appId, infoCb);

        // Environment failures go to the raw listener, while the null-orderid failure below goes
        // through the proxy.
        if (!checkEnvironment(cb, unvr)) {
            return;
        }
        if (orderid == null) {
            SdkUtil.notifyResult(StatusCode.ENV_PARAM_ERROR, null,
                    unvr, infoCb);
            return;
        }
        unvr.setPhone(isPhone);
        unvr.setDeviceId(deviceId);
        unvr.setImsi(imsi);
        unvr.setAppKey(appKey);
        unvr.setPayCode(orderid);
        unvr.setActivity(activity);
        unvr.setChannelId(channelId);
        // PurchaseHandler's 2003 case posts an UnsubscribeTask when the reply's arg1 is 2000, or
        // shows a notice when it is 2004.
        Message msg1 = handler.obtainMessage(2003);
        msg1.obj = unvr;
        new RequestThread(msg1).start();
    }

    /**
     * 设置远程请求接口的超时时间
     * @param timeConnect 连接超时时间
     * @param timeResponse 响应超时时间
     */
    public void setTimeout(int timeConnect, int timeResponse) {
        EnvUtil.setTimeout(timeConnect, timeResponse);
    }

    /**
     * Results 1 to 4 map to CERT_IMEI_ERR, CERT_APP_ERR, CERT_CONFIG_ERR and CERT_VALUE_ERR. Any
     * other value, including 0, counts as success, and a thrown exception gives CERT_ORTHER_ERR.
     * For example, a result of 3 returns CERT_CONFIG_ERR and leaves initialized false.
     */
    private StatusCode initSdk() {
        if (!initialized) {
            int result = 0;
            try {
                if (isPhone) {
                    result = MMClientSDK_ForPhone.initialMMSDK(
                            activity, EnvUtil.phoneSdkParam());
                } else
                    result = MMClientSDK_ForPad.initialMMSDK(
                            activity, EnvUtil.padSdkParam());

            } catch (Exception e) {
                CallbackHandler.log(2, "Purchase",
                        "init mmclientsdk failure", e);
                return StatusCode.CERT_ORTHER_ERR;
            }
            if (result == 1) {
                return StatusCode.CERT_IMEI_ERR;
            }
            if (result == 2) {
                return StatusCode.CERT_APP_ERR;
            }
            if (result == 3) {
                return StatusCode.CERT_CONFIG_ERR;
            }
            if (result == 4) {
                return StatusCode.CERT_VALUE_ERR;
            }


            // Device identifiers are read only after a successful SDK init, from the same SDK
            // variant, before the flag is set.
            if (isPhone) {
                imsi = MMClientSDK_ForPhone.getIMSI();
                deviceId = MMClientSDK_ForPhone.getDeviceID();
            } else {
                deviceId = MMClientSDK_ForPad.getDeviceID_PAD();
                imsi = MMClientSDK_ForPad.getIMSI_PAD();
            }
            initialized = true;
        }
        return StatusCode.CERT_INIT_SUCCEED;
    }

    /**
     * 发送OrderRequest函数
     */
    private void sendOrderRequest(String odrNum, boolean check, int number,
                                  OnPurchaseListener callback) {
        Message msg = handler.obtainMessage(2002);
        final PurchaseOrder order = new PurchaseOrder(odrNum, check, number, callback);

        // The count is checked before the environment, so an order for 0 items gets
        // BILL_INVALID_ORDERCOUNT even when the device is offline.
        if (!check && number <= 0) {
            SdkUtil.notifyResult(StatusCode.BILL_INVALID_ORDERCOUNT, null,
                    order, callback);
            return;
        }
        if (!checkEnvironment(callback, order)) {
            return;
        }
        if (odrNum == null) {
            SdkUtil.notifyResult(StatusCode.ENV_PARAM_ERROR, null,
                    order, callback);
        } else {
            order.setAppId(appId);
            order.setAppKey(appKey);
            order.setActivity(activity);
            order.setPhone(isPhone);
            order.setPurchase(this);
            order.setDeviceId(deviceId);
            order.setImsi(imsi);
            order.setChannelId(channelId);

            // PurchaseHandler picks the next step from this message's arg1: a payment task or
            // license check, or a notice dialog.
            msg.obj = order;
            new RequestThread(msg).start();
        }
    }

    /**
     * 检查网络、运营商、参数及初始化状态，失败时通过回调返回错误码
     */
    private boolean checkEnvironment(OnPurchaseListener callback, BaseRequest order) {
        // The checks run in a fixed order and report only the first failure, once. For example, a
        // device with no network reports ENV_NETWORK_FAIL and nothing else. With network
        // available, a non-phone device always ends at ENV_NOTSUPPORT_PAD.
        if (!EnvUtil.isNetworkAvailable(activity)) {
            SdkUtil.notifyResult(
                    StatusCode.ENV_NETWORK_FAIL, null,
                    order, callback);
            return false;
        } else if (!EnvUtil.isCmcc(activity) && isPhone) {
            SdkUtil.notifyResult(
                    StatusCode.ENV_NOT_CMCC, null, order,
                    callback);
            return false;
        } else if (!isPhone) {
            SdkUtil.notifyResult(
                    StatusCode.ENV_NOTSUPPORT_PAD, null,
                    order, callback);
            return false;
        } else if (appKey == null || appId == null) {
            SdkUtil.notifyResult(
                    StatusCode.ENV_PARAM_ERROR, null,
                    order, callback);
            return false;
        } else if (!CertInitializer.ready) {
            SdkUtil.notifyResult(
                    StatusCode.ENV_INIT_RUNNING, null,
                    order, callback);
            return false;
        } else {
            // initSdk runs last, so deviceId and imsi are filled before any caller copies them
            // into a request.
            StatusCode stat = initSdk();
            if (!stat.equals(StatusCode.CERT_INIT_SUCCEED)) {
                SdkUtil.notifyResult(stat, null,
                        order, callback);
                return false;
            }
        }

        return true;
    }

    /**
     * Called from PurchaseHandler's 2001 case, on the handler's looper thread.
     */
    final void showPaymentDialog(PaymentConfig order) {
        Boolean verify = order.needVerifyCode();
        order.setPhone(isPhone);
        PaymentDialogBuilder builder = new PaymentDialogBuilder(activity, order);
        Dialog payDialog = builder.createDialog();
        // When a verify code is needed, a separate PurchaseOrder with the same pay code, count,
        // listener and dynamic question is prepared for RefreshCodeListener, along with its own
        // 2001 message.
        if (verify) {
            final PurchaseOrder dyMarkOrder = new PurchaseOrder(
                    order.getPayCode(), false, order.getCount(),
                    order.getListener());

            dyMarkOrder.setDynamicQuestion(order.getDynamicQuestion());
            dyMarkOrder.setAppId(appId);
            dyMarkOrder.setAppKey(appKey);
            dyMarkOrder.setActivity(activity);
            dyMarkOrder.setPurchase(this);
            dyMarkOrder.setPhone(isPhone);
            dyMarkOrder.setDeviceId(deviceId);
            dyMarkOrder.setImsi(imsi);
            dyMarkOrder.setChannelId(channelId);
            final Message msg2 = handler.obtainMessage(2001);
            builder.setRefreshListener(new RefreshCodeListener(this, payDialog, dyMarkOrder, msg2));
        }

        // The confirm, cancel and SMS listeners share the same dialog, builder and config, so each
        // reads or closes the same state.
        builder.setPayListener(new ConfirmClickListener(this, verify, payDialog, order, builder));
        builder.setCancelListener(new CancelClickListener(this, payDialog, order));
        builder.setSmsListener(new OptionClickListener(this, builder, order));
        try {
            // answerWrong on the config is shown as a toast before the dialog reopens.
            if (order.answerWrong) {
                Toast.makeText(activity, "验证问题回答错误，请重试", Toast.LENGTH_LONG).show();
            }
            payDialog.show();
        } catch (Exception e) {
            order.getListener()
                    .onBillingFinish(StatusCode.BILL_DIALOG_SHOWERROR, null);
        }
    }

}
