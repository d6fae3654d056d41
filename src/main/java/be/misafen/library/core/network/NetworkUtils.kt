/*
 * Extension helpers around a Ktor HttpClient: decoding an error body as JSON into a caller-chosen
 * type, classifying 4xx statuses, downloading a file with progress, and installing full logging.
 * The download is a cold Flow, so nothing is requested until it is collected. The body is drained
 * inside execute, while the response is still open. All bytes are buffered in memory and written
 * to disk only after the channel reports no more data.
 */
package be.misafen.library.core.network

import be.misafen.library.core.files.fs.FileSystem
import be.misafen.library.core.files.fs.Path

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.call.body
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.plugins.logging.DEFAULT
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess

import io.ktor.utils.io.ByteReadChannel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.decodeFromString

suspend inline fun <reified T> HttpResponse.getError(): T = JsonSerializer.json.decodeFromString(bodyAsText())

fun HttpStatusCode.isClientError(): Boolean {
    // The half-open range covers 400 through 499.
    return value in 400..<500
}

fun HttpClient.downloadFile(urlString: String, path: Path, expectedSize: Int = 0): Flow<DownloadResult> = flow {
    val httpStatement = prepareRequest {
        url(urlString)
    }
    httpStatement.execute { httpResponse: HttpResponse ->
        if (!httpResponse.status.isSuccess()) {
            // Throws before any emission, so collectors see a failed flow and no Progress.
            error("Download of $urlString failed with status ${httpResponse.status}")
        }
        val channel: ByteReadChannel = httpResponse.body()
        val chunk = ByteArray(4096)
        // expectedSize only pre-sizes the buffer; negative values become 0.
        var byteArray = ByteArray(expectedSize.coerceAtLeast(0))
        var offset = 0
        do {
            val currentRead = channel.readAvailable(chunk, 0, chunk.size)
            if (currentRead > 0) {
                if (offset + currentRead > byteArray.size) {
                    // Grows to fit or doubles, whichever is larger: size 0 reading 4096 gives
                    // 4096, then another 4096 gives max(8192, 8192).
                    byteArray = byteArray.copyOf(maxOf(offset + currentRead, byteArray.size * 2))
                }
                chunk.copyInto(byteArray, offset, 0, currentRead)
                offset += currentRead
            }
            // Emitted after every read, including the final zero-byte read, using the channel's
            // running total rather than offset.
            emit(DownloadResult.Progress(channel.totalBytesRead.toInt()))
        } while (currentRead > 0)

        // Trimmed to offset so spare buffer capacity is not written.
        FileSystem.writeFile(path.absolutePath!!, byteArray.copyOf(offset), replace = true)

        emit(DownloadResult.Success)
    }
}

fun <T : HttpClientEngineConfig> HttpClientConfig<T>.installLogging() {
    install(Logging) {
        logger = Logger.DEFAULT
        level = LogLevel.ALL
    }
}
