/*
 * Builds an ApiService for one of three known base URLs by copying the injected Retrofit with the
 * address ServerAddress.of gives, and throws IllegalStateException for any other URL.
 */
package com.dordenex.app.net

import com.dordenex.app.di2.AppInjector

object ApiServiceFactory{
    fun getApiService(baseUrl: String = "https://partners.example/"): ApiService = when(baseUrl){
        "https://partners.example/",
        "https://cdn.example/app/android/",
        "https://cdn.example/app/android/debug/" -> AppInjector.appComponent.retrofit().newBuilder()
            .baseUrl(ServerAddress.of(baseUrl))
            .build()
            .create(ApiService::class.java)
        else -> error("Unknown url")
    }

}
