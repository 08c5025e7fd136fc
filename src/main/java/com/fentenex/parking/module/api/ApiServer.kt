/*
 * Declares the Retrofit endpoints as RxJava 2 Observables; the annotations set the verb, the
 * relative path, and whether each argument goes as a JSON body, query, header or multipart part.
 * Nothing is sent until an Observable is subscribed, and each subscription makes its own request.
 */
package com.fentenex.parking.module.api

import com.fentenex.parking.bean.CarTypeModel
import com.fentenex.parking.module.apibean.*
import com.fentenex.parking.module.base.BaseResponse
import com.google.gson.JsonObject
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.*

/**
 * The backend's API as the app calls it through NetWorkFactory.get(). Every call but getToken
 * answers the envelope BaseResponse {"code","msg","data"}; getToken is the OAuth password grant
 * and answers {"access_token",...} or an HTTP error whose JSON body has "msg".
 * Calls whose callers pass only named arguments start with an Accept header that keeps its default.
 */
interface ApiServer {

    // ---- accounts (no token needed) ----

    @POST("oauth/token")
    fun getToken(@Body body: RequesToken): Observable<JsonObject>

    // The data is typed Any, so nothing specific is mapped from it.
    @POST("api/sendcode")
    fun sendcode(@Body body: RequestSendCode): Observable<BaseResponse<Any>>

    @POST("api/register")
    fun register(@Body body: RequestRegister): Observable<BaseResponse<Any>>

    @POST("api/forget")
    fun forget(@Body body: RequestForget): Observable<BaseResponse<Any>>

    // ---- profile ----

    @GET("api/getuserinfo")
    fun getuserInfo(): Observable<BaseResponse<ResultUserInfo>>

    // Kotlin fills in the default Accept at the call site, so Retrofit sends whatever value
    // reaches it; a Java caller must pass the header itself.
    @POST("api/setuserinfo")
    fun setuserInfo(@Header("Accept") accept: String = "application/json",
                    @Body body: RequestUserInfo): Observable<BaseResponse<Any>>

    // Each map entry becomes one part, named by its key, with its RequestBody as content.
    // @JvmSuppressWildcards keeps the value type free of a wildcard, which Retrofit refuses for
    // parameter types.
    @Multipart
    @POST("api/upload")
    fun upLoadHeadIcon(@Header("Accept") accept: String = "application/json",
                       @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>): Observable<BaseResponse<ResultUpload>>

    // ---- content ----

    @GET("api/getweather")
    fun getweather(@Query("city") city: String): Observable<BaseResponse<ResultWeather>>

    @GET("api/getnews")
    fun getnews(): Observable<BaseResponse<NewListData>>

    @GET("api/getbanner")
    fun getbanner(): Observable<BaseResponse<ListData>>

    // Here data is declared nullable, so a reply without equipment still fits this type.
    @GET("api/getequipment")
    fun getequipment(): Observable<BaseResponse<Equipment?>>

    @POST("api/setbroken")
    fun setbroken(@Body body: RequestBroken): Observable<BaseResponse<Any?>>

    @POST("api/feedback")
    fun feedback(@Body body: RequestContent): Observable<BaseResponse<Any>>

    // ---- parks ----

    @GET("api/getparklist")
    fun getparklist(@Header("Accept") accept: String = "application/json",
                    @Query("longitude") longitude: String,
                    @Query("latitude") latitude: String,
                    @Query("type") type: String,
                    @Query("is_charging_pile") is_charging_pile: String): Observable<BaseResponse<ResultParkList>>

    // The id goes in the query string; for example, id "7" requests api/getparkdetail?id=7.
    @GET("api/getparkdetail")
    fun getparkdetail(@Header("Accept") accept: String = "application/json",
                      @Query("id") id: String): Observable<BaseResponse<ParkListBean>>

    @POST("api/myfavouritepark")
    fun getmyfavouritepark(@Header("Accept") accept: String = "application/json",
                           @Body request: RequestMyFavourite): Observable<BaseResponse<Any>>

    // Its reply has the same ResultParkList shape as getparklist's.
    @GET("api/getfavouritepark")
    fun getfavouritepark(@Header("Accept") accept: String = "application/json",
                         @Query("longitude") longitude: String,
                         @Query("latitude") latitude: String): Observable<BaseResponse<ResultParkList>>

    // ---- cars ----

    @GET("api/getallmycar")
    fun getallmycar(@Header("Accept") accept: String = "application/json",
                    @Query("page") page: String): Observable<BaseResponse<ResultAllmyCar>>

    @POST("api/addcar")
    fun addcar(@Header("Accept") accept: String = "application/json",
               @Body body: RequestAddCar): Observable<BaseResponse<Any>>

    // Like addcar, this is a POST with a JSON body, not a DELETE.
    @POST("api/deletecar")
    fun deletecar(@Header("Accept") accept: String = "application/json",
                  @Body body: RequestDelete): Observable<BaseResponse<Any>>

    @GET("api/getcartype")
    fun getcartype(@Header("Accept") accept: String = "application/json",
                   @Query("type") type: String): Observable<BaseResponse<CarTypeModel>>

    // ---- orders, payment, wallet ----

    @GET("api/getorderlist")
    fun getorderlist(): Observable<BaseResponse<ResultOrderList>>

    // Here page is an Int, while getallmycar takes a String; both end up as decimal text, e.g.
    // page 2 gives page=2.
    @GET("api/gethistorylist")
    fun gethistorylist(@Header("Accept") accept: String = "application/json",
                       @Query("page") page: Int): Observable<BaseResponse<ResultHistory>>

    // A POST that carries id and type in the query string and has no @Body, so Retrofit sends an
    // empty request body.
    @POST("api/getalipay")
    fun getalipay(@Header("Accept") accept: String = "application/json",
                  @Query("id") id: String,
                  @Query("type") type: String): Observable<BaseResponse<OrderInfo>>

    // Its reply has the same OrderInfo shape as getalipay's.
    @POST("api/recharge")
    fun getrecharge(@Header("Accept") accept: String = "application/json",
                    @Body request: RequestRecharge): Observable<BaseResponse<OrderInfo>>

    @GET("api/getrechargelist")
    fun getrechargelist(@Header("Accept") accept: String = "application/json",
                        @Query("page") page: Int): Observable<BaseResponse<RechargeList>>

    // ---- invoices ----

    @GET("api/getinvoicesearch")
    fun getinvoicesearch(@Query("name") name: String): Observable<BaseResponse<InvoiceSearchBean>>

    @POST("api/addinvoiceinfo")
    fun addinvoiceinfo(@Body body: RequestAddInvoiceInfo): Observable<BaseResponse<Any>>

    // This call maps to ResultInvoiceList1, while the history call below maps to
    // ResultInvoiceList; swapping them would parse against the wrong bean.
    @GET("api/getmyinvoicelist")
    fun getmyinvoicelist(@Header("Accept") accept: String = "application/json",
                         @Query("page") page: Int): Observable<BaseResponse<ResultInvoiceList1>>

    @GET("api/getmyinvoicehistorylist")
    fun getmyinvoicehistorylist(@Header("Accept") accept: String = "application/json",
                                @Query("page") page: Int): Observable<BaseResponse<ResultInvoiceList>>
}
