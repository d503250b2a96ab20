/*
 * Builds the Gson used to turn server JSON into app models. One builder is set up to parse
 * leniently and to read dates in a fixed pattern. A deserializer is registered for ResponseModel,
 * and one ApiResponseDeserializer is registered for each listed ApiResponse payload type; after
 * that, create() produces the result. Every ApiResponse registration pairs the key ApiResponse<T>
 * with a deserializer built from that same T. Gson therefore sends a request for that exact
 * generic type to a deserializer that is told its payload type. Any ApiResponse<T> not listed here
 * gets none of these deserializers.
 */
package com.dordenex.app.common

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.dordenex.app.net.ApiResponse
import com.dordenex.app.net.ApiResponse.ApiResponseDeserializer
import com.dordenex.app.net.dto.AddSiteModel
import com.dordenex.app.net.dto.PartnerLinkModel
import com.dordenex.app.net.dto.PartnerPromoCodeModel
import com.dordenex.app.net.dto.PaymentHistoryRequest
import com.dordenex.app.net.dto.ResponseModel
import com.dordenex.app.net.dto.SiteModel
import com.dordenex.app.net.entities.ListLinkEntity
import com.dordenex.app.net.entities.MerchantEntity
import com.dordenex.app.net.entities.PromoCodeEntity
import com.dordenex.app.net.entities.QuickStatAffiliateEntity
import com.dordenex.app.net.entities.SumDateAffiliateEntity
import com.dordenex.app.net.report.AccountDataToFill
import com.dordenex.app.net.report.AffiliateCatalog
import com.dordenex.app.net.report.Balance
import com.dordenex.app.net.report.DictionaryData
import com.dordenex.app.net.report.FullProfitReportData
import com.dordenex.app.net.report.ItemsData
import com.dordenex.app.net.report.LoginData
import com.dordenex.app.net.report.MerchantQuickPeriodData
import com.dordenex.app.net.report.PartnersReportData
import com.dordenex.app.net.report.PlayersReportData
import com.dordenex.app.net.report.PromoMaterialsReportData
import com.dordenex.app.net.report.QuickReportData
import com.dordenex.app.net.report.ReportDictionaries
import com.dordenex.app.net.report.ReportDictionaries2
import com.dordenex.app.net.report.ReportParamsData

/**
 * Holds no state and caches nothing, so the whole configuration exists only inside createGson.
 */
