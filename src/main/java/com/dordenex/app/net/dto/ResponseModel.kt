/*
 * Holds a server reply made of status S, message M and data D, plus a Gson deserializer that
 * builds the reply by hand. The deserializer always reads S and M, then puts D into one of three
 * fields chosen by its JSON kind and leaves the other two null.
 */
package com.dordenex.app.net.dto

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

data class ResponseModel(
    @SerializedName("S")
    var status: Boolean? = null,
    @SerializedName("M")
    var message: String? = null,
    @SerializedName("D")
    var dataObject: JsonObject? = null,
    var dataArray: JsonArray? = null,
    var dataPrimitive: JsonPrimitive? = null
) {
    class ResponseDeserializer : JsonDeserializer<ResponseModel> {
        @Throws(JsonParseException::class)
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): ResponseModel? {
            val responseModel = ResponseModel()
            val jsonObject = json.asJsonObject

            // S and M are required: get returns null for a missing key, and assigning that null to
            // the explicitly non-null type throws. A JSON null or a non-primitive value also fails
            // in asBoolean or asString.
            val elemS: JsonElement = jsonObject.get("S")
            responseModel.status = elemS.asBoolean

            val elemM: JsonElement = jsonObject.get("M")
            responseModel.message = elemM.asString

            // A missing or JSON-null D leaves all three data fields null instead of failing.
            if (jsonObject.has("D")) {
                val dElem = jsonObject.get("D")
                if (dElem != null && !dElem.isJsonNull) {
                    // D may be an array, a primitive or an object
                    if (dElem.isJsonArray) {
                        responseModel.dataArray = dElem.asJsonArray
                    } else if (dElem.isJsonPrimitive) {
                        responseModel.dataPrimitive = dElem.asJsonPrimitive
                    } else {
                        // Once JsonNull, arrays and primitives are excluded, the element must be
                        // an object, so asJsonObject cannot fail here. For example, D = 5 goes to
                        // dataPrimitive, D = [1] goes to dataArray, and D = {} goes to dataObject.
                        responseModel.dataObject = dElem.asJsonObject
                    }
                }
            }

            return responseModel
        }
    }
}
