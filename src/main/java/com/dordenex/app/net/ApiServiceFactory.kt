package com.dordenex.app.net

import com.dordenex.app.di2.AppInjector

object ApiServiceFactory{
    fun getApiService(baseUrl: String = "https://partners.example/")= when(baseUrl){
        "https://partners.example/" -> AppInjector.appComponent.mainApiService()
        "https://cdn.example/app/android/" -> AppInjector.appComponent.cdnApiService()
        "https://cdn.example/app/android/debug/" -> AppInjector.appComponent.cdnApiService()
        else -> error("Unknown url")
    }

}
