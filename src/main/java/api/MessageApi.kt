package api

import retrofit2.Response
import retrofit2.http.GET

/** The app's backend at R.string.stack_link. */
interface MessageApi {
    /** The page address to show, or an empty string when there is none. */
    @GET("messages")
    suspend fun getMessages(): String?

    @GET("message")
    suspend fun getMessage(): Response<Unit>
}
