/*
 * Shows the cart passed in by the caller, keeps its quantities and total in step, and pays for it
 * at a shelf found by QR code. Tapping checkout sets request to OTHER and asks the presenter for
 * stored cards, and onGetCard then opens the scanner when a card exists or prompts to add one. The
 * scanner's text comes back in onActivityResult, which builds an id and quantity list from
 * productModels and posts it to the shelf path. On success the transaction id goes back to the
 * caller and the screen closes, while failures land in showError.
 */
package com.valrevia.apps.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.valrevia.apps.R;
import com.valrevia.apps.adapter.ShelfCheckoutAdapter;
import com.valrevia.apps.api.PayShelfService;
import com.valrevia.apps.api.ValreviaService;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.OpenProduct;
import com.valrevia.apps.model.OpenProductsRequest;
import com.valrevia.apps.model.api.AdyenPaymentSessionResponse;
import com.valrevia.apps.model.api.CustomerResponse;
import com.valrevia.apps.model.api.PayShelfResponse;
import com.valrevia.apps.model.api.ProductModel;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.model.api.StripeCardDataModel;
import com.valrevia.apps.model.api.StripeCardResponse;
import com.valrevia.apps.model.api.TokenModel;
import com.valrevia.apps.presenter.StripePresenter;
import com.valrevia.apps.util.GsonUtil;
import com.google.android.material.snackbar.Snackbar;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import id.zelory.benih.util.BenihScheduler;

import java.util.ArrayList;
import java.util.Iterator;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

import rx.functions.Action1;

public class Act_ShelfCheckout extends BaseActivity implements StripePresenter.View {
    public static final int REQUEST_CODE_SCANNER = 100;
    public static final int REQUEST_CODE_ADD_ADYEN_CARD = 102;
    /**
     * Intent key under which the caller passes the parcelable ProductModel list read in
     * onViewReady.
     */
    public static final String EXTRA_CHECKOUT_PRODUCT_LIST = "EXTRA_CHECKOUT_PRODUCT_LIST";
    @BindView(R.id.recyclerview)
    SuperRecyclerView recyclerview;
    @BindView(R.id.txtTotal)
    TextView txtTotal;
    @BindView(R.id.txtCheckout)
    TextView txtCheckout;
    private ShelfCheckoutAdapter adapter;
    /**
     * Shared cart: the adapter's plus and minus listener edits it in place, calculateTotalCost
     * sums it, and onActivityResult turns it into the order.
     */
    private ArrayList<ProductModel> productModels;
    private StripePresenter stripePresenter;

    /**
     * Picks the branch taken in onGetCard, so it must be set before each
     * stripePresenter.getCreditCard call.
     */
    private Act_TopUp.TypeRequest request;
    /**
     * Loaded from LocalDataManager on the first scan result and reused after that.
     */
    private TokenModel tokenModel;

