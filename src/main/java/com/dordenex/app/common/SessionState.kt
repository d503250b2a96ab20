package com.dordenex.app.common

object SessionState {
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
}
