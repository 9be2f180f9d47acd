package playstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the Play Store's purchase screen (see BillingService), which Play Billing's
 * ProxyBillingActivity opens for a result. It shows nothing and answers at once, as a player who
 * confirms: a purchased item of the product under a new purchase token. Google has charged nothing
 * for that token.
 */
public final class PurchaseActivity extends Activity {
    static final String EXTRA_PACKAGE = "packageName";
    static final String EXTRA_PRODUCT_ID = "productId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject purchase = new JSONObject();
        try {
            String token = UUID.randomUUID().toString();
            purchase.put("orderId", "GPA." + token)
                    .put("packageName", getIntent().getStringExtra(EXTRA_PACKAGE))
                    .put("productId", getIntent().getStringExtra(EXTRA_PRODUCT_ID))
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", token)
                    .put("quantity", 1)
                    .put("acknowledged", false);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        setResult(RESULT_OK, new Intent()
                .putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", purchase.toString())
                .putExtra("INAPP_DATA_SIGNATURE", ""));
        finish();
    }
}