    @Override
    protected int getResourceLayout() {
        return R.layout.activity_act_shelf_checkout;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        stripePresenter = new StripePresenter(this);
        if (getIntent() != null) {
            productModels = getIntent().getParcelableArrayListExtra(EXTRA_CHECKOUT_PRODUCT_LIST);
            // The adapter, total and list setup happen only when at least one product came in;
            // otherwise the list is left without an adapter.
            if (productModels.size() > 0) {
                adapter = new ShelfCheckoutAdapter(this, productModels, new ShelfCheckoutAdapter.MinusPlusListener() {
                    @Override
                    public void minusPlusClicked(ProductModel data, boolean isPlus) {
                        boolean isSame = false;
                        if (productModels.size() > 0) {
                            // An explicit iterator lets an entry whose quantity drops to zero be
                            // removed during the loop without a ConcurrentModificationException.
                            Iterator<ProductModel> it = productModels.iterator();
                            while (it.hasNext()) {
                                ProductModel productModel = it.next();
                                if (productModel.getId() == data.getId()) {
                                    isSame = true;
                                    if (isPlus) {
                                        productModel.setQty(productModel.getQty() + 1);
                                    } else {
                                        productModel.setQty(productModel.getQty() - 1);
                                    }

                                    // Example: qty 1 and a minus click gives 0, so that row is
                                    // removed from the cart.
                                    if (productModel.getQty() == 0) {
                                        it.remove();
                                    }
                                }
                            }

                            // A plus on a product not found in the list adds it with quantity 1; a
                            // minus on an unknown product does nothing.
                            if (!isSame && isPlus) {
                                data.setQty(1);
                                productModels.add(data);
                            }
                        } else {
                            if (isPlus) {
                                data.setQty(1);
                                productModels.add(data);
                            }
                        }

                        // After every click, removals included, the total is recomputed from the
                        // whole list and the adapter is refreshed.
                        calculateTotalCost(productModels);
                        adapter.notifyDataSetChanged();
                    }
                });
                calculateTotalCost(productModels);

                recyclerview.setLayoutManager(new LinearLayoutManager(recyclerview.getContext()));
                recyclerview.setAdapter(adapter);
                recyclerview.setRefreshingColorResources(R.color.colorAccent, R.color.colorAccent,
                        R.color.colorAccent, R.color.colorAccent);
                // Pull to refresh reloads nothing; it only hides the spinner after 3000 ms.
                recyclerview.setRefreshListener(() -> new Handler().postDelayed(() -> {
                    recyclerview.setRefreshing(false);
                }, 3000));

                adapter.setOnItemClickListener((view, position) -> {
                    Intent intent = new Intent(Act_ShelfCheckout.this, Act_DetailFood.class);
                    // The clicked product goes to the detail screen as a Parcelable extra under
                    // "model".
                    intent.putExtra("model", (Parcelable) adapter.getData().get(position));
                    startActivity(intent);
                });
            }
        }

        txtCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OTHER makes onGetCard open the scanner rather than update the card hash.
                request = Act_TopUp.TypeRequest.OTHER;
                stripePresenter.getCreditCard();
            }
        });
    }

    /**
     * Sums qty times price over the list and shows it with two decimals; for example 2 at 3.50
     * plus 1 at 1.25 gives "Total: $8.25", and an empty list gives "Total: $0.00".
     */
    private void calculateTotalCost(ArrayList<ProductModel> productModels) {
        double totalCost = 0;
        if (productModels.size() > 0) {
            for (ProductModel productModel : productModels) {
                totalCost += (productModel.getQty() * productModel.getPrice());
            }
        }

        // String.format uses the default locale, so the decimal separator can be a comma on some
        // devices.
        txtTotal.setText("Total: $" + String.format("%.2f", totalCost));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled and the request code is not checked; the scanner puts its
        // decoded text under "result".
        if (resultCode == RESULT_OK) {
            String result = data.getStringExtra("result");
            Toast.makeText(this, result, Toast.LENGTH_LONG).show();

            if (tokenModel == null) {
                tokenModel = LocalDataManager.getToken();
            }

            ArrayList<OpenProduct> openProducts = new ArrayList<>();
            // Each cart row becomes one OpenProduct with its id and current quantity; an empty or
            // null cart sends an empty list.
            if (productModels != null && productModels.size() > 0) {
                for (ProductModel productModel : productModels) {
                    openProducts.add(new OpenProduct(productModel.getId(), productModel.getQty()));
                }
            }
            // The scanned code holds the app's API base URL and the shelf path below it. A code
            // under any other server is refused: the token and order go to the app's API only.
            String base = ValreviaService.getBaseUrl();
            String[] rs = result.split("api");
            // rs.length is below 2 when "api" does not occur or only ends the text, since split
            // drops trailing empty strings.
            if (rs.length < 2 || !result.startsWith(base + "/")) {
                return;
            }
            Log.w("PSY",rs[0]);
            Log.w("PSY",rs[1]);
            // Only the path after the base and its slash is sent, so base + "/x/9" gives "x/9".
            // The token goes both as a call argument and inside the request body, and the call
            // runs on the IO scheduler.
            new PayShelfService(base).getApi().payShelf(result.substring(base.length() + 1), tokenModel.getToken(),
                    new OpenProductsRequest(tokenModel.getToken(), openProducts))
                    .compose(BenihScheduler.<PayShelfResponse>pluck().<PayShelfResponse>applySchedulers(BenihScheduler.Type.IO))
                    .subscribe(new Action1<PayShelfResponse>() {
                        @Override
                        public void call(PayShelfResponse payShelfResponse) {
                            Intent intent = new Intent();
                            // The caller gets the transaction id under "transactionid" with
                            // RESULT_OK, then this screen closes.
                            intent.putExtra("transactionid", payShelfResponse.getData().getTransactionId());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }, this::showError);
        }
    }

    @Override
    public void onGetPaymentSession(AdyenPaymentSessionResponse adyenPaymentSessionResponse) {

    }

    @Override
    public void onSuccess(SimpleResponse simpleResponse) {
        dismissLoading();
        Snackbar.make(txtCheckout, simpleResponse.getData().getMessage(), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onGetCard(StripeCardResponse stripeCardResponse) {
        dismissLoading();
        // ADDCARD: the first stored card's number from its recurring detail goes to
        // updateCreditCardHash; nothing happens when the list is empty or that detail is null.
        if (request == Act_TopUp.TypeRequest.ADDCARD) {
            if (stripeCardResponse.getData().getStripeCardData().size() > 0) {
                StripeCardDataModel stripeCardDataModel = stripeCardResponse.getData().getStripeCardData().get(0);
                if (stripeCardDataModel.getRecurringDetail() != null) {
                    stripePresenter.updateCreditCardHash(stripeCardDataModel.getRecurringDetail().getCard().getNumber());
                }
            }
        } else if (request == Act_TopUp.TypeRequest.OTHER) {
            // OTHER: one or more stored cards opens the scanner for a result. With none, a dialog
            // appears whose OK opens the add-card screen and whose cancel only calls
            // dismissProgress.
            if (stripeCardResponse.getData().getStripeCardData().size() > 0) {
                startActivityForResult(new Intent(this, Act_Shelf_Scanner.class), REQUEST_CODE_SCANNER);
            } else {
                showDialogPositive("Warning", "Please Add Credit Card", "OK"
                        , new Onclick() {
                            @Override
                            public void onOK() {
                                dismissDialog();
                                startActivity(new Intent(Act_ShelfCheckout.this, Act_AddCard.class));
                            }

                            @Override
                            public void onCANCEL() {
                                dismissProgress();
                            }
                        });
            }
        }
    }

    @Override
    public void onSuccessUpdateUser(CustomerResponse customerResponse) {
        LocalDataManager.saveCustomer(customerResponse.getData().getCustomer());
    }

    @Override
    public void onVerifyAdyenPaymentResult(SimpleResponse response) {
        showSnackbar(txtCheckout, response.getMessage());
        // After a payment check the card list is fetched again as OTHER, so the flow goes on to
        // the scanner when a card now exists.
        request = Act_TopUp.TypeRequest.OTHER;
        stripePresenter.getCreditCard();
    }

    @Override
    public void showError(Throwable e) {
        dismissLoading();
        // A RetrofitError body is read as SimpleResponse JSON and its message shown. A missing
        // response, a body of another type or bad JSON throws inside the try and shows the generic
        // text instead.
        if (e instanceof RetrofitError) {
            try {
                String json = new String(((TypedByteArray) ((RetrofitError) e).getResponse().getBody()).getBytes());
                SimpleResponse error = GsonUtil.getGson().fromJson(json, SimpleResponse.class);
                showSnackbar(recyclerview, error.getMessage());
            } catch (Exception ex) {
                showSnackbar(recyclerview, "Something went wrong. Please try again later.");
            }
        } else {
            showSnackbar(recyclerview, "Something went wrong. Please try again later.");
        }
    }

    @Override
    public void showLoading() {
        showProgress("Loading...");
    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }

}
