// Stand-in for RxDownload4 (not served): String.download() fetches the URL with OkHttp into String.file(), reporting Progress.
package zlc.season.rxdownload4

import android.os.Environment
import com.blankj.utilcode.util.Utils
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

class Progress(val downloadSize: Long, val totalSize: Long) {
    fun percent(): Double = if (totalSize > 0) downloadSize * 100.0 / totalSize else 0.0
}

private val client by lazy { OkHttpClient() }

fun String.file(): File = File(
    Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: Utils.getApp().filesDir,
    substringBefore('?').substringAfterLast('/')
)

/**
 * This stub makes one plain GET and rewrites the whole file on every call, whereas RxDownload4
 * resumes partial files with ranged, multi-threaded requests; progress is emitted only when the
 * whole-number percent changes.
 */
fun String.download(): Flowable<Progress> = Flowable.create<Progress>({ emitter ->
    client.newCall(Request.Builder().url(this).build()).execute().use { response ->
        if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
        val body = response.body!!
        val file = file()
        file.parentFile?.mkdirs()
        var done = 0L
        var lastPercent = -1
        body.byteStream().use { input ->
            file.outputStream().use { output ->
                val buffer = ByteArray(8192)
                while (!emitter.isCancelled) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    output.write(buffer, 0, n)
                    done += n
                    val progress = Progress(done, body.contentLength())
                    if (progress.percent().toInt() != lastPercent) {
                        lastPercent = progress.percent().toInt()
                        emitter.onNext(progress)
                    }
                }
            }
        }
    }
    emitter.onComplete()
}, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io())
