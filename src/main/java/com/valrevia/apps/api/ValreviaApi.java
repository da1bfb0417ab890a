/*
 * Declares the backend's Retrofit 1 endpoints, each returning an RxJava Observable: sign-in and
 * sign-up, profile and credit settings, saved cards, top-up plans, fridge lookup and door opening,
 * products, purchase history and credit history. ValreviaService builds the implementation and
 * adds the access token header, so these methods carry only their own parameters. Form endpoints
 * send their fields url-encoded in the request body, and each call runs only when its Observable
 * is subscribed.
 */
package com.valrevia.apps.api;

import com.valrevia.apps.model.api.CreditTransactionResponse;
import com.valrevia.apps.model.api.CustomerResponse;
import com.valrevia.apps.model.api.CustomerResponseTopup;
import com.valrevia.apps.model.api.EmailReceiptResponse;
import com.valrevia.apps.model.api.FridgeResponse;
import com.valrevia.apps.model.api.LoginResponse;
import com.valrevia.apps.model.api.OpenDoorResponse;
import com.valrevia.apps.model.api.ProductDetailResponse;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.model.api.StripeCardResponse;
import com.valrevia.apps.model.api.TopUpPlanResponse;
import com.valrevia.apps.model.api.TransactionDetailResponse;
import com.valrevia.apps.model.api.TransactionResponse;
import com.valrevia.apps.model.api.UpdateCommentResponse;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The app's API, below the base URL of ValreviaService (which ends in "/api").
 */
public interface ValreviaApi {

    /**
     * Credentials go as form fields, so they travel in the body rather than in the URL.
     */
    @FormUrlEncoded
    @POST("/v1/auth/login")
    Observable<LoginResponse> login(@Field("email") String email, @Field("password") String password);

    @FormUrlEncoded
    @POST("/v1/auth/signup")
    Observable<LoginResponse> signup(@Field("fullname") String fullname, @Field("email") String email,
                                     @Field("password") String password, @Field("mobileNo") String mobileNo);

    @FormUrlEncoded
    @POST("/v1/auth/reset-password")
    Observable<SimpleResponse> resetPassword(@Field("email") String email);

    @GET("/v1/customer/profile")
    Observable<CustomerResponse> getProfile();

    @FormUrlEncoded
    @PUT("/v1/customer/profile")
    Observable<CustomerResponse> updateProfile(@Field("fullname") String fullname, @Field("email") String email,
                                               @Field("mobileNo") String mobileNo);

    /**
     * The amount is sent as the double's string form, e.g. 10.0 goes as 10.0 rather than 10.
     */
    @FormUrlEncoded
    @POST("/v1/customer/topup")
    Observable<CustomerResponseTopup> topUp(@Field("amount") double amount, @Field("customerId") String customerId);

    @FormUrlEncoded
    @PUT("/v1/customer/reload-amount")
    Observable<CustomerResponse> reloadAmount(@Field("reloadAmount") double reloadAmount);

    /**
     * The flag is sent as the text true or false.
     */
    @FormUrlEncoded
    @PUT("/v1/customer/auto-reload")
    Observable<CustomerResponse> enableAutoReloadAmount(@Field("enableAutoReloadAmount") boolean enableAutoReloadAmount);

    @FormUrlEncoded
    @PUT("/v1/customer/card-hash")
    Observable<CustomerResponse> updateCreditCardHash(@Field("creditCardHash") String creditCardHash);

    @GET("/v1/cards")
    Observable<StripeCardResponse> getCards();

    @FormUrlEncoded
    @POST("/v1/cards")
    Observable<SimpleResponse> registerCard(@Field("tokenId") String tokenId);

    /**
     * Unlike the paths of openDoor and payShelf, the card id is URL-encoded into the path.
     */
    @DELETE("/v1/cards/{id}")
    Observable<SimpleResponse> deleteCard(@Path("id") String id);

    @GET("/v1/topup-plans")
    Observable<TopUpPlanResponse> topUpPlans();

    /**
     * Fridges and shelves within radius km of (lat, lng).
     */
    @GET("/v1/fridges/nearby")
    Observable<FridgeResponse> nearby(@Query("lat") double lat, @Query("lng") double lng, @Query("radius") double radius);

    /**
     * All fridges, with no position or radius filter.
     */
    @GET("/v1/fridges")
    Observable<FridgeResponse> allFridges();

    /**
     * code is a path below /v1 with its slashes kept, e.g. "fridges/1/open". Retrofit 1 needs a
     * body on POST, so callers pass "" as empty.
     */
    @POST("/v1/{code}")
    Observable<OpenDoorResponse> openDoor(@Path(value = "code", encode = false) String code, @Body String empty);

    /**
     * The product id is numeric here, while transactionDetail takes its id as a String.
     */
    @GET("/v1/products/{id}")
    Observable<ProductDetailResponse> getProduct(@Path("id") int id);

    /**
     * Takes no parameters; the token header added by ValreviaService is the only thing that tells
     * the server whose history to return.
     */
    @GET("/v1/transactions")
    Observable<TransactionResponse> transactions();

    @GET("/v1/transactions/{id}")
    Observable<TransactionDetailResponse> transactionDetail(@Path("id") String id);

    /**
     * The Integer id is turned into text in the path; a null id makes Retrofit fail before
     * anything is sent.
     */
    @FormUrlEncoded
    @PUT("/v1/transactions/{id}/comment")
    Observable<UpdateCommentResponse> updateComment(@Path("id") Integer id, @Field("comment") String comment);

    /**
     * Sends transactionIds once per id.
     */
    @FormUrlEncoded
    @POST("/v1/transactions/email-receipt")
    Observable<EmailReceiptResponse> emailReceipt(@Field("transactionIds") List<Integer> transactionIds);

    /**
     * Like transactions, this has no parameters and relies on the token header.
     */
    @GET("/v1/credit-transactions")
    Observable<CreditTransactionResponse> creditTransactions();
}
