package mm.vending;

import java.util.HashMap;

public interface OnPurchaseListener {

    /**
     * Key under which the order id is expected in the data map passed to onQueryFinish and
     * onBillingFinish. Fields in an interface are implicitly public static final.
     */
    static String ORDERID = "OrderId";

    /**
     * Result codes for every flow, grouped by prefix: ENV_ for pre-checks, CERT_ for
     * initialisation, AUTH_ for authorisation, BILL_ for billing, UNSUB_ for unsubscribe, QUERY_
     * for queries. Callers compare by identity, so renaming a constant breaks any listener that
     * switches on it.
     */
    public enum StatusCode {

        ENV_NO_SIM,
        ENV_NOT_CMCC,
        ENV_INIT_RUNNING,
        ENV_NETWORK_FAIL,
        ENV_NOTSUPPORT_PAD,
        ENV_PARAM_ERROR,

        CHANNEL_ERROR,
        CHANNEL_SUCCESS,

        COPYRIGHT_SUCCEED,
        COPYRIGHT_VALIDATE_FAIL,
        COPYRIGHT_PARSE_FAIL,
        COPYRIGHT_NOT_FOUND,
        COPYRIGHT_LOCAL_LOADFAILED,
        COPYRIGHT_LOCAL_VALIDATE,
        COPYRIGHT_NETWORK_FAIL,

        //run app before order
        AUTH_SUCCEED,
        AUTH_NETWORK_FAIL,
        AUTH_NOT_DOWNLOAD,
        AUTH_VALIDATE_FAIL,
        AUTH_PARSE_FAIL,
        AUTH_NOT_FOUND,
        AUTH_FORBIDDEN,
        AUTH_FROZEN,
        AUTH_PAYCODE_ERROR,
        AUTH_NO_AUTHORIZATION,
        AUTH_CSSP_BUSY,
        AUTH_OTHER_ERROR,

        AUTH_STATICMARK_DECRY_FAILED, // 解密静态特征串失败
        AUTH_STATICMARK_VERIFY_FAILED, // 解开业务返回静态特征码串失败
        AUTH_NO_DYQUESTION, // 无效的动态问答执行码
        AUTH_INVALID_USER, // 无效用户
        AUTH_INVALID_APP, // 无效应用
        AUTH_LICENSE_ERROR, // license错误
        AUTH_INVALID_SIGN, // 无效应用签名
        AUTH_INVALID_SIDSIGN, // 无效的session签名
        AUTH_NO_ABILITY, // 无能力
        AUTH_NO_APP, // 应用不存在
        AUTH_TIME_LIMIT, // 访问太频繁
        AUTH_UNDEFINED_ERROR, // 未定义异常
        AUTH_SDK_ERROR, // SDK错误
        AUTH_NO_BUSINESS, // 应用错误,不存在计费点
        AUTH_NO_PICODE,// 没有产品信息

        AUTH_INVALID_ORDERCOUNT,//购买份数无效
        AUTH_FORBID_CHECK_CERT,//禁止检查证书
        AUTH_FORBID_ORDER,//禁止计费

        SUBSCRIBER_IDENTIFY_TIMEOUT,//用户手机号码识别失败
        AUTH_CANCEL,

        //order state
        BILL_SUCCEED,
        BILL_NETWORK_FAIL,
        BILL_PARSE_FAIL,
        BILL_INTERNAL_FAIL,
        BILL_CHECKCODE_ERROR,
        BILL_PW_FAIL,
        BILL_INVALID_SESSION,
        BILL_CSSP_BUSY,

        BILL_INVALID_LICENSE, // 无效错误码
        BILL_INVALID_USER, // 无效用户
        BILL_INVALID_APP, // 无效应用
        BILL_LICENSE_ERROR, // license错误
        BILL_DYMARK_ERROR,//动态特征错误
        BILL_INVALID_SIGN, // 无效应用签名
        BILL_INVALID_SIDSIGN, // 无效的session签名
        BILL_NO_ABILITY, // 无能力
        BILL_NO_APP, // 应用不存在
        BILL_UNDEFINED_ERROR, // 未定义异常

