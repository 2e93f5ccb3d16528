/*
 * Runs Google Play in-app and subscription billing for the SDK and passes results to the caller
 * and to a global payment callback. The constructor builds the billing client with this object as
 * purchase listener and starts connecting; a successful setup sets mConnected and sweeps owned
 * purchases through queryPurchase. pay requires that connection, stores the callback and
 * parameters, looks up the product and launches the purchase flow. Google's answer arrives in
 * onPurchasesUpdated and is turned into a result by dispatchGooglePay. Owned in-app purchases are
 * confirmed with the server and then consumed, while subscriptions are only acknowledged.
 */
package com.q1.sdk.abroad.manager.impl;

import android.app.Activity;

import bolts.CancellationTokenSource;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.callback.DefaultRequestCallback;
import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.callback.QueryDetailCallback;
import com.q1.sdk.abroad.constants.ReportConstants;
import com.q1.sdk.abroad.entity.BaseRespEntity;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.entity.PaymentResult;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.manager.PayManager;
import com.q1.sdk.abroad.report.Reporter;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.ResUtils;
import com.q1.sdk.abroad.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registered with the billing client as its purchase listener, so Google calls onPurchasesUpdated
 * here for every purchase flow launched through mBillingClient.
 */
public class GooglePayManagerImpl extends PayManager implements PurchasesUpdatedListener {
    private final Activity mActivity;
    private BillingClient mBillingClient;
    /**
     * False when the billing library class can't be loaded or the client can't be built. The shown
     * entry points then return early, and querySkuDetailsById answers -3.
     */
    private boolean mSupported;

    /**
     * Written only in the setup and disconnect callbacks. pay checks it before starting a
     * purchase.
     */
    private boolean mConnected = false;
    //初始化连接错误码
    private int mSetUpResponseCode;
    /**
     * Overwritten on each pay call, so only the latest caller hears about a result. It stays null
     * until the first pay, and until then dispatchGooglePay skips the per-call callback and only
     * notifies CallbackMgr.
     */
    private PaymentCallback mCallback;
    //保存支付参数, 供确认订单时上报
    private PayParams mParams;
    /**
     * Holds the connection attempts left; 3 allows the first connect plus two reconnects. It is
     * volatile because billing callbacks decrement it. Nothing resets it after a successful
     * connection, so later disconnects draw on the same budget.
     */
    private volatile int mRetry = 3;

    public GooglePayManagerImpl(Activity activity) {
        mActivity = activity;

        //加载 billingClient
        try {
            // Probes for the billing library first. If the library is absent, the resulting
            // exception or linkage Error lands in the catch blocks and marks billing unsupported
            // instead of crashing.
            Class.forName("com.android.billingclient.api.BillingClient");
            mBillingClient = BillingClient.newBuilder(activity)
                .setListener(this) //用于购买更新
                .enablePendingPurchases()
                .build();
            // Connecting is asynchronous, so mSupported becomes true before the connection outcome
            // is known; mConnected tracks that outcome separately.
            startConnect();
            mSupported = true;
            ReportHelper.track("gl_pay_init_suc");
        } catch (Exception e) {
            mSupported = false;
            ReportHelper.track("gl_pay_init_fail", ParamsHelper.createParams("msg", e.getMessage()));
        } catch (Error e) {
            mSupported = false;
            ReportHelper.track("gl_pay_init_fail", ParamsHelper.createParams("msg", e.getMessage()));
        }
    }

