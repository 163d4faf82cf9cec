/*
 * Wraps a Google Play Billing BillingClient for one Activity. It connects to the service, loads
 * product details, queries and acknowledges purchases, launches purchase flows, and reports every
 * outcome to a BillingUpdatesListener. Each request is packed into a Runnable and passed to
 * executeServiceRequest. That method runs it at once when connected, or otherwise starts a
 * connection and runs it only if setup succeeds. Connection state lives in instance flags and is
 * mirrored into static RunConfig fields, and per-type boolean guards stop two queries of the same
 * product type from overlapping. Purchases must pass signature verification before they are
 * acknowledged or handed to the listener. The owner calls onResume to refresh state and onDestroy
 * to end the connection.
 */
package com.jg.iap.googleplay.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.jg.toolbox.Logg;
import com.jg.toolbox.RunConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Purchase management. Handles the connection and purchase flow by communicating
 * with the Google Play Billing service.
 */
public class MyBillingManager
implements PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {

    private static final String BASE_64_ENCODED_PUBLIC_KEY = "";

    /**
     * Sentinel held in mBillingClientResponseCode until the first setup callback stores a real
     * response code, so a -1 from getBillingClientResponseCode means setup has not reported yet.
     */
    public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;
    /**
     * Ends with a dot so method names can be appended to it, giving tags such as
     * "MyBillingManager.onPurchasesUpdated".
     */
    private static final String TAG = "MyBillingManager.";
    /**
     * Nullable: onDestroy sets it to null, and initBillingClient rebuilds it only when it is null.
     * areSubscriptionsSupported and acknowledgePurchase call it directly without a null check, so
     * they expect a live client.
     */
    public BillingClient mBillingClient;
    /**
     * The connected flag becomes true only in a successful setup callback. The connecting flag is
     * set in startServiceConnection and cleared on both setup outcomes and on disconnect. onResume
     * reads the connecting flag so it does not start a second connection while one is pending.
     */
    private boolean mIsServiceConnected = false, mIsServiceConnecting = false;
    /**
     * One guard per product type. Each is set when a details query starts and cleared in its
     * response, so a second query for the same type returns early while one is outstanding.
     */
    private boolean mIsQueryingProductDetailsINAPP = false, mIsQueryingProductDetailsSUBS = false;
    /**
     * Same guard pattern for purchase queries. queryPurchases also reads both flags together to
     * tell when the INAPP and SUBS responses have both arrived.
     */
    private boolean mIsQueryingPurchasesINAPP = false, mIsQueryingPurchasesSUBS = false;
    /**
     * Set to true when a details query returns OK with at least one product, and to false on
     * service disconnect. The value is mirrored in RunConfig.BILLING_HAS_VALID_SKU.
     */
    private boolean mHasValidSku = false;

    /**
     * Serves both as the Context used to build the client and as the Activity that hosts the
     * billing flow UI.
     */
    private Activity mActivity;
    private final BillingUpdatesListener mBillingUpdatesListener;
    /**
     * Recomputed from isFeatureSupported after each successful connection made through
     * startConnection.
     */
    private boolean mSubscriptionsSupported = false;
    /**
     * Purchases gathered by queryPurchases and acknowledgePurchase. It is cleared before each pair
     * of purchase queries and given to the listener once both queries finish.
     */
    private final List<Purchase> mPurchases = new ArrayList<>();
    /**
     * Cache of product details for all types. When a response for a type arrives, the entries of
     * that type are replaced. initiatePurchaseFlow can only launch for a product found here.
     */
    private final List<ProductDetails> mProductDetails = new ArrayList<>();
    // Set with tokens that are used on consumeAsync
    private Set<String> mTokensToBeConsumed;

    // Remaining reconnect attempts after the service disconnects
    int mServiceConnectionRetries = 3;

    /**
     * Starts at the not-initialized sentinel and is overwritten by every setup callback, whether
     * it succeeds or fails.
     */
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;

    /**
     * Setup is asynchronous: the constructor returns before the connection completes, and the
     * listener learns the outcome through onBillingClientSetupFinished. The listener is called
     * later without null checks, so it must not be null.
     */
    public MyBillingManager(Activity activity, BillingUpdatesListener updatesListener) {
        Logg.billing(TAG, "Creating MyBillingManager");
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        Logg.billing(TAG, "Starting setup.");
        // The client must exist before connecting. startServiceConnection calls initBillingClient
        // again, but the null check there makes that second call a no-op.
        initBillingClient();

        // On success this runs the post-setup runnable defined in startConnection, which reloads
        // purchases and in-app details.
        startConnection();
    }

    /**
     * Builds the query for a fixed set of product ids: three subscription ids for SUBS and one id
     * for INAPP. Any other type string reaches the builder with an empty product list.
     */
    QueryProductDetailsParams getProductDetailsParams(String type){
        List<QueryProductDetailsParams.Product> queryProductDetailsParamsList = new ArrayList<>();
        switch(type){
            case BillingClient.ProductType.SUBS:
                queryProductDetailsParamsList.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("preschooldemo-diamond-7day")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build());
                queryProductDetailsParamsList.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("preschooldemo.diamond.sub")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build());
                queryProductDetailsParamsList.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("preschooldemo.diamond.yearly")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build());
                break;
            case BillingClient.ProductType.INAPP:
                queryProductDetailsParamsList.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("full_version")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());
                break;
        }
        // The builder receives a read-only view of the list built above.
        return QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.unmodifiableList(queryProductDetailsParamsList))
                .build();
    }

    /**
     * Handle a callback that purchases were updated from the Billing library
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Registered as the client's listener in initBillingClient, so this runs after a launched
        // flow ends or the purchase set changes. Only an OK code with a non-empty list leads to
        // handlePurchase; every other code is only logged.
        Logg.billing(TAG + "onPurchasesUpdated", "USER COMPLETED A PURCHASE FLOW INTERACTION");
        // A null list returns before the listener is notified, so the app hears nothing about this
        // event.
        if(purchases == null){
            Logg.billing(TAG + "onPurchasesUpdated",
                    "BillingResult=" + getBRC(billingResult.getResponseCode()) + "...User just completed a successful purchase flow but we got an null purchaseList.");
            return;
        }
        // Codes not listed in this switch fall through and do nothing here.
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK:
                if(purchases.isEmpty()){
                    Logg.billing(TAG + "onPurchasesUpdated", "ERROR: User just completed a successful purchase flow but we got an empty purchaseList.");
                    break;
                }
                Logg.billing(TAG + "onPurchasesUpdated", "User just completed a successful purchase.");
                // Each purchase is verified on its own, and handlePurchase drops any purchase
                // whose signature fails.
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Logg.billing(TAG + "onPurchasesUpdated", "User was thinking about making a new purchase, but cancelled.");
                break;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                Logg.billing(TAG + "onPurchasesUpdated", "BillingResult=SERVICE_UNAVAILABLE");
                break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                Logg.billing(TAG + "onPurchasesUpdated", "BillingResult=BILLING_UNAVAILABLE");
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                Logg.billing(TAG + "onPurchasesUpdated", "BillingResult=ITEM_UNAVAILABLE");
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                Logg.billing(TAG + "onPurchasesUpdated", "BillingResult=DEVELOPER_ERROR");
                break;
            case BillingClient.BillingResponseCode.ERROR:
                Logg.billing(TAG + "onPurchasesUpdated", "BillingResult=ERROR");
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Logg.billing(TAG + "onQueryPurchasesResponse", "BillingResult=ITEM_ALREADY_OWNED");
                break;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                Logg.billing(TAG + "onPurchasesUpdated", "BillingResult=ITEM_NOT_OWNED");
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                Logg.billing(TAG + "onPurchasesUpdated", "BillingResult=SERVICE_DISCONNECTED");
                break;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                Logg.billing(TAG + "onPurchasesUpdated", "BillingResult=FEATURE_NOT_SUPPORTED");
                break;
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                Logg.billing(TAG + "onPurchasesUpdated", "BillingResult=SERVICE_TIMEOUT");
                break;
        }
        // Reached for every code whenever the list is non-null, including cancel and error codes.
        // For example, USER_CANCELED with an empty list hands the listener an empty list. Only
        // signature-verified purchases are passed on.
        mBillingUpdatesListener.onPurchasesUpdated(getVerifiedPurchases(purchases));
    }

    /**
     * Start a purchase flow
     */
    public void initiatePurchaseFlow(final String SkuId) {
        // Delegates with a null old SKU and a null proration mode.
        initiatePurchaseFlow(SkuId, null, null);
    }

    /**
     * Launches the billing UI for a product already cached in mProductDetails, matched by exact
     * product id. Subscriptions use the offer token of their first offer, and in-app products pass
     * an empty token. A missing cache or an unknown id only logs and returns.
     */
    public void initiatePurchaseFlow(final String SkuId,
                                     final String oldSku,
                                     final String prorationMode) {
        // An empty cache means no details response has added products yet, so there is nothing to
        // buy.
        if(mProductDetails.isEmpty()){
            Logg.billing(TAG + "initiatePurchaseFlow", "Unable to initiate purchase flow because of empty mProductDetails list.  Most likely due to no internet connection when querying for skus available for purchase.");
            return;
        }
        Logg.billing(TAG + "initiatePurchaseFlow", "mProductDetails size=" + mProductDetails.size());
        for(ProductDetails pd : mProductDetails){
            Logg.billing(TAG + "initiatePurchaseFlow", "ProductId = " + pd.getProductId());
        }

        ProductDetails tempPd = null;
        // Linear search where the first match wins; ids are compared case-sensitively with equals.
        for(ProductDetails pd : mProductDetails){
            if(pd.getProductId().equals(SkuId)){
                tempPd = pd;
                Logg.billing(TAG, "Found '" + SkuId + "' in mProductDetails. Assigning it to 'tempPd'");
                break;
            }
        }

        if(tempPd == null){
            Logg.billing(TAG, "Launching in-app purchase flow failed because ProductDetails was null...returning early");
            return;
        }

        // Copied into final locals so the anonymous Runnable below can capture them.
        final ProductDetails productDetails = tempPd;
        final String oldSkuString = oldSku;
        String offerToken = "";

        // Only subscriptions carry offers. The nested loops only log each offer's pricing phases
        // for diagnostics.
        if (productDetails.getProductType().equals(BillingClient.ProductType.SUBS)) {
            Logg.billing(TAG, "productDetails Name=" + productDetails.getName() + " Title=" + productDetails.getTitle());
            for(ProductDetails.SubscriptionOfferDetails pod : productDetails.getSubscriptionOfferDetails()){
                for(int i = 0; i < pod.getPricingPhases().getPricingPhaseList().size(); ++i){
                    Logg.billing(TAG, "(" + i + ") SubscriptionOfferDetails offerToken=" + pod.getOfferToken() + " PricingPhaseList.price=" + pod.getPricingPhases().getPricingPhaseList().get(i).getFormattedPrice() + " billing period=" + pod.getPricingPhases().getPricingPhaseList().get(i).getBillingPeriod() + " tag=" + (pod.getOfferTags().isEmpty() ? "no tag" : pod.getOfferTags()));
                }
            }
            // Always takes the first offer in the returned list. Any other offers are logged above
            // but never chosen by this method.
            offerToken = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
        }
        Logg.billing(TAG, "Launching purchaseflow with offerToken=" + offerToken);
        final String tempOfferToken = offerToken;

        // Execute the purchase flow
        Runnable purchaseFlowRequest = new Runnable() {
            @Override
            public void run() {
                Logg.billing(TAG, "Launching in-app purchase flow. Replace old SKU? " + (oldSkuString != null));

                // The flow parameters take a list, so the single product is wrapped in a
                // one-element list.
                BillingFlowParams.ProductDetailsParams productDetailsParamsList =
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .setOfferToken(tempOfferToken)
                                .build();
                List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList1 = new ArrayList<>(Arrays.asList(productDetailsParamsList));
                BillingFlowParams purchaseParams =
                        BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList1)
                                .build();
                // The returned BillingResult is not read; the outcome of the flow arrives later
                // through onPurchasesUpdated.
                mBillingClient.launchBillingFlow(mActivity, purchaseParams);
            }
        };

        // Runs at once if connected. Otherwise it connects first, and if setup does not return OK
        // the request is not run.
        executeServiceRequest(purchaseFlowRequest);
    }

    /**
     * Fetches product details and caches them. The guard flag is chosen from productType, but the
     * response clears a flag chosen from the type of its first returned product, so productType
     * and params are expected to name the same type.
     */
    public void queryProductDetailsAsync(final String productType, final QueryProductDetailsParams params){
        // Skip if a query for this type is already running
        if(productType.equals(BillingClient.ProductType.INAPP)){
            if(mIsQueryingProductDetailsINAPP){
                Logg.billing(TAG, "Querying 'INAPP' product details is already in progress.");
                return;
            }
            // Set before the request is sent and cleared only inside the response callback.
            mIsQueryingProductDetailsINAPP = true;
        }else if(productType.equals(BillingClient.ProductType.SUBS)){
            if(mIsQueryingProductDetailsSUBS){
                Logg.billing(TAG, "Querying 'SUBS' product details is already in progress.");
                return;
            }
            mIsQueryingProductDetailsSUBS = true;
        }
        Logg.billing(TAG, "Querying product details..." + productType);
        Runnable queryRequest = new Runnable() {
            @Override
            public void run() {
                mBillingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                        // Shadows the outer productType. The type is taken from the first returned
                        // item rather than from the request.
                        String productType = "";

                        if(productDetailsList == null || productDetailsList.isEmpty()){
                            productType = "";
                        }else{
                            productType = productDetailsList.get(0).getProductType();
                        }
                        Logg.billing(TAG + "onProductDetailsResponse", "type=" + productType + " size=" + productDetailsList.size());

                        if(productType.equals(BillingClient.ProductType.INAPP)){
                            // Old entries of this type are removed before the new list is added
                            // below, so repeated queries replace entries instead of piling them
                            // up.
                            clearProductDetailsForType(BillingClient.ProductType.INAPP);
                            mIsQueryingProductDetailsINAPP = false;
                        }else if(productType.equals(BillingClient.ProductType.SUBS)){
                            clearProductDetailsForType(BillingClient.ProductType.SUBS);
                            mIsQueryingProductDetailsSUBS = false;
                        }

                        // Only OK adds to the cache; the other codes are only logged.
                        switch (billingResult.getResponseCode()) {
                            case BillingClient.BillingResponseCode.OK:
                                Logg.billing(TAG + "onProductDetailsResponse", productType + " BillingResult=OK");
                                if(!productDetailsList.isEmpty()) {
                                    // Appended next to any cached entries of other types, because
                                    // the clear above removed only this type.
                                    mProductDetails.addAll(productDetailsList);
                                    mHasValidSku = true;
                                    // Static mirror of mHasValidSku for code outside this class.
                                    RunConfig.BILLING_HAS_VALID_SKU = true;
                                }
                                Logg.billing(TAG + "onProductDetailsResponse", "mProductDetails total size=" + mProductDetails.size());
                                break;
                            case BillingClient.BillingResponseCode.USER_CANCELED:
                                Logg.billing(TAG + "onProductDetailsResponse", "BillingResult=USER_CANCELLED");
                                break;
                            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                                Logg.billing(TAG + "onProductDetailsResponse", "BillingResult=SERVICE_UNAVAILABLE");
                                break;
                            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                                Logg.billing(TAG + "onProductDetailsResponse", "BillingResult=BILLING_UNAVAILABLE");
                                break;
                            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                                Logg.billing(TAG + "onProductDetailsResponse", "BillingResult=ITEM_UNAVAILABLE");
                                break;
                            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                                Logg.billing(TAG + "onProductDetailsResponse", "BillingResult=DEVELOPER_ERROR");
                                break;
                            case BillingClient.BillingResponseCode.ERROR:
                                Logg.billing(TAG + "onProductDetailsResponse", "BillingResult=ERROR");
                                break;
                            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                                Logg.billing(TAG + "onProductDetailsResponse", "BillingResult=ITEM_ALREADY_OWNED");
                                break;
                            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                                Logg.billing(TAG + "onProductDetailsResponse", "BillingResult=ITEM_NOT_OWNED");
                                break;
                            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                                Logg.billing(TAG + "onProductDetailsResponse", "BillingResult=SERVICE_DISCONNECTED");
                                break;
                            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                                Logg.billing(TAG + "onProductDetailsResponse", "BillingResult=FEATURE_NOT_SUPPORTED");
                                break;
                            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                                Logg.billing(TAG + "onProductDetailsResponse", "BillingResult=SERVICE_TIMEOUT");
                                break;
                        }
                        // Called after every response, whatever its code, so the listener should
                        // re-read state instead of assuming success.
                        mBillingUpdatesListener.onProductDetailsUpdated();
                    }
                });
            }
        };
        // Same connect-then-run path as the purchase flow.
        executeServiceRequest(queryRequest);
    }

    /**
     * Removes every cached entry whose product type equals type. Matches are collected into a
     * separate list first, because removing from mProductDetails while the for-each loop walks it
     * would throw ConcurrentModificationException.
     */
    public void clearProductDetailsForType(String type){
        List<ProductDetails> removeList = new ArrayList<>();
        // Nothing to scan; returns without logging.
        if(mProductDetails.isEmpty()){
            return;
        }
        for(ProductDetails pd : mProductDetails){
            if(pd.getProductType().equals(type)){
                removeList.add(pd);
            }
        }
        if(!removeList.isEmpty()) {
            mProductDetails.removeAll(removeList);
            Logg.billing(TAG + "clearProductDetailsForType", "clearing mProductDetails type=" + type);
        }else{
            Logg.billing(TAG + "clearProductDetailsForType", "removeList was empty for type=" + type);
        }
    }

    /**
     * Consumes a purchase token at most once per manager. The token enters the set before the
     * request is sent, and tokens stay in the set afterwards, so a later call with the same token
     * also returns early, even after a failed consume.
     */
    public void consumeAsync(final String purchaseToken) {
        // If we've already scheduled to consume this token - no action is needed
        if (mTokensToBeConsumed == null) {
            // The set is created lazily on the first call.
            mTokensToBeConsumed = new HashSet<>();
        } else if (mTokensToBeConsumed.contains(purchaseToken)) {
            Log.i(TAG, "Token was already scheduled to be consumed - skipping...");
            return;
        }
        // Recorded before sending, so a duplicate call made while this request is in flight is
        // also skipped.
        mTokensToBeConsumed.add(purchaseToken);

        // Generating Consume Response listener
        final ConsumeResponseListener onConsumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // Passes the token and raw response code to the listener; no retry happens here.
                mBillingUpdatesListener.onConsumeFinished(purchaseToken, billingResult.getResponseCode());
            }
        };

        // Creating a runnable from the request to use it inside our connection retry policy below
        final ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        // Packed as a Runnable so it can wait for a connection in executeServiceRequest.
        Runnable consumeRequest = new Runnable() {
            @Override
            public void run() {
                // Consume the purchase async
                mBillingClient.consumeAsync(consumeParams, onConsumeListener);
            }
        };

        // Runs now if connected; otherwise it connects first.
        executeServiceRequest(consumeRequest);
    }

    /**
     * Handle a purchase
     */
    private void handlePurchase(Purchase purchase) {
        // Only purchases whose signature verifies reach acknowledgePurchase; a failed check logs
        // and drops the purchase.
        if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
            Logg.billing(TAG + "handlePurchase", "Got a purchase: " + purchase + "; but signature is bad. Skipping...");
            return;
        }
        Logg.billing(TAG + "handlePurchase", "Got a verified purchase: " + purchase);

        // acknowledgePurchase also filters by purchase state and skips purchases that are already
        // acknowledged.
        acknowledgePurchase(purchase);
    }

    /**
     * When connected, clears mPurchases, queries both purchase types, and requests in-app details
     * only if the cache is empty. When not connected, it starts a connection unless one is
     * pending, and that connection's success runnable performs the same queries.
     */
    public void onResume(){
        if(isBillingConnected() && mBillingClient != null){
            Logg.billing(TAG + "onResume", "Querying purchases.");
            // Cleared first so the combined list delivered after both responses holds only this
            // round's results.
            mPurchases.clear();
            queryPurchases(BillingClient.ProductType.INAPP);
            queryPurchases(BillingClient.ProductType.SUBS);

            // mIsServiceConnected is already true in this branch, so only the empty cache decides.
            // Only in-app details are requested on this path.
            if(mProductDetails.isEmpty() && mIsServiceConnected) {
                queryProductDetailsAsync(BillingClient.ProductType.INAPP, getProductDetailsParams(BillingClient.ProductType.INAPP));
            }else{
                Logg.billing(TAG + "onResume", "We already have valid ProductDetails, no need to query again.");
            }
        }else{
            Logg.billing(TAG + "onResume", "Billing is not setup. Connecting=" + mIsServiceConnecting + " HAS_VALID_SKU=" + hasValidSku());
            // Avoids starting a second connection while a setup callback is still pending.
            if(!mIsServiceConnecting){
                startConnection();
            }
        }
    }

    /**
     * Ends the connection, drops the client, and resets the flags. A later request through
     * executeServiceRequest sees no connection and calls startServiceConnection, which builds a
     * fresh client because this one is now null.
     */
    public void onDestroy(){
        Logg.billing(TAG, "Destroying myBillingManager.");
        if( mBillingClient != null ){
            mBillingClient.endConnection();
            mBillingClient = null;
        }
        mIsServiceConnected = false;
        // The static mirrors are reset so other code reading RunConfig sees billing as down.
        RunConfig.BILLING_CONNECTING = false;
        RunConfig.BILLING_CONNECTED = false;
        RunConfig.BILLING_HAS_VALID_SKU = false;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // Receives the result of acknowledgePurchase. Only OK notifies the listener; a failure is
        // only logged and is not retried here.
        Logg.billing(TAG, "onAcknowledgePurchaseResponse BillingResponseCode=" + billingResult.getResponseCode());
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
            Logg.billing(TAG, "AcknowledgePurchase successful. Granting upgrade");
            mBillingUpdatesListener.onPurchaseAcknowledged();
        }else{
            Logg.billing(TAG, "AcknowledgePurchase unsuccessful. BillingResponseCode=" + billingResult.getResponseCode());
        }
    }

    /**
     * Builds the client only while the field is null, so repeated calls are no-ops until onDestroy
     * clears it. The listener set here routes purchase updates to onPurchasesUpdated.
     */
    void initBillingClient(){
        if( mBillingClient == null ){
            mBillingClient = BillingClient.newBuilder(mActivity)
                    .setListener(this::onPurchasesUpdated)
                    .enablePendingPurchases()
                    .build();
        }
    }

    /**
     * Connects and, on success, notifies the listener, records subscription support, and reloads
     * purchases and in-app details. It is also what onBillingServiceDisconnected calls to retry.
     */
    void startConnection(){
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                // On success the listener gets onBillingClientSetupFinished twice: once here, and
                // again from onBillingSetupFinished after this runnable returns.
                mBillingUpdatesListener.onBillingClientSetupFinished();
                // A synchronous check made right after setup, while the client is known to be
                // connected.
                mSubscriptionsSupported = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode() == BillingClient.BillingResponseCode.OK;

                // Cleared before the two queries so the combined result contains only this round's
                // purchases.
                mPurchases.clear();
                queryPurchases(BillingClient.ProductType.INAPP);
                queryPurchases(BillingClient.ProductType.SUBS);

                // Only in-app details are requested after setup, and only when nothing is cached.
                if(mProductDetails.isEmpty()) {
                    queryProductDetailsAsync(BillingClient.ProductType.INAPP, getProductDetailsParams(BillingClient.ProductType.INAPP));
                }
            }
        });
    }

    /**
     * Notifies the billing lib that the purchase has been acknowledged.
     */
    private void acknowledgePurchase(Purchase purchase) {
        // Only the PURCHASED state is handled; pending and other states are logged and skipped.
        // Purchases in that state are added to mPurchases whether or not they are already
        // acknowledged.
        if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            mPurchases.add(purchase);
            if (!purchase.isAcknowledged()) {
                // Logs only the first product id, although a purchase can list several.
                Logg.billing(TAG + "acknowledgePurchase", "Attempting to acknowledge purchase '" + purchase.getProducts().get(0) + "'");
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                // Sent straight to the client rather than through executeServiceRequest, so it
                // expects an open connection. The result arrives in onAcknowledgePurchaseResponse.
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, this::onAcknowledgePurchaseResponse);
            } else {
                Logg.billing(TAG + "acknowledgePurchase", "Purchase '" + purchase.getProducts().get(0) + "' has already been acknowledged.");
            }
        }else{
            Logg.billing(TAG + "acknowledgePurchase", "Unable to acknowledge purchase. PurchaseState " + purchase.getPurchaseState() + " is invalid.");
        }
    }

    /**
     * Checks if subscriptions are supported for current client
     * <p>Note: This method does not automatically retry for RESULT_SERVICE_DISCONNECTED.
     * </p>
     */
    public boolean areSubscriptionsSupported() {
        // A synchronous call made without connecting first, as the note above says.
        BillingResult billingResult = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + billingResult);
        }
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Query the purchase history from Google Play Billing and log each record.
     */
    public void queryPurchaseHistory(final String productType){
        // Results are only logged; nothing is stored or passed to the listener.
        Logg.billing(TAG + "queryPurchaseHistory", "Querying purchase history for type '" + productType + "'");
        Runnable queryHistoryRequest = new Runnable() {
            @Override
            public void run() {
                mBillingClient.queryPurchaseHistoryAsync(QueryPurchaseHistoryParams.newBuilder().setProductType(productType).build(), new PurchaseHistoryResponseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecords) {
                        Logg.billing(TAG + "onPurchaseHistoryResponse", "Finished querying purchase history '" + productType + "'");
                        // Records are logged only for an OK result with a non-empty list.
                        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !purchaseHistoryRecords.isEmpty()){
                            for(PurchaseHistoryRecord purchaseHistoryRecord : purchaseHistoryRecords){
                                Logg.billing(TAG + "onPurchaseHistoryResponse", purchaseHistoryRecord.toString());
                            }
                        }
                    }
                });
            }
        };

        executeServiceRequest(queryHistoryRequest);
    }

    /**
     * Query purchases across various use cases and deliver the result in a formalized way
     * through a listener
     */
    public void queryPurchases(final String productType) {
        // Queries owned purchases of one type. The response verifies each purchase, collects it,
        // and passes it to handlePurchase, so purchases left unacknowledged earlier get
        // acknowledged on refresh.
        Logg.billing(TAG, "Querying purchases..." + productType);
        if(productType.equals(BillingClient.ProductType.INAPP)){
            if(mIsQueryingPurchasesINAPP){
                Logg.billing(TAG, "queryPurchases INAPP is already in progress...returning early");
                return;
            }
            // Set before sending and cleared at the top of the response callback.
            mIsQueryingPurchasesINAPP = true;
        }else if(productType.equals(BillingClient.ProductType.SUBS)){
            if(mIsQueryingPurchasesSUBS){
                Logg.billing(TAG, "queryPurchases SUBS is already in progress...returning early");
                return;
            }
            mIsQueryingPurchasesSUBS = true;
        }

        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();

                // Query the purchase async
                QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                        .setProductType(productType)
                        .build();
                // The response arrives asynchronously; the two type queries started together can
                // finish in either order.
                mBillingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        // Cleared first for every outcome, so the combined check below sees this
                        // type as finished.
                        if(productType.equals(BillingClient.ProductType.INAPP)){
                            mIsQueryingPurchasesINAPP = false;
                        }else if(productType.equals(BillingClient.ProductType.SUBS)){
                            mIsQueryingPurchasesSUBS = false;
                        }
                        Logg.billing(TAG + "onQueryPurchasesResponse", "Finished querying for purchases for type '" + productType + "'");
                        // With a null result the listener is called at once, with the verified
                        // subset of the list or null, and the switch is skipped.
                        if (billingResult == null) {
                            Logg.billing(TAG + "onQueryPurchasesResponse", "billingResult is null...returning early");
                            mBillingUpdatesListener.onQueryPurchasesResponse(billingResult, list == null ? null : getVerifiedPurchases(list));
                            return;
                        }
                        // A null list is passed through to the listener as null.
                        if(list == null){
                            Logg.billing(TAG + "onQueryPurchasesResponse", "purchase list is null...returning early");
                            mBillingUpdatesListener.onQueryPurchasesResponse(billingResult, list);
                            return;
                        }

                        // Only OK processes the list and can notify the listener; the other codes
                        // are only logged.
                        switch(billingResult.getResponseCode()){
                            case BillingClient.BillingResponseCode.OK:
                                Logg.billing(TAG + "onQueryPurchasesResponse", "BillingResult=OK");
                                if(list.isEmpty()){
                                    Logg.billing(TAG + "onQueryPurchasesResponse", "BillingResult=OK but purchase list is empty for ProductType=" + productType);
                                }else{
                                    // Each purchase is added to mPurchases if its signature
                                    // verifies, and is also passed to handlePurchase.
                                    for(Purchase purchase : list){
                                        Logg.billing(TAG + "onQueryPurchasesResponse", "purchase=" + purchase.toString());
                                        if (verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                                            mPurchases.add(purchase);
                                        }
                                        handlePurchase(purchase);
                                    }
                                }
                                // The listener is notified only when both types have responded.
                                // For example, if INAPP arrives first while SUBS is in flight,
                                // nothing is sent; the SUBS response then clears its flag and
                                // delivers mPurchases holding both types.
                                if(!mIsQueryingPurchasesINAPP && !mIsQueryingPurchasesSUBS){
                                    mBillingUpdatesListener.onQueryPurchasesResponse(billingResult, mPurchases);
                                }
                                break;
                            case BillingClient.BillingResponseCode.USER_CANCELED:
                                Logg.billing(TAG + "onQueryPurchasesResponse", "BillingResult=USER_CANCELLED");
                                break;
                            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                                Logg.billing(TAG + "onQueryPurchasesResponse", "BillingResult=SERVICE_UNAVAILABLE");
                                break;
                            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                                Logg.billing(TAG + "onQueryPurchasesResponse", "BillingResult=BILLING_UNAVAILABLE");
                                break;
                            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                                Logg.billing(TAG + "onQueryPurchasesResponse", "BillingResult=ITEM_UNAVAILABLE");
                                break;
                            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                                Logg.billing(TAG + "onQueryPurchasesResponse", "BillingResult=DEVELOPER_ERROR");
                                break;
                            case BillingClient.BillingResponseCode.ERROR:
                                Logg.billing(TAG + "onQueryPurchasesResponse", "BillingResult=ERROR");
                                break;
                            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                                Logg.billing(TAG + "onQueryPurchasesResponse", "BillingResult=ITEM_ALREADY_OWNED");
                                break;
                            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                                Logg.billing(TAG + "onQueryPurchasesResponse", "BillingResult=ITEM_NOT_OWNED");
                                break;
                            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                                Logg.billing(TAG + "onQueryPurchasesResponse", "BillingResult=SERVICE_DISCONNECTED");
                                break;
                            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                                Logg.billing(TAG + "onQueryPurchasesResponse", "BillingResult=FEATURE_NOT_SUPPORTED");
                                break;
                            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                                Logg.billing(TAG + "onQueryPurchasesResponse", "BillingResult=SERVICE_TIMEOUT");
                                break;
                        }
                    }
                });
            }
        };

        // Connects first if needed; the guard flag set above stays set until a response arrives.
        executeServiceRequest(queryToExecute);
    }

    /**
     * Marks the connection as in progress, makes sure a client exists, and starts the async
     * connection. executeOnSuccess runs only on an OK setup; on any other code it is not run.
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {
        Logg.billing(TAG, "Starting billing service connection.");

        // The static mirror is set before the request so other code sees a connection in progress.
        RunConfig.BILLING_CONNECTING = true;
        mIsServiceConnecting = true;

        initBillingClient();

        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only OK counts as connected; every other code is treated as a failed setup.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Logg.billing(TAG, "Setup finished successfully. Response code: " + billingResult.getResponseCode());
                    RunConfig.BILLING_CONNECTED = true;
                    RunConfig.BILLING_CONNECTING = false;
                    // The retry budget is restored to three after each successful connection.
                    mServiceConnectionRetries = 3;
                    mIsServiceConnected = true;
                    mIsServiceConnecting = false;
                    // Runs inside the library's setup callback, after the connected flag is
                    // already true, so requests it makes through executeServiceRequest run
                    // directly.
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }else{
                    mIsServiceConnected = false;
                    mIsServiceConnecting = false;
                    RunConfig.BILLING_CONNECTED = false;
                    RunConfig.BILLING_CONNECTING = false;
                    Logg.billing(TAG, "Setup finished with problems. Response code:" + billingResult.getResponseCode());
                }
                // Stored for both outcomes and read through getBillingClientResponseCode.
                mBillingClientResponseCode = billingResult.getResponseCode();
                // Notifying the listener that billing client setup has finished
                mBillingUpdatesListener.onBillingClientSetupFinished();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clears every connection flag and the valid-product flag, then retries while
                // budget remains.
                Logg.billing(TAG, "onBillingServiceDisconnected");
                mIsServiceConnected = false;
                mIsServiceConnecting = false;
                mHasValidSku = false;
                RunConfig.BILLING_HAS_VALID_SKU = false;
                RunConfig.BILLING_CONNECTED = false;
                RunConfig.BILLING_CONNECTING = false;
                // Allows up to three reconnects between successes. For example, the counter goes
                // 3, 2, 1, 0 over three disconnects, and a fourth disconnect with no success in
                // between does not reconnect. Each reconnect reruns the full post-setup queries.
                if(mServiceConnectionRetries > 0){
                    --mServiceConnectionRetries;
                    startConnection();
                }
            }
        });
    }

    private void executeServiceRequest(Runnable runnable) {
        // Connected means the request can run now on the current thread.
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // Not connected: connect first and run the request once setup succeeds
            startServiceConnection(runnable);
        }
    }

    /**
     * Returns the purchases from the given list whose signatures verify.
     */
    private static List<Purchase> getVerifiedPurchases(List<Purchase> purchases) {
        // Builds a new list in the original order and leaves the input unchanged; an empty input
        // gives an empty list.
        List<Purchase> verified = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                verified.add(purchase);
            }
        }
        return verified;
    }

    /**
     * Verifies that the purchase was signed correctly for this developer's public key.
     */
    private static boolean verifyValidSignature(String signedData, String signature) {
        // Checks the signed JSON and signature against RunConfig.APP_KEY. An IOException is
        // treated as a failed check, so the purchase is rejected.
        try {
            return Security.verifyPurchase(RunConfig.APP_KEY, signedData, signature);
        } catch (IOException e) {
            Log.e(TAG, "Got an exception trying to validate a purchase: " + e);
            return false;
        }
    }

    /**
     * Maps a response code to its constant name for log messages. Any code not listed gives
     * "GET_CODE".
     */
    String getBRC(int brCode){
        String brStr = "GET_CODE";
        switch(brCode){
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                brStr = "BILLING_UNAVAILABLE";
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                brStr = "DEVELOPER_ERROR";
                break;
            case BillingClient.BillingResponseCode.ERROR:
                brStr = "ERROR";
                break;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                brStr = "FEATURE_NOT_SUPPORTED";
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                brStr = "ITEM_ALREADY_OWNED";
                break;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                brStr = "ITEM_NOT_OWNED";
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                brStr = "ITEM_UNAVAILABLE";
                break;
            case BillingClient.BillingResponseCode.OK:
                brStr = "OK";
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                brStr = "SERVICE_DISCONNECTED";
                break;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                brStr = "SERVICE_UNAVAILABLE";
                break;
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                brStr = "SERVICE_TIMEOUT";
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                brStr = "USER_CANCELED";
                break;
            default:
                brStr = "GET_CODE";
        }
        return brStr;
    }

    /**
     * Returns -1 before any setup callback, then the code from the latest setup attempt.
     */
    public int getBillingClientResponseCode(){
        return mBillingClientResponseCode;
    }

    /**
     * Listener to the updates that happen when purchases list was updated or consumption of the
     * item was finished
     */
    public interface BillingUpdatesListener {
        /**
         * Called from queryPurchases with the combined mPurchases once both type queries finish
         * OK, or early with a null result or null list.
         */
        void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
        /**
         * Called from the setup callback after every attempt, and also from startConnection's
         * success runnable.
         */
        void onBillingClientSetupFinished();
        /**
         * Receives the signature-verified subset after a purchase flow event whose list is not
         * null.
         */
        void onPurchasesUpdated(List<Purchase> purchases);
        /**
         * Receives the token and raw response code from consumeAsync.
         */
        void onConsumeFinished(String token, int result);
        /**
         * Called after every product details response, whatever its code.
         */
        void onProductDetailsUpdated();
        /**
         * Called only when an acknowledgement returns OK.
         */
        void onPurchaseAcknowledged();
    }

    public interface ServiceConnectedListener{
        void onServiceConnected(int result);
    }

    /**
     * Returns the Activity given to the constructor.
     */
    public Context getContext(){
        return mActivity;
    }

    /**
     * True once a details query has returned products, and false again after a service disconnect.
     */
    public boolean hasValidSku() {
        return mHasValidSku;
    }

    /**
     * Reflects only the latest setup or disconnect callback; it is not a live check of the client.
     */
    public boolean isBillingConnected(){
        return mIsServiceConnected;
    }
}
