/*
 * Dispatches replies on the Purchase's background looper by message code: 2002 for orders and
 * license checks, 2003 for unsubscribes, and 2001 for a PaymentConfig that is ready to use. For
 * 2002 and 2003, an arg1 of 2000 posts the next task to this same handler, and 2004 shows a
 * NoticeDialog with the request's notice text; other arg1 values are ignored. The 2001 case either
 * rebuilds the order and reposts PaymentInfoTask after a wrong password, or asks Purchase to show
 * the payment dialog.
 */
package mm.vending;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.zentezo.vending.keypad.PaymentConfig;
import com.zentezo.vending.model.BaseRequest;
import com.zentezo.vending.notice.NoticeDialog;
import com.zentezo.vending.query.LicenseCheckTask;
import com.zentezo.vending.task.RequestThread;
import com.zentezo.vending.unsubscribe.UnsubscribeRequest;
import com.zentezo.vending.unsubscribe.UnsubscribeTask;

class PurchaseHandler extends Handler {
    final Purchase purchase;
    /**
     * Copies of the values given to the Purchase constructor, used for notice dialogs and rebuilt
     * orders.
     */
    private final String appId;
    private final String appKey;

    PurchaseHandler(Purchase activity, Looper looper, String appId, String appKey) {
        super(looper);
        this.purchase = activity;
        this.appId = appId;
        this.appKey = appKey;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2002:
                if (2000 == msg.arg1) {
                    // The static running flag is cleared only on this reply.
                    RequestThread.running = false;
                    final PurchaseOrder order = (PurchaseOrder) msg.obj;
                    // Paying orders get a PaymentInfoTask with a new 2001 message; orders created
                    // by checkLicense go to LicenseCheckTask instead.
                    if (!order.isCheckOnly()) {

                        Message msg2 = obtainMessage(2001);
                        post(new PaymentInfoTask(order, msg2));
                    } else {

                        post(new LicenseCheckTask(order));
                    }
                } else if (msg.arg1 == 2004) {
                    BaseRequest ps = (BaseRequest) msg.obj;
                    NoticeDialog mmLoading = new NoticeDialog(purchase.activity,
                            ps, appId, this);
                    String wForinform = ps.getNotice();
                    mmLoading.setMessage(wForinform);
                    Dialog d = mmLoading.create();
                    // Only the order notice gets NoticeDismissListener; the unsubscribe notice
                    // below is shown without one.
                    d.setOnDismissListener(new NoticeDismissListener(this));
                    d.show();
                }

                break;
            case 2003:
                if (2000 == msg.arg1) {
                    final UnsubscribeRequest unvr = (UnsubscribeRequest) msg.obj;

                    post(new UnsubscribeTask(unvr));
                } else if (2004 == msg.arg1) {
                    BaseRequest ps = (BaseRequest) msg.obj;
                    NoticeDialog mmLoading = new NoticeDialog(purchase.activity,
                            ps, appId, this);
                    String wForinform = ps.getNotice();
                    mmLoading.setMessage(wForinform);
                    mmLoading.create().show();
                }
                break;
            case 2001:
                final PaymentConfig order = (PaymentConfig) msg.obj;
                if (order.isPasswordWrong()) {
                    Toast.makeText(purchase.activity, "密码输入错误，请重新输入", Toast.LENGTH_LONG).show();
                    PaymentConfig pc = order;

                    // The retried order copies the pay code, count, listener and dynamic question
                    // from the config. The phone flag comes from the config rather than from the
                    // Purchase.
                    final PurchaseOrder dyMarkOrder = new PurchaseOrder(
                            pc.getPayCode(), false, pc
                            .getCount(), pc.getListener());
                    dyMarkOrder.setDynamicQuestion(pc.getDynamicQuestion());
                    dyMarkOrder.setAppId(appId);
                    dyMarkOrder.setAppKey(appKey);
                    dyMarkOrder.setActivity(purchase.activity);
                    dyMarkOrder.setPurchase(purchase);
                    dyMarkOrder.setPhone(Boolean.valueOf(order.isPhone()));
                    dyMarkOrder.setDeviceId(purchase.deviceId);
                    dyMarkOrder.setImsi(purchase.imsi);
                    dyMarkOrder.setChannelId(purchase.channelId);
                    dyMarkOrder.setPayCode(pc.getPayCode());
                    dyMarkOrder.setDynamicQuestion(pc.getDynamicQuestion());
                    // purchase.handler is this handler, because Purchase stores the
                    // PurchaseHandler it creates.
                    Message msg2 = purchase.handler.obtainMessage(2001);

                    post(new PaymentInfoTask(dyMarkOrder, msg2));
                } else {
                    // A config without a wrong password goes straight to the payment dialog.
                    purchase.showPaymentDialog(order);
                }
                break;
        }

    }

}
