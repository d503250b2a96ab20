/*
 * Wraps one optional mail body for feedback, serialized as BodyMail.
 */
package com.dordenex.app.net.dto

import com.google.gson.annotations.SerializedName

data class FeedbackModel(
    @SerializedName("BodyMail")
    var bodyMail: String? = null)
