package com.dordenex.app.net.report

import com.google.gson.annotations.SerializedName

data class QuickReport(
    //Число записей перехода по ссылкам
    @SerializedName("V")
    var views: Int? = null,
    //Число переходов по ссылке
    @SerializedName("C")
    var clicks: Int? = null,
    //Число перенаправлений по прямой ссылке
    @SerializedName("DL")
    var directLinks: Int? = null,
    //Количество регистраций
    @SerializedName("R")
    var regs: Int? = null,
    //Кол-во регистраций, пополнивших счет хотя бы один раз
    @SerializedName("HD")
    var regsWithDeposits: Int? = null,
    //Количество новых счетов, пополнивших счет
    @SerializedName("CFDIP")
    var newDepositors: Int? = null,
    //Кол-во счетов, внесших вклады хотя бы один раз
    @SerializedName("AWD")
    var accountsWithDeposits: Int? = null,
    //Активные игроки
    @SerializedName("AP")
    var activePlayers: Int? = null,
    @SerializedName("CTR")
    var CTR: Double? = null,
    @SerializedName("RTC")
    var regsToClicksRatio: Double? = null,
    @SerializedName("DTR")
    var regsWithDepositsToRegsRatio: Double? = null,
    @SerializedName("NDS")
    var newDepositAmount: Double? = null,
    @SerializedName("SDRE")
    var SDRE: Double? = null,
    @SerializedName("SD")
    var depositAmount: Double? = null,
    @SerializedName("P")
    var profit: Double? = null,
    @SerializedName("DC")
    var depositsCount: Int? = null,
    //Доход
    @SerializedName("I")
    var I: Double? = null,
    @SerializedName("APP")
    var activePlayersAverageProfit: Double? = null,
    @SerializedName("B")
    var bonus: Double? = null,
    //Партнерская комиссия, начисленная в валюте
    @SerializedName("CS")
    var commissionAmount: Double? = null,
    @SerializedName("CPA")
    var CPA: Double? = null,
    @SerializedName("RC")
    var referralCommissions: Double? = null,
    //Итоговая общая комиссия
    @SerializedName("IC")
    var overallCommission: Double? = null
)
