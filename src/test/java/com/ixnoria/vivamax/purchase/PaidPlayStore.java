/*
 * Shadows BillingClient.Builder so that each BillingClient the app builds is a Store that answers
 * every call with success. A product query returns one listing for each requested product, built
 * from the server catalogue's offers for subscriptions. launchBillingFlow records the product, or
 * the product and offer, in bought and then hands the app a new unacknowledged purchase through
 * the listener from setListener. Acknowledge and consume record the token in settled. Every reply
 * is posted to the main looper, so it arrives only once the test runs that looper. The
 * alternative-billing, external-offer, in-app-message and config calls throw.
 */
package com.ixnoria.vivamax.purchase;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener;
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener;
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ExternalOfferAvailabilityListener;
import com.android.billingclient.api.ExternalOfferInformationDialogListener;
import com.android.billingclient.api.ExternalOfferReportingDetailsListener;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnoria.vivamax.AppRun;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tests only: a Play store that answers paid. A test installs it with {@code @Config(shadows = PaidPlayStore.class)};
 * every BillingClient the app builds is then this store: it sells each product the app asks for (a subscription
 * with a base plan and the catalogue's offers, a ticket as a one-time product) and buys at once on
 * launchBillingFlow. Without it the real library answers, and with no Play store here that is unpaid.
 */
@Implements(BillingClient.Builder.class)
public class PaidPlayStore {

    /** What was bought, in order: "productId" or "productId/offerId". */
    public static final List<String> bought = Collections.synchronizedList(new ArrayList<>());
    /** Purchase tokens acknowledged or consumed by the app. */
    public static final List<String> settled = Collections.synchronizedList(new ArrayList<>());

    /**
     * The real builder is returned from setListener so the app's chained builder calls keep
     * working.
     */
    @RealObject
    private BillingClient.Builder builder;
    /**
     * Kept on the shadow until build(), which hands it to the Store; setListener has to come
     * before build for purchases to be delivered.
     */
    private PurchasesUpdatedListener listener;

    @Implementation
    protected BillingClient.Builder setListener(PurchasesUpdatedListener listener) {
        this.listener = listener;
        return builder;
    }

    @Implementation
    protected BillingClient build() {
        // Each build gives a new Store, and any other builder settings have no effect on it.
        return new Store(listener);
    }

    /**
     * One shared success result is returned or passed to every callback.
     */
    private static final BillingResult OK = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();

    /**
     * Callbacks are posted, never called directly, so the app gets them after the call that caused
     * them returns, as with the real asynchronous client.
     */
    private static void later(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static final class Store extends BillingClient {
        private final PurchasesUpdatedListener listener;
        private boolean ready;

        Store(PurchasesUpdatedListener listener) {
            this.listener = listener;
        }

        @Override
        public void startConnection(BillingClientStateListener l) {
            // Ready turns true at once, while the setup callback comes later on the looper.
            ready = true;
            later(() -> l.onBillingSetupFinished(OK));
        }

        @Override
        public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
            List<ProductDetails> found = new ArrayList<>();
            // Each requested Product is answered in order; its zza() and zzb() values become
            // details' productId and type.
            for (Object o : params.zza()) {
                QueryProductDetailsParams.Product p = (QueryProductDetailsParams.Product) o;
                found.add(details(p.zza(), p.zzb()));
            }
            later(() -> l.onProductDetailsResponse(OK, QueryProductDetailsResult.create(found, new ArrayList<>())));
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            // Only the first product in the flow is bought.
            BillingFlowParams.ProductDetailsParams item = (BillingFlowParams.ProductDetailsParams) params.zzk().get(0);
            String productId = item.zza().getProductId();
            String offerId = null;
            if (item.zza().getSubscriptionOfferDetails() != null) {
                // The offer whose token matches the one the app passed is the one recorded; when
                // no token matches, offerId stays null and only the product id is recorded.
                for (ProductDetails.SubscriptionOfferDetails d : item.zza().getSubscriptionOfferDetails()) {
                    if (d.getOfferToken().equals(item.zzb())) offerId = d.getOfferId();
                }
            }
            bought.add(offerId == null ? productId : productId + "/" + offerId);
            // A fresh purchase is made for this product each time, so repeated buys get different
            // tokens.
            Purchase purchase = purchase(productId);
            later(() -> listener.onPurchasesUpdated(OK, Collections.singletonList(purchase)));
            return OK;
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
            settled.add(params.getPurchaseToken());
            later(() -> l.onAcknowledgePurchaseResponse(OK));
        }

        @Override
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
            settled.add(params.getPurchaseToken());
            later(() -> l.onConsumeResponse(OK, params.getPurchaseToken()));
        }

        @Override
        public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
            // With an empty list, the app never sees an earlier owned purchase from the store;
            // existing plans come only from the server.
            later(() -> l.onQueryPurchasesResponse(OK, new ArrayList<>()));
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public int getConnectionState() {
            // Connection state follows startConnection and endConnection.
            return ready ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED;
        }

        @Override
        public void endConnection() {
            ready = false;
        }

        @Override
        public BillingResult isFeatureSupported(String feature) {
            // Every feature is reported as supported.
            return OK;
        }

        @Override
        public BillingResult showAlternativeBillingOnlyInformationDialog(Activity a, AlternativeBillingOnlyInformationDialogListener l) {
            throw new UnsupportedOperationException();
        }

        @Override
        public BillingResult showExternalOfferInformationDialog(Activity a, ExternalOfferInformationDialogListener l) {
            throw new UnsupportedOperationException();
        }

        @Override
        public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void getBillingConfigAsync(GetBillingConfigParams p, BillingConfigResponseListener l) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) {
            throw new UnsupportedOperationException();
        }
    }

    /** The store's listing of a product: a subscription has a base plan and the catalogue's offers for it. */
    private static ProductDetails details(String productId, String type) {
        try {
            JSONObject o = new JSONObject().put("productId", productId).put("type", type)
                    .put("title", productId).put("name", productId).put("description", productId);
            // Only subscriptions get offer details; any other type is listed as a one-time
            // product.
            if (BillingClient.ProductType.SUBS.equals(type)) {
                // The base plan's offer has no offerId and uses the token "<productId>-base".
                JSONArray offers = new JSONArray().put(offer(null, productId + "-base"));
                for (JsonElement p : AppRun.server().catalog.get("products").getAsJsonArray()) {
                    JsonObject product = p.getAsJsonObject();
                    // Catalogue products are matched on subs_id, and each of their offers adds one
                    // entry; for product "vmx_quarterly" with offerId "promo" the token is
                    // "vmx_quarterly-promo".
                    if (!productId.equals(product.get("subs_id").getAsString())) continue;
                    for (JsonElement e : product.getAsJsonArray("offers")) {
                        String offerId = e.getAsJsonObject().get("offerId").getAsString();
                        offers.put(offer(offerId, productId + "-" + offerId));
                    }
                }
                o.put("subscriptionOfferDetails", offers);
            } else {
                // 149000000 price micros is 149 PHP, matching the formatted "PHP 149".
                o.put("oneTimePurchaseOfferDetails", new JSONObject().put("priceAmountMicros", 149000000L)
                        .put("priceCurrencyCode", "PHP").put("formattedPrice", "PHP 149").put("offerIdToken", productId + "-once"));
            }
            // The listing is made from its JSON through the String constructor;
            // getDeclaredConstructor with setAccessible lets the call through whatever that
            // constructor's access is.
            Constructor<ProductDetails> c = ProductDetails.class.getDeclaredConstructor(String.class);
            c.setAccessible(true);
            return c.newInstance(o.toString());
        } catch (ReflectiveOperationException | JSONException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Every offer, base or not, has the same single monthly pricing phase on base plan "monthly";
     * only its token and optional offerId differ.
     */
    private static JSONObject offer(String offerId, String token) throws JSONException {
        JSONObject phase = new JSONObject().put("priceAmountMicros", 149000000L).put("priceCurrencyCode", "PHP")
                .put("formattedPrice", "PHP 149").put("billingPeriod", "P1M").put("recurrenceMode", 1).put("billingCycleCount", 0);
        JSONObject o = new JSONObject().put("basePlanId", "monthly").put("offerIdToken", token)
                .put("pricingPhases", new JSONArray().put(phase)).put("offerTags", new JSONArray());
        // offerId is left out for the base offer, so the base plan's entry carries no offer id.
        if (offerId != null) o.put("offerId", offerId);
        return o;
    }

    private static Purchase purchase(String productId) {
        try {
            // nanoTime makes each token unique, so the tokens recorded in settled can be told
            // apart.
            String token = "play-token-" + productId + "-" + System.nanoTime();
            JSONObject o = new JSONObject().put("orderId", "GPA.0000-" + System.nanoTime()).put("packageName", "com.ixnoria.vivamax")
                    .put("productId", productId).put("productIds", new JSONArray().put(productId))
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("purchaseToken", token).put("acknowledged", false);
            return new Purchase(o.toString(), "signature");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }
}
