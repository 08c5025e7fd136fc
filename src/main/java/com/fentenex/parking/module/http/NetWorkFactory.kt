package com.fentenex.parking.module.http

import com.app.commonlibs.utils.SPUtil
import com.fentenex.parking.R
import com.fentenex.parking.app.App
import com.fentenex.parking.module.api.ApiServer
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's network layer: the Retrofit ApiServer, with
 * RxJava 2 and Gson, at the base URL of the string resource base_url (the backend replacement on this
 * machine). Each request carries the stored TOKEN as its Authorization header when it is a
 * "Bearer …" token.
 */
object NetWorkFactory {
    private val server: ApiServer by lazy {
        val client = OkHttpClient.Builder()
                .addInterceptor { chain ->
                    val token = SPUtil.getString(App.sContext, "TOKEN")
                    val request = chain.request()
                    chain.proceed(if (!token.startsWith("Bearer ")) request
                    else request.newBuilder().header("Authorization", token).build())
                }
                .build()
        Retrofit.Builder()
                .baseUrl(App.sContext.getString(R.string.base_url))
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiServer::class.java)
    }

    fun get(): ApiServer = server
}
