package playstore;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Play Store's billing service, which can't be had here. The served Play Billing
 * library (BillingClient) binds to it by the action {@link #ACTION} in the package {@link #PACKAGE}
 * and calls it through the service's AIDL interface ({@link #DESCRIPTOR}); this Binder answers the
 * calls the app's BillingActivity leads to, in that interface's parcel form:
 * <ul>
 * <li>isBillingSupported: every API version and item type is supported;</li>
 * <li>getSkuDetails (extra params): the details of the asked products that products.json beside
 * this file holds, the Play products that the stand-in game server's gems.getPurchasePlans names;</li>
 * <li>getBuyIntent (extra params): an intent for the purchase screen, {@link PurchaseActivity}.</li>
 * </ul>
 * Other calls are not answered (the Binder reports an unknown transaction). Nothing is ever
 * charged: the purchase screen answers with a token that Google never charged, which the game
 * server's gems.verifyPurchase refuses.
 */
public final class BillingService extends Binder {
    public static final String PACKAGE = "com.android.vending";
    public static final String ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    /** Transaction codes of the interface's methods answered here. */
    private static final int IS_BILLING_SUPPORTED = 1;
    private static final int GET_BUY_INTENT_EXTRA_PARAMS = 8;
    private static final int GET_SKU_DETAILS_EXTRA_PARAMS = 901;

    /** Billing response codes. */
    private static final int OK = 0;
    private static final int ITEM_UNAVAILABLE = 4;

    private final Context context;
    /** products.json by product id. */
    private final Map<String, JSONObject> products = new HashMap<>();

    public BillingService(Context context) {
        this.context = context.getApplicationContext();
        try (InputStream in = BillingService.class.getResourceAsStream("products.json")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            JSONArray list = new JSONArray(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            for (int i = 0; i < list.length(); i++) {
                products.put(list.getJSONObject(i).getString("productId"), list.getJSONObject(i));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("playstore/products.json", e);
        }
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case IS_BILLING_SUPPORTED: {
                data.enforceInterface(DESCRIPTOR);
                data.readInt(); // API version
                data.readString(); // package
                data.readString(); // item type
                reply.writeNoException();
                reply.writeInt(OK);
                return true;
            }
            case GET_SKU_DETAILS_EXTRA_PARAMS: {
                data.enforceInterface(DESCRIPTOR);
                data.readInt();
                data.readString();
                String type = data.readString();
                Bundle asked = readBundle(data);
                readBundle(data); // extra params
                ArrayList<String> details = new ArrayList<>();
                for (String id : asked.getStringArrayList("ITEM_ID_LIST")) {
                    JSONObject product = products.get(id);
                    if (product != null && type.equals(product.optString("type"))) {
                        details.add(product.toString());
                    }
                }
                Bundle answer = answer(OK);
                answer.putStringArrayList("DETAILS_LIST", details);
                writeBundle(reply, answer);
                return true;
            }
            case GET_BUY_INTENT_EXTRA_PARAMS: {
                data.enforceInterface(DESCRIPTOR);
                data.readInt();
                String packageName = data.readString();
                String productId = data.readString();
                data.readString(); // item type
                data.readString(); // developer payload
                readBundle(data); // extra params
                if (!products.containsKey(productId)) {
                    writeBundle(reply, answer(ITEM_UNAVAILABLE));
                    return true;
                }
                Intent purchase = new Intent(context, PurchaseActivity.class)
                        .putExtra(PurchaseActivity.EXTRA_PACKAGE, packageName)
                        .putExtra(PurchaseActivity.EXTRA_PRODUCT_ID, productId);
                Bundle answer = answer(OK);
                answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, productId.hashCode(), purchase,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
                writeBundle(reply, answer);
                return true;
            }
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    private static Bundle answer(int responseCode) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", responseCode);
        return answer;
    }

    /** A nullable Bundle argument: a presence flag, then the Bundle. */
    private static Bundle readBundle(Parcel data) {
        return data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
    }

    private static void writeBundle(Parcel reply, Bundle bundle) {
        reply.writeNoException();
        reply.writeInt(1);
        bundle.writeToParcel(reply, 0);
    }
}
