package app.attestation

import android.content.Context
import com.google.gson.Gson
import com.teltatec.pingidsdkv2.communication.beans.RemoteMessageAcknowledgeRequest
import com.teltatec.pingidsdkv2.communication.models.PingOnePushData
import org.slf4j.Logger

/**
 * Tells the server that a signed push arrived, at the push.ack link the push carries; pushes
 * without one are not acknowledged.
 */
class RemoteMessageAcknowledger {
    val logger: Lazy<Logger> = lazy { LoggerProvider.getLogger() }

    fun acknowledge(context: Context, pushData: String) {
        try {
            val push = Gson().fromJson(pushData, PingOnePushData::class.java)
            val href = push?.pingOneLinksModel?.ackLinkModel?.url
            if (push == null || href == null) {
                logger.value.info("flow=[REMOTE_MESSAGE_ACKNOWLEDGE] message=\"no acknowledge link\"")
                return
            }
            val request = RemoteMessageAcknowledgeRequest(context, push.region)
            request.setUrl(href)
            MigrationRequestSender.instance.getValue(context).sendRequest(request, AckCallback(this))
        } catch (e: Exception) {
            logger.value.error("flow=[REMOTE_MESSAGE_ACKNOWLEDGE] message=\"cannot acknowledge\"", e)
        }
    }
}