    @Override
    public void querySkuDetailsById(final String goodsId, final QueryDetailCallback callback) {
        if (!mSupported) {
            callback.failed(-3);
            return;
        }
        // Only the in-app product type is queried here, never the subscription type.
        SkuDetailsParams skuDetailsParams = getSkuDetailsParams(goodsId, BillingClient.SkuType.INAPP);

        mBillingClient.querySkuDetailsAsync(skuDetailsParams, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                int responseCode = billingResult.getResponseCode();
                LogUtils.d("querySkuDetailsById: " + responseCode);
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    callback.failed(responseCode);
                    ReportHelper.track("gl_query_sku_details_fail", ReportHelper.getPropertiesMap("Google query sku detail error", responseCode));
                } else {
                    // An OK response with a null or empty list is reported as -2. The matching
                    // loop stops at the first entry whose SKU equals goodsId.
                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                        for (SkuDetails skuDetails : skuDetailsList) {
                            if (skuDetails.getSku().equals(goodsId)) {
                                String result = skuDetailsResult2Json(skuDetails);
                                callback.success(result);
                                ReportHelper.track("gl_query_sku_details_suc", ParamsHelper.createParams("goodsId", goodsId));
                                break;
                            }
                        }
                    } else {
                        callback.failed(-2);
                        ReportHelper.track("gl_query_sku_details_fail", ParamsHelper.createParams("No items were found", -2));
                    }
                }
            }

            // Builds a JSON product record from the SkuDetails getters, with rewardToken fixed at
            // false. If building fails, the error is logged and the empty string is returned
            // instead.
            private String skuDetailsResult2Json(SkuDetails skuDetails) {
                String result = "";
                try {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("productId", skuDetails.getSku());
                    jsonObj.put("packageName", skuDetails.zza());
                    jsonObj.put("type", skuDetails.getType());
                    jsonObj.put("price", skuDetails.getPrice());
                    jsonObj.put("price_amount_micros", skuDetails.getPriceAmountMicros());
                    jsonObj.put("price_currency_code", skuDetails.getPriceCurrencyCode());
                    jsonObj.put("original_price", skuDetails.getOriginalPrice());
                    jsonObj.put("original_price_micros", skuDetails.getOriginalPriceAmountMicros());
                    jsonObj.put("title", skuDetails.getTitle());
                    jsonObj.put("description", skuDetails.getDescription());
                    jsonObj.put("subscriptionPeriod", skuDetails.getSubscriptionPeriod());
                    jsonObj.put("freeTrialPeriod", skuDetails.getFreeTrialPeriod());
                    jsonObj.put("introductoryPrice", skuDetails.getIntroductoryPrice());
                    jsonObj.put("introductoryPriceAmountMicros", skuDetails.getIntroductoryPriceAmountMicros());
                    jsonObj.put("introductoryPricePeriod", skuDetails.getIntroductoryPricePeriod());
                    jsonObj.put("introductoryPriceCycles", skuDetails.getIntroductoryPriceCycles());
                    jsonObj.put("iconUrl", skuDetails.getIconUrl());
                    jsonObj.put("rewardToken", false);
                    result = jsonObj.toString();
                } catch (Exception e) {
                    LogUtils.d("skuDetailsResult2Json error, " + e.getMessage());
                }
                return result;
            }
        });
    }

    //连接 Google Play 服务
    private void startConnect() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                //Google Play 连接成功, 失败重新连接
                mSetUpResponseCode = billingResult.getResponseCode();
                // mRetry starts at 3 and falls after each failure, so the log numbers the attempts
                // 1, 2 and 3.
                LogUtils.d("第" + (4 - mRetry) + "次连接，onBillingSetupFinished ---> " + mSetUpResponseCode);
                if (mSetUpResponseCode == BillingClient.BillingResponseCode.OK) {
                    //消耗未消耗的货物
                    queryPurchase();
                    mConnected = true;
                    ReportHelper.track("gl_service_connect_suc");
                } else {
                    retry(mSetUpResponseCode); //重连
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Google Play 连接断开，重新连接
                mConnected = false;
                ReportHelper.track("gl_service_connect_broken");
                // Passes the last setup response code, which becomes the tracked code if the
                // retries run out.
                retry(mSetUpResponseCode);
            }
        });
    }

    private void retry(int responseCode) {
        // Worked example: failures at counts 3, 2 and 1 leave 2, 1 and 0. The first two restart
        // the connection, and the third only tracks gl_service_connect_fail. Further failures keep
        // tracking the failure without reconnecting.
        mRetry--;
        LogUtils.d("onBillingServiceDisconnected, Residual retry times : " + mRetry);
        if (mRetry > 0 && !mConnected) {
            startConnect();
        } else if (mRetry <= 0 && !mConnected) {
            ReportHelper.track("gl_service_connect_fail", ReportHelper.getPropertiesMap("The Google service connection failed", responseCode));
        }
    }

    @Override
    public void queryPurchase() {
        // Also called from connection setup and from dispatchGooglePay on ITEM_ALREADY_OWNED, so
        // it returns quietly when billing isn't available.
        if (!mSupported || mBillingClient == null) {
            return;
        }
        //subs -> 订阅, inapp -> 应用内购买
        Purchase.PurchasesResult inAppResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> iaPurchases = inAppResult.getPurchasesList();
        // Every in-app purchase returned here goes to orderConfirm, which confirms it with the
        // server and then consumes it. A non-OK or empty query is tracked as nothing to consume.
        if (inAppResult.getResponseCode() == BillingClient.BillingResponseCode.OK && iaPurchases != null && iaPurchases.size() > 0) {
            for (Purchase purchase : iaPurchases) {
                LogUtils.d("purchase: " + purchase.toString());
                //确认订单
                orderConfirm(purchase);
                ReportHelper.track("gl_has_goods_consumed_inapp", ParamsHelper.createParams("sku", purchase.getSku()));
            }
        } else {
            ReportHelper.track("gl_no_goods_consumed_inapp", ParamsHelper.createParams("msg", "There are no goods to be consumed"));
        }

        Purchase.PurchasesResult subsResult = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
        List<Purchase> subsPurchases = subsResult.getPurchasesList();
        // Subscriptions are acknowledged rather than consumed, so they stay owned. No server
        // confirmation is sent for them here.
        if (subsResult.getResponseCode() == BillingClient.BillingResponseCode.OK && subsPurchases != null && subsPurchases.size() > 0) {
            for (final Purchase purchase : subsPurchases) {
                LogUtils.d("subs purchase: " + purchase.toString());
                //确认订阅
                subsConfirm(purchase);
                ReportHelper.track("gl_has_goods_consumed_subs", ParamsHelper.createParams("sku", purchase.getSku()));
            }
        } else {
            ReportHelper.track("gl_no_goods_consumed_subs", ParamsHelper.createParams("msg", "There are no goods to be consumed"));
        }
    }

    /**
     * Acknowledges by purchase token and only logs and tracks the outcome. A failure is not
     * retried or passed to any payment callback.
     */
    private void subsConfirm(final Purchase purchase) {
        AcknowledgePurchaseParams acknowledgePurchaseParams =
            AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    LogUtils.d("订阅成功： " + purchase.getSku());
                    ReportHelper.track("gl_purchase_subs_suc", ParamsHelper.createParams("sku", purchase.getSku()));
                } else {
                    ReportHelper.track("gl_purchase_subs_fail", ReportHelper.getPropertiesMap("Google billing consume failed", responseCode));
                    LogUtils.d("订阅失败, " + responseCode + ", " + purchase.getSku());
                }
            }
        });
    }

    //消耗品
    private void consumeAsync(final Purchase purchase) {
        // Consuming by purchase token removes ownership, so the same in-app product can be bought
        // again. It is started from orderConfirm's onFinish, once the server request ends.
        ConsumeParams consumeParams =
            ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    LogUtils.d("消耗成功： " + purchase.getSku());
                    ReportHelper.track("gl_purchase_consume_suc", ParamsHelper.createParams("sku", purchase.getSku()));
                } else {
                    ReportHelper.track("gl_purchase_consume_fail", ReportHelper.getPropertiesMap("Google billing consume failed", responseCode));
                    LogUtils.d("消耗失败, " + responseCode + ", " + purchase.getSku());
                }
            }
        };
        mBillingClient.consumeAsync(consumeParams, consumeResponseListener);
    }

    /**
     * 策略 google play 支付.
     * 先获取 skuId, 再获取 skuDetails, 在做支付
     *
     * @param params  支付参数.
     * @param payload 作为 obfuscatedAccountId 传给 Google Play.
     */
    @Override
    public void pay(final PayParams params, String payload, PaymentCallback callback) {
        if (!mSupported) {
            return;
        }

        // Stored before the connection check, so a failure dispatched below also reaches this
        // caller. orderConfirm also needs these parameters for event tracking.
        mCallback = callback;
        mParams = params;

        // Google 商品 ID
        final String goodsId = getOrderInfo(params).getGoodsId();
        int type = params.type;
        LogUtils.d("开始调用google支付： " + goodsId + ",  extra: " + payload);

        /*
          Google Play 连接没有建立
          Google 没有提供查询是否建立连接的方法. 通过响应码判断是否建立连接
         */
        if (!mConnected) {
            // Sends the last setup response code through dispatchGooglePay, so the caller gets the
            // reason the connection isn't available.
            ToastUtils.showTips(R.string.hint_connect_google_service_error);
            //把错误信息分发出去
            dispatchGooglePay(mSetUpResponseCode, "connected success.");
            return;
        }

        SkuDetailsParams skuDetailsParams;
        // type 1 is a one-time in-app product and type 2 a subscription. Any other value shows a
        // tip and returns before any query is made.
        if (type == 1) {
            skuDetailsParams = getSkuDetailsParams(goodsId, BillingClient.SkuType.INAPP);
        } else if (type == 2) {
            skuDetailsParams = getSkuDetailsParams(goodsId, BillingClient.SkuType.SUBS);
        } else {
            ToastUtils.showTips(R.string.hint_without_this_type_goods);
            return;
        }

        SkuDetailsResponseListener listener = new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                //查询商品结果
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    boolean isOk = false;
                    for (SkuDetails skuDetails : skuDetailsList) {
                        if (skuDetails.getSku().equals(goodsId)) {
                            isOk = true;
                            // Only the launch happens here; the purchase outcome arrives later in
                            // onPurchasesUpdated.
                            startPurchase(skuDetails, payload);
                            break;
                        }
                    }
                    // 11 is this class's own code for a product missing from the Play listing;
                    // dispatchGooglePay maps it to the goods-not-exists message.
                    if (!isOk) {
                        LogUtils.d("无此商品： " + goodsId);
                        // 11: 商品不存在
                        dispatchGooglePay(11, "");
                    }
                } else {
                    dispatchGooglePay(responseCode, billingResult.getDebugMessage());
                }
            }
        };
        mBillingClient.querySkuDetailsAsync(skuDetailsParams, listener);
    }

    /**
     * Wraps the single goodsId in a one-element list, so each query asks Google for exactly one
     * product of the given type.
     */
    private SkuDetailsParams getSkuDetailsParams(String goodsId, String skuType) {
        List<String> skuList = new ArrayList<>();
        skuList.add(goodsId);
        return SkuDetailsParams.newBuilder()
            .setType(skuType)
            .setSkusList(skuList)
            .build();
    }

    /**
     * Maps a billing response code to a PaymentResult with pay type 1 and a localized message,
     * then notifies the per-call callback and the global CallbackMgr. OK becomes result 0 and
     * calls onSucceed. USER_CANCELED calls onCancel. Every other code, including the custom 11,
     * calls onFailed with the code and message.
     */
    private void dispatchGooglePay(int responseCode, String debugMessage) {
        PaymentResult paymentResult = new PaymentResult();
        paymentResult.setResult(responseCode);
        paymentResult.setPayType(1);
        String message;
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            paymentResult.setResult(0);
            message = ResUtils.getString(R.string.google_pay_success);
        } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_TIMEOUT) {
            message = mActivity.getString(R.string.google_pay_timeout);
        } else if (responseCode == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
            message = mActivity.getString(R.string.google_pay_not_support);
        } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            message = mActivity.getString(R.string.google_pay_service_disconnected);
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            message = mActivity.getString(R.string.google_pay_cancel);
        } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
            message = mActivity.getString(R.string.google_pay_service_unavailable);
        } else if (responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            message = mActivity.getString(R.string.google_pay_billing_unavailable);
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
            message = mActivity.getString(R.string.google_pay_item_unavailable);
        } else if (responseCode == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
            message = mActivity.getString(R.string.google_pay_developer_error);
        } else if (responseCode == BillingClient.BillingResponseCode.ERROR) {
            paymentResult.setResult(BillingClient.BillingResponseCode.ERROR);
            message = mActivity.getString(R.string.google_pay_inner_error);
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            message = mActivity.getString(R.string.google_pay_item_already_owned);
            // An owned in-app item blocks a new purchase of it until it is consumed. This sweeps
            // owned purchases into confirmation and consumption while the failure is still
            // reported.
            queryPurchase();
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
            message = mActivity.getString(R.string.google_pay_item_not_owned);
        } else if (responseCode == 11) {
            message = mActivity.getString(R.string.google_pay_goods_not_exists);
        } else {
            // Any code not matched above gets the generic error message but is still passed
            // unchanged as the result.
            message = mActivity.getString(R.string.google_pay_error);
        }
        paymentResult.setMessage(message);

        LogUtils.d(paymentResult);

        if (responseCode == BillingClient.BillingResponseCode.OK) {
            if (mCallback != null) mCallback.onSucceed();
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            if (mCallback != null) mCallback.onCancel();
        } else {
            if (mCallback != null) mCallback.onFailed(responseCode, message);
        }

        // Tracked for every outcome, carrying both the raw code and Google's debug message.
        ReportHelper.track("q1_dispatch_google_pay_response_code", ParamsHelper.createParams("payResponseCode",
            "{responseCode:" + responseCode + ",debugMessage:" + debugMessage + "}"));

        //分发支付信息
        CallbackMgr.getInstance().onPaymentCallback(paymentResult);
    }

    private void startPurchase(final SkuDetails skuDetails, String payload) {
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
            .setObfuscatedAccountId(payload)
            .setObfuscatedProfileId("test......setObfuscatedProfileId")
            .setSkuDetails(skuDetails)
            .build();

        ReportHelper.track("gl_launch_billing_flow");

        // Opens Google's purchase screen over mActivity; the result comes back asynchronously in
        // onPurchasesUpdated.
        mBillingClient.launchBillingFlow(mActivity, billingFlowParams);
    }

    /**
     * 购买的回调方法
     *
     * @param billingResult @{code responseCode = 0 表示支付成功}
     * @param list          @{return 当前的全部的购买信息}
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        LogUtils.d("onPurchasesUpdated() called with: billingResult = [" + billingResult + "], list = [" + list + "]");
        // A null result is ignored, so no callback fires for it.
        if (billingResult == null) {
            return;
        }
        int responseCode = billingResult.getResponseCode();
        LogUtils.w("onPurchasesUpdated()--->> " + "Google Play Pay responseCode:" + responseCode + ",debugMessage:" + billingResult.getDebugMessage());
        // Only the response code is forwarded. The purchases in list are not confirmed or consumed
        // here; queryPurchase handles that work.
        dispatchGooglePay(responseCode, billingResult.getDebugMessage());
    }

    // 确认订单
    private void orderConfirm(final Purchase purchase) {
        // The account ID is the payload passed to startPurchase. Together with the Play order ID,
        // it forms the developer payload sent to the server.
        Map<String, String> devPayloadMap = wrapperDeveloperPayloadMap(purchase.getAccountIdentifiers().getObfuscatedAccountId(), purchase.getOrderId());
        // With fewer than two entries, the purchase is skipped entirely: no server call and no
        // consumption. It therefore stays owned and is returned again by the next queryPurchase
        // sweep.
        if (devPayloadMap.size() < 2) {
            return;
        }
        String developerPayload = getDeveloperPayload(devPayloadMap);

        //事件跟踪
        final String extra = Q1Utils.wrapperPayExtra(mParams);
        final EventParams eventParams = Q1Utils.getPaymentEventParams(mParams, extra);
        HttpHelper.googleOrderConfirm(purchase.getOriginalJson(), purchase.getSignature(), developerPayload, new DefaultRequestCallback<BaseRespEntity>() {
            @Override
            public void onSuccess(BaseRespEntity entity) {
                LogUtils.d("确认订单成功： " + purchase.getSku());
                Reporter.getInstance().trackPayCheckOk(eventParams);

                ReportHelper.track("q1_request_order_confirm_suc", ParamsHelper.createParams("platform", ReportConstants.PLATFORM_GL));
            }

            @Override
            public void onError(int status, String desc) {
                LogUtils.d("确认订单出错：" + desc);
                // Appends the server description after ";msg=", so the error event carries both
                // the order context and the reason.
                String msg = extra + ";msg=" + desc;
                eventParams.setExtra(msg);
                Reporter.getInstance().trackPayCheckError(eventParams);

                ReportHelper.track("q1_request_order_confirm_fail", ReportHelper.getPropertiesMap(desc, status));
            }

            @Override
            public void onFinish() {
                // Consumption is placed in onFinish rather than onSuccess, so it doesn't wait for
                // the confirmation to succeed.
                consumeAsync(purchase);
                ReportHelper.track("q1_request_order_confirm_finish", ParamsHelper.createParams("platform", ReportConstants.PLATFORM_GL));
            }
        }, new CancellationTokenSource());
    }
}