        BILL_INVALID_ORDERCOUNT, // 订购份数有误
        BILL_SDK_ERROR, // SDK错误
        BILL_NO_BUSINESS,//计费点有误
        BILL_CANCEL_FAIL,
        BILL_DIALOG_SHOWERROR,
        BILL_SMSCODE_ERROR,

        //unsubscribe state
        UNSUB_SUCCEED,
        UNSUB_NETWORK_FAIL,
        UNSUB_PARSE_FAIL,
        UNSUB_SDK_ERROR, //sdk错误
        UNSUB_FORBIDDEN,
        UNSUB_INTERNAL_ERROR,
        UNSUB_FROZEN, // 用户帐号被冻结
        UNSUB_NOT_FOUND, // 用户订购关系不存在
        UNSUB_PAYCODE_ERROR, // 计费代码有误
        UNSUB_NO_AUTHORIZATION, // 无权操作
        UNSUB_INVALID_SIDSIGN, // 无效的会话标志
        UNSUB_CSSP_BUSY,
        UNSUB_INVALID_USER, // 无效用户
        UNSUB_LICENSE_ERROR, // license错误
        UNSUB_NO_ABILITY,// 无能力
        UNSUB_NO_APP,// 应用不存在

        //quaryorder
        QUERY_NETWORK_FAIL,
        QUERY_SUCCEED,
        QUERY_XML_PARSE_ERR,
        QUERY_PARSE_FAIL,
        QUERY_FROZEN, // 用户账号被冻结
        QUERY_NOT_FOUND, // 业务不存在
        QUERY_PAYCODE_ERROR, // 计费代码有误
        QUERY_NO_AUTHORIZATION, // 无权操作
        QUERY_CSSP_BUSY,
        QUERY_OTHER_ERROR,
        QUERY_INVALID_USER, // 无效用户
        QUERY_INVALID_APP, // 无效应用
        QUERY_LICENSE_ERROR, // license错误
        QUERY_INVALID_SIGN, // 无效应用签名
        QUERY_INVALID_SIDSIGN, // 无效应session签名
        QUERY_NO_ABILITY, // 无能力
        QUERY_TIME_LIMIT, // 访问太频繁
        QUERY_NO_APP, // 应用不存在


        //从沃商店证书下载接口，以及证书的校验
        CERT_REQUEST_CANCEL, // 证书申请超时
        CERT_NETWORK_FAIL, // 网络错误
        CERT_INIT_SUCCEED, // 本地初始化证书成功

        CERT_IMEI_ERR, // 本机存在IMEI异常问题
        CERT_APP_ERR,// 证书申请用的应用编号和初始化不匹配
        CERT_CONFIG_ERR, // 沃商店平台下载证书时信息配置存在问题
        CERT_VALUE_ERR, // 下载证书请求时的参数信息存在问题
        CERT_ORTHER_ERR, // 申请证书时的通用问题
        CETRT_SID_ERR, // 申请证书时的会话问题
        CERT_PKI_ERR, // PKI问题，需要检查是否存在异常问题或升级最新版本
        CERT_PUBKEY_ERR, // MM后台异常问题

        CERT_IMSI_ERR,
        CERT_SMS_ERR,
        CERT_SUCCEED,
        CERT_EXCEPTION,
        AUTH_STATICMARK_FIALED,
        XML_EXCPTION_ERROR,
        BILL_DYMARK_CREATE_ERROR // fingerprint exception

    }

    /**
     * Called once per init call with the first failing check's code or CERT_INIT_SUCCEED. It may
     * come from the background certificate task instead of the calling thread.
     */
    public abstract void onInitFinish(StatusCode statusCode);

    /**
     * 查询授权回调接口
     * @param statusCode 返回的授权状态
     * @param data       查询授权返回的数据(如ORDERID等)
     */
    public abstract void onQueryFinish(StatusCode statusCode, HashMap data);

    /**
     * 退订回调接口
     * @param statusCode 退订流程的错误码
     */
    public abstract void onUnsubscribeFinish(StatusCode statusCode);

    /**
     * 获取令牌和计费回调接口
     * @param statusCode 获取令牌流程的错误码
     */
    public abstract void onBillingFinish(StatusCode statusCode, HashMap data);

    public abstract void onBeforeApply();

    public abstract void onAfterApply();

    public abstract void onBeforeDownload();

    public abstract void onAfterDownload();
}
