package com.dordenex.app.common

/**
 * Последняя введенная партнерка
 */
var partnerCode: String? = ""

/**
 * Имя залогиненного юзера
 */
var userName: String = ""

/**
 * Токен аутентификации
 */
var authToken: String = ""
