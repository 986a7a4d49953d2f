/*
 * Turns a raw server reply into a Response model. Ping replies are already JSON and are parsed
 * directly, then unwrapped from a CommonResponse. Every other reply is treated as a JWT: its
 * signature is checked when the request asks for a public key, and its payload segment is decoded.
 * Any failure in that step, or a JsonParseException while parsing, yields null. The parsed
 * response is logged as indented JSON, and offline-policy requests also pass the decoded payload
 * on to PostureHashes.
 */
package response

import com.alveria.communication.beans.DeserializationExclusion
import com.alveria.util.JwtUtils
import com.alveria.util.PostureHashes
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.network.request.beans.PingRequest
import com.teltatec.v2.network.request.beans.Request
import com.teltatec.v2.network.response.beans.CommonResponse
import com.teltatec.v2.network.response.beans.PingResponse
import com.teltatec.v2.network.response.beans.Response
import datacenter.DataCenter
import io.jsonwebtoken.Jwts
import java.lang.reflect.Type
import org.alveria.utils.AlveriaSecurityException
import org.json.JSONObject
import security.PublicKeyProvider
import timber.log.Timber

/**
 * This class is related to parsing request responses.
 *
 * The `ResponseParser` is responsible for parsing JWT response data into the requested format or model.
 */
@Instrumented
class ResponseParser {

	/**
	 * Parses JWT response data into the requested format or model.
	 *
	 * @param responseBody The JWT response body to parse.
	 *
	 * @return The requested model or null if parsing fails.
	 */
	@Throws(AlveriaSecurityException::class)
	fun parseResponse(dataCenter: DataCenter, request: Request?, responseBody: String?, type: Type?): Response? {
		// A missing body is not an error here, and callers get null just as for an unparseable
		// reply.
		if (responseBody == null) return null
		
		val dataFetcher = SharedCacheData.getApplicationComponent()

		val jwtBody = if (request is PingRequest) {
			responseBody
		} else {
			try {

				// A null request or one that needs no key skips signature checking, but its
				// payload is still decoded below.
				val publicKey = request?.takeIf { it.isPublicKeyNeeded() }
					?.let { PublicKeyProvider.getPublicKey(dataFetcher) }

				publicKey?.let {
					// The parsed claims are discarded. This call only throws on a bad signature,
					// and the catch below turns that into null.
					Jwts.parser().verifyWith(it).build().parseSignedClaims(responseBody)
				}

				JwtUtils.decodeSegment(JwtUtils.extractPayload(responseBody))
			} catch (e: Exception) {
				Timber.i("Got UNVERIFIED response = $responseBody from server for the requestBody: ${request?.toFilteredJsonString()}")
				Timber.e(e, "Got UNVERIFIED response exception: $e")

				return null
			}
		}

		val gson =
			if (request is PingRequest)
				// Ping payloads are read with the custom exclusion strategy, while other payloads
				// use a plain Gson with HTML escaping turned off.
				GsonBuilder().addDeserializationExclusionStrategy(DeserializationExclusion()).create()
			else
				GsonBuilder().disableHtmlEscaping().create()
		val response = try {
			if (request is PingRequest) {
				val commonResponse = gson.fromJson<CommonResponse<PingResponse>?>(jwtBody, type)
				commonResponse?.getBody()
			} else {
				gson.fromJson<Response>(jwtBody, type)
			}
		} catch (e: JsonParseException) {
			Timber.e(e, "Failed to parse response body: $e")
			return null
		}

		// Indented with four spaces for the log, falling back to the compact filtered string if
		// formatting returns null.
		val responseJson = response?.let { responseObject ->
			JSONObjectInstrumentation.toString(JSONObject(responseObject.toFilteredJsonString()), JSON_INDENT_SPACES)
				?: responseObject.toFilteredJsonString()
		}
		Timber.i("sendRequest ${request?.requestType}\ndata center ${dataCenter.name}\nresponse= ${responseJson}")

		if (request?.isOfflinePolicyCheck() == true) {
			Timber.i("parseJwtResponseToModel - OfflinePolicyUtils check for DC: %s", dataCenter.ordinal)

			// Gets the decoded payload rather than the model, together with the key and the data
			// center's ordinal as its index.
			PostureHashes.handleOfflinePolicyResponse(jwtBody, PublicKeyProvider.getPublicKey(dataFetcher), dataCenter.ordinal)
		}

		return response
	}

	companion object {
		/** The indentation level for JSON string formatting. */
		private const val JSON_INDENT_SPACES = 4
	}
}