object GsonFactory {
    /**
     * Returns a new Gson on every call, built on a builder local to that call, so concurrent
     * callers never share one builder. A caller that wants one shared instance must keep the
     * returned Gson itself.
     */
    fun createGson(): Gson {
        // Leniency lets the reader accept JSON that strict parsing rejects, such as unquoted names
        // or single-quoted strings. The date pattern governs java.util.Date fields in both
        // directions. Because it carries no time-zone part, the text is read and written in the
        // JVM's default time zone.
        val hh = GsonBuilder().setLenient().setDateFormat("yyyy-MM-dd'T'HH:mm:ss")

        // A Class key binds only that exact class, not its subclasses. A subclass of ResponseModel
        // is parsed by Gson's default reflection and skips ResponseDeserializer.
        hh.registerTypeAdapter(
            ResponseModel::class.java, ResponseModel.ResponseDeserializer()
        )

        // Each ApiResponse<T> payload type gets its own deserializer bound to T
        hh.registerTypeAdapter(
            TypeToken.getParameterized(
                ApiResponse::class.java,
                TypeToken.get(LoginData::class.java).type
            ).type,
            ApiResponseDeserializer<LoginData>(TypeToken.get(LoginData::class.java).type)
        )


        // Gson matches these keys by type equality, and the deserializer only knows the Type
        // passed to its constructor. The TypeToken in the key and the one in the constructor must
        // therefore name the same class. If they differ, a response is still routed here, but its
        // payload is handled as the wrong type.
        hh.registerTypeAdapter(
            TypeToken.getParameterized(
                ApiResponse::class.java,
                TypeToken.get(AffiliateCatalog::class.java).type
            ).type,
            ApiResponseDeserializer<AffiliateCatalog>(TypeToken.get(AffiliateCatalog::class.java).type)
        )

        // Supporting a new payload type means adding one more block of this shape. Without it,
        // ApiResponse<NewType> never reaches ApiResponseDeserializer.
        hh.registerTypeAdapter(
            TypeToken.getParameterized(
                ApiResponse::class.java,
                TypeToken.get(PartnerLinkModel::class.java).type
            ).type,
            ApiResponseDeserializer<PartnerLinkModel>(TypeToken.get(PartnerLinkModel::class.java).type)
        )

        // Array<ListLinkEntity>::class.java is the Class of ListLinkEntity[], so the key is
        // ApiResponse<ListLinkEntity[]>. A request declared as ApiResponse<List<ListLinkEntity>>
        // is a different type and does not match this key; the same holds for every array block
        // below.
        hh.registerTypeAdapter(
            TypeToken.getParameterized(
                ApiResponse::class.java,
                TypeToken.get(Array<ListLinkEntity>::class.java).type
            ).type,
            ApiResponseDeserializer<Array<ListLinkEntity>>(TypeToken.get(Array<ListLinkEntity>::class.java).type)
        )

        hh.registerTypeAdapter(
            TypeToken.getParameterized(
                ApiResponse::class.java,
                TypeToken.get(ReportParamsData::class.java).type
            ).type,
            ApiResponseDeserializer<ReportParamsData>(TypeToken.get(ReportParamsData::class.java).type)
        )

        // Each report payload class needs its own block even when its responses share one
        // envelope, because the key includes the exact type argument.
        hh.registerTypeAdapter(
            TypeToken.getParameterized(
                ApiResponse::class.java,
                TypeToken.get(PartnersReportData::class.java).type
            ).type,
            ApiResponseDeserializer<PartnersReportData>(TypeToken.get(PartnersReportData::class.java).type)
        )

        hh.registerTypeAdapter(
            TypeToken.getParameterized(
                ApiResponse::class.java,
                TypeToken.get(MerchantQuickPeriodData::class.java).type
            ).type,
            ApiResponseDeserializer<MerchantQuickPeriodData>(TypeToken.get(MerchantQuickPeriodData::class.java).type)
        )

        // As with the other array blocks, callers must ask for the array form,
        // Array<QuickStatAffiliateEntity>, for this deserializer to apply.
        hh.registerTypeAdapter(
            TypeToken.getParameterized(
                ApiResponse::class.java,
                TypeToken.get(Array<QuickStatAffiliateEntity>::class.java).type
            ).type,
            ApiResponseDeserializer<Array<QuickStatAffiliateEntity>>(TypeToken.get(Array<QuickStatAffiliateEntity>::class.java).type)
        )

        hh.registerTypeAdapter(
            TypeToken.getParameterized(
                ApiResponse::class.java,
                TypeToken.get(Array<SumDateAffiliateEntity>::class.java).type
            ).type,
            ApiResponseDeserializer<Array<SumDateAffiliateEntity>>(TypeToken.get(Array<SumDateAffiliateEntity>::class.java).type)
        )

        // ReportDictionaries2 and ReportDictionaries, registered further down, are distinct
        // classes and therefore distinct keys. Registering one does not cover the other.
        hh.registerTypeAdapter(
            TypeToken.getParameterized(
                ApiResponse::class.java,
                TypeToken.get(ReportDictionaries2::class.java).type
            ).type,
            ApiResponseDeserializer<ReportDictionaries2>(TypeToken.get(ReportDictionaries2::class.java).type)
        )

        hh.registerTypeAdapter(
            TypeToken.getParameterized(
                ApiResponse::class.java,
                TypeToken.get(PromoMaterialsReportData::class.java).type
            ).type,
            ApiResponseDeserializer<PromoMaterialsReportData>(TypeToken.get(PromoMaterialsReportData::class.java).type)
        )

        hh.registerTypeAdapter(
            TypeToken.getParameterized(
                ApiResponse::class.java,
                TypeToken.get(ReportDictionaries::class.java).type
            ).type,
            ApiResponseDeserializer<ReportDictionaries>(TypeToken.get(ReportDictionaries::class.java).type)
        )

        hh.registerTypeAdapter(
            TypeToken.getParameterized(
                ApiResponse::class.java,
                TypeToken.get(PlayersReportData::class.java).type
            ).type,
            ApiResponseDeserializer<PlayersReportData>(TypeToken.get(PlayersReportData::class.java).type)
        )

        // Registration order does not matter here because no two blocks use the same key. If the
        // same key were registered twice, the later registration would be the one Gson consults.
        hh.registerTypeAdapter(
            TypeToken.getParameterized(
                ApiResponse::class.java,
                TypeToken.get(ItemsData::class.java).type
            ).type,
            ApiResponseDeserializer<ItemsData>(TypeToken.get(ItemsData::class.java).type)
        )

        hh.registerTypeAdapter(
            TypeToken.getParameterized(
                ApiResponse::class.java,
                TypeToken.get(FullProfitReportData::class.java).type
            ).type,
            ApiResponseDeserializer<FullProfitReportData>(TypeToken.get(FullProfitReportData::class.java).type)
        )

        hh.registerTypeAdapter(
            TypeToken.getParameterized(
                ApiResponse::class.java,
                TypeToken.get(AddSiteModel::class.java).type
            ).type,
            ApiResponseDeserializer<AddSiteModel>(TypeToken.get(AddSiteModel::class.java).type)
        )

        hh.registerTypeAdapter(
            TypeToken.getParameterized(
                ApiResponse::class.java,
                TypeToken.get(SiteModel::class.java).type
            ).type,
            ApiResponseDeserializer<SiteModel>(TypeToken.get(SiteModel::class.java).type)
        )

        // The key is ApiResponse<MerchantEntity[]>, built the same way as the other array blocks.
        hh.registerTypeAdapter(
            TypeToken.getParameterized(
                ApiResponse::class.java,
                TypeToken.get(Array<MerchantEntity>::class.java).type
            ).type,
            ApiResponseDeserializer<Array<MerchantEntity>>(TypeToken.get(Array<MerchantEntity>::class.java).type)
        )

        // The registration only fixes how PaymentHistoryRequest is reached as an ApiResponse
        // payload. How its fields are filled is up to ApiResponseDeserializer and Gson.
        hh.registerTypeAdapter(
            TypeToken.getParameterized(
                ApiResponse::class.java,
                TypeToken.get(PaymentHistoryRequest::class.java).type
            ).type,
            ApiResponseDeserializer<PaymentHistoryRequest>(TypeToken.get(PaymentHistoryRequest::class.java).type)
        )

        hh.registerTypeAdapter(
            TypeToken.getParameterized(
                ApiResponse::class.java,
                TypeToken.get(DictionaryData::class.java).type
            ).type,
            ApiResponseDeserializer<DictionaryData>(TypeToken.get(DictionaryData::class.java).type)
        )

        hh.registerTypeAdapter(
            TypeToken.getParameterized(
                ApiResponse::class.java,
                TypeToken.get(QuickReportData::class.java).type
            ).type,
            ApiResponseDeserializer<QuickReportData>(TypeToken.get(QuickReportData::class.java).type)
        )

        // Balance gets its own block like every object payload. A subclass of Balance used as T
        // would form a different key and would not match this one.
        hh.registerTypeAdapter(
            TypeToken.getParameterized(
                ApiResponse::class.java,
                TypeToken.get(Balance::class.java).type
            ).type,
            ApiResponseDeserializer<Balance>(TypeToken.get(Balance::class.java).type)
        )

        // The key is ApiResponse<PromoCodeEntity[]>, while the single-object PartnerPromoCodeModel
        // below gets its own, separate key.
        hh.registerTypeAdapter(
            TypeToken.getParameterized(
                ApiResponse::class.java,
                TypeToken.get(Array<PromoCodeEntity>::class.java).type
            ).type,
            ApiResponseDeserializer<Array<PromoCodeEntity>>(TypeToken.get(Array<PromoCodeEntity>::class.java).type)
        )

        hh.registerTypeAdapter(
            TypeToken.getParameterized(
                ApiResponse::class.java,
                TypeToken.get(PartnerPromoCodeModel::class.java).type
            ).type,
            ApiResponseDeserializer<PartnerPromoCodeModel>(TypeToken.get(PartnerPromoCodeModel::class.java).type)
        )

        // Here T is String, so only a request declared exactly as ApiResponse<String> reaches this
        // deserializer. An ApiResponse<Any> or an unparameterized ApiResponse does not match.
        hh.registerTypeAdapter(
            TypeToken.getParameterized(
                ApiResponse::class.java,
                TypeToken.get(String::class.java).type
            ).type,
            ApiResponseDeserializer<String>(TypeToken.get(String::class.java).type)
        )

        // This is the last registration. Anything added after create() below would not reach the
        // returned Gson.
        hh.registerTypeAdapter(
            TypeToken.getParameterized(
                ApiResponse::class.java,
                TypeToken.get(AccountDataToFill::class.java).type
            ).type,
            ApiResponseDeserializer<AccountDataToFill>(TypeToken.get(AccountDataToFill::class.java).type)
        )

        // create() copies the registrations into the new Gson. The builder is then dropped, and
        // later changes to it could not alter the returned instance.
        return hh.create()
    }
}
