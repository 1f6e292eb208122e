package metadata

import app.support.ActivityUtils
import com.sysalio.driversguidecore.model.data.ManualMetadata
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Asks the manual backend for the metadata of a VIN's manual in a language:
 * GET metadata?vin=...&locale=... under the manual base URL (EndpointResolver.getManualUrl, asked
 * at each request so a changed backend setting takes effect), answered as JSON in ManualMetadata's
 * fields. An answer other than 2xx fails with retrofit2.HttpException, no connection with an
 * IOException.
 */
class MetadataDownloader(private val client: OkHttpClient, private val manualUrl: () -> String) {

    interface MetadataApi {
        @GET("metadata")
        fun metadata(@Query("vin") vin: String, @Query("locale") locale: String): Observable<ManualMetadata>
    }

    private fun api(): MetadataApi = Retrofit.Builder()
        .baseUrl(manualUrl())
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(MetadataApi::class.java)

    /** The request, run when subscribed, on the subscribing thread. */
    fun fetchMetadata(vin: String, language: String): Observable<ManualMetadata> = api().metadata(vin, language)

    /** Runs on the io scheduler and answers on the main thread. */
    fun download(vin: String, locale: String): Observable<ManualMetadata> =
        fetchMetadata(vin, locale).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /** In the device's language, run on the given scheduler. */
    fun download(vin: String, scheduler: Scheduler): Observable<ManualMetadata> =
        fetchMetadata(vin, ActivityUtils.getLanguage()).subscribeOn(scheduler)
}
