/*
 * Models a server response envelope whose payload sits under "D", success flag under "S" and
 * message under "M". The nested deserializer reads the flag and message, then sorts the payload
 * into one of the ResponseData shapes. A missing, null or empty-object payload becomes null. A
 * primitive becomes the typed value when a String payload is expected, and text otherwise. A
 * non-empty array of primitives becomes a string list, and any other object or array is parsed by
 * a private Gson into the type given at construction.
 */
package com.dordenex.app.net

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ApiResponse<T : Any?> {
    @SerializedName("D") var data: ResponseData<T>? = null
    @SerializedName("S") var success: Boolean? = null
    @SerializedName("M") var message: String? = null

    /**
     * The payload type comes from the constructor argument, not from typeOfT, so each target type
     * needs its own deserializer instance.
     */
    class ApiResponseDeserializer<T>(private val type: Type) : JsonDeserializer<ApiResponse<T>> {
        companion object {
            /**
             * A separate Gson instance shared by all deserializers, so it parses dates in the
             * pattern shown and has none of the adapters registered on the caller's Gson.
             */
            private val gson: Gson =
                GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
        }

        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): ApiResponse<T> {

            val jsonObject = json.asJsonObject

            val successElement = jsonObject["S"]
            val success = successElement.asBoolean

            val messageElement = jsonObject["M"]
            val message = messageElement.asString

            val dataElement: JsonElement? =
                if (jsonObject.has("D")) jsonObject["D"] else null
            val data: ResponseData<T>? =
                if (dataElement == null || dataElement.isJsonNull || dataElement.isJsonObject && dataElement.asJsonObject.size() == 0) {
                    null
                } else if (dataElement.isJsonPrimitive) {
                    // A primitive is the payload itself only when a String payload is expected
                    val s = String::class.java
                    // The check is exact type equality: with String as the type, "D": "abc" gives
                    // ObjectData("abc"); with any other type, "D": 5 gives TextData("5").
                    if (TypeToken.get(s).type == type) ResponseData.ObjectData(dataElement.asString as T)
                    else ResponseData.TextData(dataElement.asString)
                } else if (dataElement.isJsonArray && dataElement.asJsonArray.size() > 0 && dataElement.asJsonArray.all { it.isJsonPrimitive }) {
                    ResponseData.ListData(dataElement.asJsonArray.map { it.asString })
                } else if (dataElement.isJsonObject || dataElement.isJsonArray) {
                    ResponseData.ObjectData(gson.fromJson(dataElement, type))
                } else {
                    // Reached only by an element that is none of null, primitive, array or object.
                    throw IllegalStateException()
                }

            return ApiResponse<T>().apply {
                this.success = success
                this.message = message
                this.data = data
            }
        }
    }
}
